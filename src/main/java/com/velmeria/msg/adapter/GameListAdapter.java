/*
 * Shows a grid of games, each cell with a name and an icon fetched through the shared ImageLoader,
 * and tapping the icon opens WebViewActivity with the game's url. Icon size is set once when a
 * cell is inflated. Image loads are matched to cells by URL so a recycled cell ignores results
 * meant for its former game.
 */
package com.velmeria.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.msg.act.WebViewActivity;
import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.GameApp;
import com.velmeria.msg.load.comm.ImageLoader;
import com.velmeria.msg.load.comm.ImageLoaderListener;
import com.velmeria.msg.util.Util;

import java.util.List;

public class GameListAdapter extends BaseAdapter {

    private Context context;
    private List<GameApp> list;

    public GameListAdapter(Context context, List<GameApp> list) {
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {

            // Inflating against the parent without attaching gives the cell the grid's layout
            // params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_games_gridvew, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.igg_icon);
            holder.name = convertView.findViewById(R.id.igg_name);

            // Util.calculatePicHeight gives the height at index 0 and the width at index 1;
            // recycled cells keep the size set here.
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            params.height = Util.calculatePicHeight(context)[0];
            params.width = Util.calculatePicHeight(context)[1];
            holder.icon.setLayoutParams(params);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The view's tag names the icon the row shows now, so a recycled row drops older loads.
        holder.icon.setTag(list.get(position).icon + "?a=1");
        // Cleared so the cell shows no stale icon while the new one loads; after a failed load it
        // stays empty.
        holder.icon.setImageDrawable(null);
        ImageLoader.getInstance()
                .load(list.get(position).icon + "?a=1", new ImageLoaderListener() {
            @Override
            public void onSuccessLoad(Bitmap bitmap, String url) {
                if (url.equals(holder.icon.getTag()))
                    holder.icon.setImageBitmap(bitmap);
            }

            @Override
            public void onFailedLoad(String url, String reason) {

            }
        });

        // Rebound each time so the click opens this position's url rather than the one the cell
        // showed before.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("url", list.get(position).url);
                context.startActivity(i);

            }
        });

        holder.name.setText(list.get(position).name);

        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
