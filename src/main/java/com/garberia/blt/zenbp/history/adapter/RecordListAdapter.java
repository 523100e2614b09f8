/*
 * Feeds the history list, where each item is a String array holding sbp, fbp and hp values in
 * slots 0 to 2 and a date-time string in slot 3. getView reuses rows through a ViewHolder kept in
 * the row's tag. It colors each value by fixed thresholds, formats the time, converts sbp and fbp
 * when the chosen unit is not mmHg, and stripes rows by position. The list reference can be
 * swapped at any time through either setter, which triggers a redraw.
 */
package com.garberia.blt.zenbp.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.helper.AppSettings;

import java.util.List;

public final class RecordListAdapter extends BaseAdapter {
    private List records;
    private LayoutInflater inflater;
    private Context context;
    public RecordListAdapter(Context context, List records) {
        this.records = records;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public final void setRecords(List records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Behaves exactly like setRecords: it swaps the list reference and notifies the view, so
     * either can be called after a reload.
     */
    public final void replaceRecords(List records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the text from fixed positions: year from 0 to 3, month from 5 to 6, day from 8 to
     * 9, then from 11 up to the last three characters. Input of the form "YYYY-MM-DD hh:mm:ss"
     * becomes "YYYY-MM-DD hh:mm". A null or too-short string is caught, its stack trace is printed
     * and null is returned, so the row shows no time.
     */
    private static String formatDate(String dateTime) {
        try {
            return dateTime.substring(0, 4) + "-" + dateTime.substring(5, 7) + "-" + dateTime.substring(8, 10) + " " + dateTime.substring(11, dateTime.length() - 3);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final int getCount() {
        return records.size();
    }

    @Override
    public final Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it does not follow a record across reloads.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups run only for new rows; recycled rows get their
        // views back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_history_list, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.lv_recordbp_time);
            holder.sbpView = (TextView) convertView.findViewById(R.id.lv_recordbp_sbp);
            holder.fbpView = (TextView) convertView.findViewById(R.id.lv_recordbp_fbp);
            holder.hpView = (TextView) convertView.findViewById(R.id.lv_recordbp_hp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The values are parsed as floats only to pick colors; a non-numeric entry throws
        // NumberFormatException and fails the whole row.
        String[] record = (String[]) records.get(position);
        float sbpValue = Float.parseFloat(record[0]);
        float fbpValue = Float.parseFloat(record[1]);
        float hpValue = Float.parseFloat(record[2]);
        // sbp at or above 140 is red, below 90 is main_bg, and anything else is black; fbp uses 90
        // and 50, and hp uses 100 and 60. For example, sbp 120 and fbp 80 both fall in the middle
        // band and stay black.
        if (sbpValue >= 140.0f) {
            holder.sbpView.setTextColor(context.getResources().getColor(R.color.red));
        } else if (sbpValue < 90.0f) {
            holder.sbpView.setTextColor(context.getResources().getColor(R.color.main_bg));
        } else {
            holder.sbpView.setTextColor(context.getResources().getColor(R.color.textBlack));
        }
        if (fbpValue >= 90.0f) {
            holder.fbpView.setTextColor(context.getResources().getColor(R.color.red));
        } else if (fbpValue < 50.0f) {
            holder.fbpView.setTextColor(context.getResources().getColor(R.color.main_bg));
        } else {
            holder.fbpView.setTextColor(context.getResources().getColor(R.color.textBlack));
        }
        if (hpValue >= 100.0f) {
            holder.hpView.setTextColor(context.getResources().getColor(R.color.red));
        } else if (hpValue < 60.0f) {
            holder.hpView.setTextColor(context.getResources().getColor(R.color.main_bg));
        } else {
            holder.hpView.setTextColor(context.getResources().getColor(R.color.textBlack));
        }
        holder.timeView.setText(formatDate(record[3]));
        // In mmHg the stored strings are shown unchanged; otherwise sbp and fbp go through
        // AppGlobals.convertUnit, and hp is shown as stored in both cases.
        if (AppSettings.getBpUnit(context).equals("mmHg")) {
            holder.sbpView.setText(record[0]);
            holder.fbpView.setText(record[1]);
            holder.hpView.setText(record[2]);
        } else {
            // This branch needs sbp and fbp stored as whole numbers, because a decimal string that
            // colored fine above throws NumberFormatException here.
            int sbp = Integer.parseInt(record[0]);
            int fbp = Integer.parseInt(record[1]);
            holder.sbpView.setText(String.valueOf(AppGlobals.convertUnit(sbp)));
            holder.fbpView.setText(String.valueOf(AppGlobals.convertUnit(fbp)));
            holder.hpView.setText(record[2]);
        }
        // Even positions get history_background_lv and odd ones bgWhite; the background is set on
        // every call because a recycled view keeps the previous row's color.
        switch (position % 2) {
            case 0:
                convertView.setBackgroundColor(context.getResources().getColor(R.color.history_background_lv));
                break;
            case 1:
                convertView.setBackgroundColor(context.getResources().getColor(R.color.bgWhite));
                break;
        }
        return convertView;
    }
}
