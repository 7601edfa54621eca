/*
 * Extends ListView with a footer row that shows a loading indicator and asks a listener for more
 * items once scrolling stops at the bottom. onScroll records the position just past the last
 * visible row and the total row count, and onScrollStateChanged compares them when the scroll goes
 * idle. Unless a load is already running, it then shows the footer's load_more view and calls
 * onLoad. Callers must register a listener with setInterface first, and must call loadComplete to
 * hide the indicator and allow the next load.
 */
package com.velmeria.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velmeria.msg.all.R;

/**
 * 自定义 上拉加载listView
 */
public class LoadFootListView extends ListView implements AbsListView.OnScrollListener {

    private int lastVisibleItem;
    private int totalItemCount;
    private ILoadListener iLoadListener;
    private View mFootView;
    private boolean isLoading = false;

    public LoadFootListView(Context context) {
        super(context);
        initFootLoad(context);
    }

    public LoadFootListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFootLoad(context);
    }


    public LoadFootListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFootLoad(context);
    }


    /**
     * 初始化 底部 加载更多的条目
     *
     * @param context
     */
    public void initFootLoad(Context context) {
        // Because the footer is added as a footer view, it counts in totalItemCount, so reaching
        // the footer is what makes the end-of-list check pass.
        mFootView = View.inflate(context, R.layout.foot_item, null);
        this.addFooterView(mFootView);
        this.setOnScrollListener(this);
        // The indicator stays hidden until a load starts.
        mFootView.findViewById(R.id.load_more).setVisibility(GONE);

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 20 rows plus the footer give totalItemCount 21; with rows 12 through the footer
        // on screen, 12 + 9 = 21, so a load is triggered.
        if (lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
            // Blocks a second onLoad while one is running; the flag clears only in loadComplete,
            // so a listener that never calls it stops all later loads.
            if (!isLoading) {
                isLoading = true;
                mFootView.findViewById(R.id.load_more).setVisibility(VISIBLE);
                iLoadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public void setInterface(ILoadListener iLoadListener) {
        this.iLoadListener = iLoadListener;
    }

    public interface ILoadListener {
        void onLoad();
    }

    public void loadComplete() {
        isLoading = false;
        mFootView.findViewById(R.id.load_more).setVisibility(GONE);
    }
}
