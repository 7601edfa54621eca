/*
 * Lists news items, each row showing a title, a month-day date and an image loaded through the
 * shared ImageLoader. Rows are recycled through a ViewHolder in the view tag. Each image result is
 * checked against the URL in the image view's tag, so a late result cannot land in a row that now
 * shows another item. Items are read from the list held by reference, with the position used as
 * the ID.
 */
package com.velmeria.msg.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.NewsContent;
import com.velmeria.msg.load.comm.ImageLoader;
import com.velmeria.msg.load.comm.ImageLoaderListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    List<NewsContent> items;

    Context mContext;

    public NewsListAdapter(Context context, List<NewsContent> items) {
        this.mContext = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newslist, null);
            vh.title = convertView.findViewById(R.id.news_item_title);
            vh.date = convertView.findViewById(R.id.news_item_date);
            vh.imageView = convertView.findViewById(R.id.news_item_imge);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.title.setText(items.get(position).title);
        // The date field is read as milliseconds since the epoch; a value falling on 5 March
        // renders as "03-05" in the device's default time zone.
        Date date = new Date(items.get(position).date);
        // A new formatter on each bind keeps this non-thread-safe class confined to a single call.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        vh.date.setText(format.format(date));

        // The view's tag names the image the row shows now, so a recycled row drops older loads.
        vh.imageView.setTag(items.get(position).image);
        // The image stays blank until the new one arrives, and a failed load leaves it blank.
        vh.imageView.setImageDrawable(null);
        ImageLoader.getInstance().load(items.get(position).image, new ImageLoaderListener() {
            @Override
            public void onSuccessLoad(Bitmap bitmap, String url) {
                if (url.equals(vh.imageView.getTag()))
                    vh.imageView.setImageBitmap(bitmap);

            }


            @Override
            public void onFailedLoad(String url, String reason) {

            }
        });

        return convertView;
    }

    /**
     * With this false, ListView asks isEnabled for each row, and every row answers true.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }


    public int getItemViewType(int position) {
        return 1;
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * False because the IDs are plain positions, which shift when the list changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    static class ViewHolder {
        TextView title;
        TextView date;
        TextView des;
        ImageView imageView;
    }
}
