/*
 * Shows news in a LoadFootListView backed by mItems. The first page is requested when the view is
 * created. Each time the footer is reached, onLoad asks the same ContentLoader for the page after
 * those already received. Each finished page is appended, the page count rises and the footer's
 * loading state is cleared. Cancel and error also clear it, so another load can be triggered.
 */
package com.velmeria.msg.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velmeria.msg.act.NewsContentDetailActivity;
import com.velmeria.msg.adapter.NewsListAdapter;
import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.NewsContent;
import com.velmeria.msg.load.ContentLoader;
import com.velmeria.msg.load.comm.OnHttpLoaderListener;
import com.velmeria.msg.view.LoadFootListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The News tab: pages of news, the next one loaded when the footer is reached.
 */
public class NewsFragment extends Fragment implements OnHttpLoaderListener, LoadFootListView.ILoadListener {
    private final List<NewsContent> mItems = new ArrayList<>();
    private LoadFootListView mList;
    private ContentLoader mLoader;
    private NewsListAdapter mAdapter;
    /**
     * Counts pages received so far, starting at 0. After the first page arrives it is 1, and
     * onLoad then requests nextPage(2).
     */
    private int mPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = (LoadFootListView) inflater.inflate(R.layout.fragment_news, container, false);
        mList.setInterface(this);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions past the loaded items are ignored.
                if (position < mItems.size()) {
                    Intent intent = new Intent(getActivity(), NewsContentDetailActivity.class);
                    intent.putExtra("url", mItems.get(position).contentURL);
                    startActivity(intent);
                }
            }
        });
        mAdapter = new NewsListAdapter(getActivity(), mItems);
        mList.setAdapter(mAdapter);
        mLoader = new ContentLoader(getActivity());
        mLoader.start(0, this);
        return mList;
    }

    @Override
    public void onLoad() {
        // nextPage is set before start so that the request carries the new page number.
        mLoader.nextPage(mPages + 1);
        mLoader.start(0, this);
    }

    @Override
    public void OnLoadStart(int reqCode) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void OnLoadFinish(int reqCode, Object result) {
        // Once the fragment has no activity, the page is dropped and loadComplete is not called.
        if (getActivity() == null) {
            return;
        }
        // A page is counted only on success, so a failed page is requested again on the next
        // footer load.
        mPages++;
        mItems.addAll((List<NewsContent>) result);
        mAdapter.notifyDataSetChanged();
        mList.loadComplete();
    }

    @Override
    public void OnLoadCanceled(int reqCode) {
        mList.loadComplete();
    }

    @Override
    public void OnLoadError(int reqCode, String err) {
        mList.loadComplete();
    }
}
