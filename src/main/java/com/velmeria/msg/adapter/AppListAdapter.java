/*
 * Fills a grid of promoted apps from a list of Adapp records held by reference. Each cell shows
 * the app name, an icon loaded by URL, and an install view that hands the package name to
 * Util.openApp. Cells are reused through a ViewHolder kept in the view tag.
 */
package com.velmeria.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ad.ImageLoader;
import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.Adapp;
import com.velmeria.msg.util.Util;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private Context context;
    private List<Adapp> list;

    private ImageLoader imageLoader;

    public AppListAdapter(Context context, List<Adapp> list){
        this.context = context ;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if(view==null){
            // Only new cells are inflated; recycled ones come back with their holder in the tag.
            view = View.inflate(context, R.layout.item_apps_gridview,null);
            holder =new ViewHolder();

            holder.title = view.findViewById(R.id.agv_title);
            holder.icon = view.findViewById(R.id.agv_icon);
            holder.install = view.findViewById(R.id.agv_install);


            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        Adapp app = list.get(i);

        holder.title.setText(app.application_name);

        // Created once on the first bind and shared by all cells; both drawables passed are the
        // round launcher icon.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context,context.getResources().getDrawable(R.mipmap.ic_launcher_round), context.getResources().getDrawable(R.mipmap.ic_launcher_round));
        }

        imageLoader.loadImage(list.get(i).icon_link, holder.icon);


        // Set again on every bind so a recycled cell never keeps the listener of its former
        // position; the item is read from the list at click time.
        holder.install.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Util.openApp(context,list.get(i).package_name);

            }
        });



        return view;
    }

    private static class ViewHolder{
        TextView title;
        ImageView icon;
        TextView install;
    }

}
