/*
 * Mutable pair of a date string and a visit count that implements Serializable and exposes a
 * static DIFF_CALLBACK for list adapters.
 */
package com.velmeria.msg.bean;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;

public class QuickVisitRecordData implements Serializable {
    /**
     * Kept as the caller's text: no format is checked here, and setDate replaces it freely.
     */
    private String date;
    private int visit_times;

    public QuickVisitRecordData(String date, int visit_times) {
        this.date = date;
        this.visit_times = visit_times;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getVisit_times() {
        return visit_times;
    }

    public void setVisit_times(int visit_times) {
        this.visit_times = visit_times;
    }

    static public DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return true;
        }

        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return true;
        }
    };
}
