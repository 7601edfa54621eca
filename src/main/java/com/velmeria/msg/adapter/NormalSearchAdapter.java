/*
 * Backs a searchable, multi-select list of apps in a RecyclerView. setData installs one list as
 * both the full set and the shown rows. MyFilter searches the full set by name, publishes a new
 * shown list while leaving the full set untouched, and tells the listener whether anything
 * matched. Tapping a row flips that item's selected flag, redraws the list and reports the item.
 * Row count and items come from the list field rather than from ListAdapter's submitted list.
 */
package com.velmeria.msg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.QuickVisitRecordData;

import java.util.ArrayList;
import java.util.Iterator;

public class NormalSearchAdapter extends ListAdapter implements Filterable {

    private MyFilter filter;
    private NormalSearchInterface listener;

    public interface NormalSearchInterface {
        void onSelectItem(NormalSearchData data);

        void onHasResults(boolean isHas);
    }

    public NormalSearchAdapter(NormalSearchInterface listener) {
        super(QuickVisitRecordData.DIFF_CALLBACK);
        this.listener = listener;
        list = new ArrayList<>();
        allList = list;
        lock = new Object();
        // One click listener is shared by all rows and finds each row's item through the tag that
        // bind sets.
        itemClickListener = new ItemSelect();

        filter = new MyFilter();

    }

    /**
     * Rows currently shown; the same list as allList until a filter publishes a narrower copy.
     */
    private ArrayList list;
    /**
     * The full data set that every filter pass searches.
     */
    private ArrayList allList;
    private Object lock;
    private View.OnClickListener itemClickListener;

    /**
     * Takes the given list as is, without copying, and redraws every row. Filters search it.
     */
    public void setData(ArrayList data) {
        this.list = data;
        this.allList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_normal_search, viewGroup, false);
        return new NormalSearchAdapter.NormalSearchHolder(view);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof NormalSearchAdapter.NormalSearchHolder) {
            NormalSearchAdapter.NormalSearchHolder searchHolder = (NormalSearchAdapter.NormalSearchHolder) holder;
            NormalSearchData data = (NormalSearchData) this.getItem(position);
            searchHolder.bind(data, this.itemClickListener);
        }

    }

    protected Object getItem(int position) {
        return list.get(position);
    }

    public int getItemCount() {
        return list.size();
    }

    public Filter getFilter() {
        return this.filter;
    }


    class MyFilter extends Filter {


        /**
         * Runs off the main thread and reads allList in place. The match is a case-insensitive
         * substring test on the app name, so the query "ma" keeps "Maps" and "Gmail" but drops
         * "Chrome", and an empty query keeps every item.
         */
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            ArrayList filteredList = new ArrayList();
            String filterString = constraint.toString();
            String filterableString;
            if (!filterString.isEmpty()) {
                Iterator iterator = allList.iterator();

                while (iterator.hasNext()) {
                    NormalSearchData item = (NormalSearchData) iterator.next();
                    String lowerName = item.getAppName().toLowerCase();
                    if (lowerName.contains(filterString.toLowerCase())) {
                        filteredList.add(item);
                    }


                }
            } else {
                filteredList.addAll(allList);
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
            return filterResults;
        }

        /**
         * Runs on the main thread. Filtered lists share item objects with allList, so selection
         * flags survive later searches.
         */
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            ArrayList list = (ArrayList) results.values;
            if (list != null) {
                NormalSearchAdapter.this.list = list;
                notifyDataSetChanged();

                // Results count as present when something matched or the query was empty, and as
                // absent only for a non-empty query with no match.
                if (list.size() > 0) {
                    listener.onHasResults(true);
                } else {
                    if (constraint.toString().length() == 0) {
                        listener.onHasResults(true);
                    } else {
                        listener.onHasResults(false);
                    }

                }
            }

        }
    }

    public final class NormalSearchHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView name;
        private FrameLayout rootView;
        private ImageView checkMark;

        public NormalSearchHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.rootView);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.checkMark = itemView.findViewById(R.id.imageView2);
            this.name = itemView.findViewById(R.id.name);
        }


        public void bind(NormalSearchData data, View.OnClickListener clickListener) {

            rootView.setOnClickListener(clickListener);
            // The tag carries the item to ItemSelect, so it is reset on every bind of a recycled
            // row.
            rootView.setTag(data);

            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.imageView.setImageDrawable(data.getAppIcon());


            this.name.setText(data.getAppName());

            if (data.isSelected()) {
                this.checkMark.setImageResource(R.mipmap.normal_selected_icon);
            } else {
                this.checkMark.setImageResource(R.mipmap.normal_unselect_icon);
            }
        }
    }


    class ItemSelect implements View.OnClickListener {
        public void onClick(View view) {

            NormalSearchData data = (NormalSearchData) view.getTag();

            if (data != null) {
                // The item is toggled in place, which changes it in allList too, since both lists
                // hold the same objects.
                data.setSelected(!data.isSelected());

                notifyDataSetChanged();

                listener.onSelectItem(data);

            }

        }


    }
}
