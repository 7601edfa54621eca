/*
 * Shows app usage in a grid, each cell holding the app's icon, name and use count. Items come
 * straight from the list held by reference, and the position serves as the item ID.
 */
package com.velmeria.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.MyAppListData;

import java.util.List;

public class MyAppAdapter extends BaseAdapter {

    private Context context;
    private List<MyAppListData> list;

    public MyAppAdapter(Context context, List<MyAppListData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh cell caches its three views in a holder stored as the view tag; recycled cells
        // reuse it, so every bind overwrites all three views.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myapps_gridview,null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.myapp_item_icon);
            holder.name = convertView.findViewById(R.id.myapp_item_title);
            holder.times = convertView.findViewById(R.id.myapp_item_times);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageDrawable(list.get(position).getAppIcon());
        holder.name.setText(list.get(position).getAppName());
        // String concatenation turns the count into text, so 12 becomes "12 times" and 1 becomes
        // "1 times".
        holder.times.setText(list.get(position).getTimes()+" times");

        return convertView;
    }

    static class ViewHolder{
        ImageView icon;
        TextView name;
        TextView times;
    }
}
