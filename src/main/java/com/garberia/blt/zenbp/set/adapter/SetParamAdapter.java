/*
 * Lists the choices for one setting and marks the stored value with a check icon. The
 * constructor's type picks which AppSettings value to read and how to format it as a row label,
 * and rows whose text equals that label are flagged. getView shows the icon by flag and hides the
 * last divider; selectItem moves the mark and redraws.
 */
package com.garberia.blt.zenbp.set.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.helper.AppSettings;

import java.util.ArrayList;
import java.util.List;

public final class SetParamAdapter
extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private String[] items;
  /**
   * For a non-empty items array, each handled type fills this with one Boolean per row, in row
   * order.
   */
  private List selectedFlags = new ArrayList();
  
  public SetParamAdapter(Activity activity, String[] items, int type)
  {
    this.items = items;
    this.context = activity.getApplicationContext();
    this.inflater = LayoutInflater.from(this.context);
    String label;
    // Build the label of the stored value for the given setting type and flag the matching entry
    switch (type)
    {
    // type must be one of 301..306. Any other value leaves selectedFlags empty, and getView
    // needs a flag for every row.
    default: 
      return;
    case 301: 
      // Matching is exact text equality, so a trim time of 15 matches only the row reading "15",
      // one space, then the unit string. If two rows equal the label, both are flagged.
      label = AppSettings.getTrimTime(this.context) + " " + this.context.getResources().getString(R.string.set_ll_tv_trim_time_right);
      for (int k = 0;; k++)
      {
        if (k >= this.items.length) {
          return;
        }
        if (label.equals(this.items[k])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 302: 
      // The float uses Java's default formatting, so a stored ratio of 2.0 gives "1:2.0", and a
      // row reading "1:2" is not flagged.
      label = "1:" + AppSettings.getBreatheRatio(this.context);
      for (int j = 0;; j++)
      {
        if (j >= this.items.length) {
          return;
        }
        if (label.equals(this.items[j])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 303: 
      label = AppSettings.getStartRate(this.context) + " " + this.context.getResources().getString(R.string.set_ll_tv_start_breathe_rate_right);
      for (int i = 0;; i++)
      {
        if (i >= this.items.length) {
          return;
        }
        if (label.equals(this.items[i])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 304: 
      // The target rate uses the same unit string as the start rate, so both lists must spell
      // their rows alike.
      label = AppSettings.getTargetRate(this.context) + " " + this.context.getResources().getString(R.string.set_ll_tv_start_breathe_rate_right);
      for (int m = 0;; m++)
      {
        if (m >= this.items.length) {
          return;
        }
        if (label.equals(this.items[m])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 305: 
      // This label has no spaces: the prefix, the TSRM value and the trim-time unit string run
      // together.
      label = this.context.getResources().getString(R.string.set_ll_tv_tsrm_right) + AppSettings.getTsrm(this.context) + this.context.getResources().getString(R.string.set_ll_tv_trim_time_right);
      // Row 0 is flagged by value, not by text. It is selected exactly when the stored TSRM is 5,
      // and the loop below starts at row 1.
      if (AppSettings.getTsrm(this.context) == 5) {
        this.selectedFlags.add(Boolean.TRUE);
      } else {
        this.selectedFlags.add(Boolean.FALSE);
      }
      for (int i1 = 1;; i1++)
      {
        if (i1 >= this.items.length) {
          return;
        }
        if (label.equals(this.items[i1])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 306: 
      // A stored time of 24 matches the row "24", one space, then the hour string.
      label = AppSettings.getTSRMTime(this.context) + " " + this.context.getResources().getString(R.string.code_init_hour);
      for (int n = 0;; n++)
      {
        if (n >= this.items.length) {
          return;
        }
        if (label.equals(this.items[n])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    }
  }
  
  @Override
  public final int getCount()
  {
    return this.items.length;
  }
  
  @Override
  public final Object getItem(int position)
  {
    // Unlike the other adapters, getItem returns the position boxed as an Integer, not the row
    // text.
    return Integer.valueOf(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    SetParamViewHolder holder;
    if (convertView == null)
    {
      SetParamViewHolder newHolder = new SetParamViewHolder();
      view = this.inflater.inflate(R.layout.listview_setbreatheparam, null);
      newHolder.text = ((TextView)view.findViewById(R.id.lv_tv_setparam));
      newHolder.icon = ((ImageView)view.findViewById(R.id.lv_im_setparam));
      newHolder.line = ((TextView)view.findViewById(R.id.line));
      view.setTag(newHolder);
      holder = newHolder;
    }
    else
    {
      holder = (SetParamViewHolder)convertView.getTag();
      view = convertView;
    }
    holder.text.setText(this.items[position]);
    if (((Boolean)this.selectedFlags.get(position)).booleanValue() == true) {
      holder.icon.setVisibility(View.VISIBLE);
    } else {
      holder.icon.setVisibility(View.INVISIBLE);
    }
    // Only the last row hides its divider; others reset it to VISIBLE because a recycled view may
    // have been last.
    if (position == -1 + this.items.length)
    {
      holder.line.setVisibility(View.INVISIBLE);
      return view;
    }
    holder.line.setVisibility(View.VISIBLE);
    return view;
  }
  
  /**
   * Makes position the only selected entry and redraws. A value outside the list clears every
   * flag.
   */
  public final void selectItem(int position)
  {
    for (int i = 0;; i++)
    {
      if (i >= this.items.length)
      {
        // notifyDataSetChanged re-runs getView, which makes the moved check icon appear.
        notifyDataSetChanged();
        return;
      }
      if (i == position) {
        this.selectedFlags.set(position, Boolean.TRUE);
      } else {
        this.selectedFlags.set(i, Boolean.FALSE);
      }
    }
  }
}
