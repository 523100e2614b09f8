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

/**
 * Single-choice list for one setting, chosen by the type code. The entry matching the stored value
 * shows a check icon.
 */
public final class SetParamAdapter
extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private String[] items;
  private List selectedFlags = new ArrayList();
  
  public SetParamAdapter(Activity paramActivity, String[] paramArrayOfString, int paramInt)
  {
    this.items = paramArrayOfString;
    this.context = paramActivity.getApplicationContext();
    this.inflater = LayoutInflater.from(this.context);
    String str;
    // Build the label of the stored value for the given setting type and flag the matching entry
    switch (paramInt)
    {
    // paramInt must be one of 301..306. Any other value leaves selectedFlags empty, and getView
    // needs a flag for every row.
    default: 
      return;
    case 301: 
      // Matching uses the exact label text. For example, a stored 15 matches only "15", a space,
      // and the unit string.
      str = AppSettings.getTrimTime(this.context) + " " + this.context.getResources().getString(R.string.set_ll_tv_trim_time_right);
      for (int k = 0;; k++)
      {
        if (k >= this.items.length) {
          return;
        }
        if (str.equals(this.items[k])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 302: 
      // The label is "1:" plus the float as Java prints it, so 2.0 gives "1:2.0", and entries must
      // use that form.
      str = "1:" + AppSettings.getBreatheRatio(this.context);
      for (int j = 0;; j++)
      {
        if (j >= this.items.length) {
          return;
        }
        if (str.equals(this.items[j])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 303: 
      str = AppSettings.getStartRate(this.context) + " " + this.context.getResources().getString(R.string.set_ll_tv_start_breathe_rate_right);
      for (int i = 0;; i++)
      {
        if (i >= this.items.length) {
          return;
        }
        if (str.equals(this.items[i])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 304: 
      // The target rate reuses the start-rate unit string, so both lists need the same unit text.
      str = AppSettings.getTargetRate(this.context) + " " + this.context.getResources().getString(R.string.set_ll_tv_start_breathe_rate_right);
      for (int m = 0;; m++)
      {
        if (m >= this.items.length) {
          return;
        }
        if (str.equals(this.items[m])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 305: 
      // This label joins its parts without spaces, unlike the other types.
      str = this.context.getResources().getString(R.string.set_ll_tv_tsrm_right) + AppSettings.getTsrm(this.context) + this.context.getResources().getString(R.string.set_ll_tv_trim_time_right);
      // Entry 0 is flagged only when the stored value is 5, not by its label. Label matching
      // starts at entry 1.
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
        if (str.equals(this.items[i1])) {
          this.selectedFlags.add(Boolean.TRUE);
        } else {
          this.selectedFlags.add(Boolean.FALSE);
        }
      }
    case 306: 
      // Hours match the same way. For example, 24 gives "24", a space, and the hour string.
      str = AppSettings.getTSRMTime(this.context) + " " + this.context.getResources().getString(R.string.code_init_hour);
      for (int n = 0;; n++)
      {
        if (n >= this.items.length) {
          return;
        }
        if (str.equals(this.items[n])) {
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
  public final Object getItem(int paramInt)
  {
    // Returns the position as an Integer, not the label.
    return Integer.valueOf(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    SetParamViewHolder localSetParamViewHolder;
    if (paramView == null)
    {
      SetParamViewHolder localSetParamViewHolder2 = new SetParamViewHolder();
      localView = this.inflater.inflate(R.layout.listview_setbreatheparam, null);
      localSetParamViewHolder2.text = ((TextView)localView.findViewById(R.id.lv_tv_setparam));
      localSetParamViewHolder2.icon = ((ImageView)localView.findViewById(R.id.lv_im_setparam));
      localSetParamViewHolder2.line = ((TextView)localView.findViewById(R.id.line));
      localView.setTag(localSetParamViewHolder2);
      localSetParamViewHolder = localSetParamViewHolder2;
    }
    else
    {
      localSetParamViewHolder = (SetParamViewHolder)paramView.getTag();
      localView = paramView;
    }
    localSetParamViewHolder.text.setText(this.items[paramInt]);
    // selectedFlags must hold at least as many entries as items, because every row reads its own
    // flag.
    if (((Boolean)this.selectedFlags.get(paramInt)).booleanValue() == true) {
      localSetParamViewHolder.icon.setVisibility(0);
    } else {
      localSetParamViewHolder.icon.setVisibility(4);
    }
    // The last row hides its divider. A recycled row gets the line made visible again below.
    if (paramInt == -1 + this.items.length)
    {
      localSetParamViewHolder.line.setVisibility(4);
      return localView;
    }
    localSetParamViewHolder.line.setVisibility(0);
    return localView;
  }
  
  /**
   * Makes paramInt the only selected entry and redraws. A value outside the list clears every
   * flag.
   */
  public final void selectItem(int paramInt)
  {
    for (int i = 0;; i++)
    {
      if (i >= this.items.length)
      {
        notifyDataSetChanged();
        return;
      }
      if (i == paramInt) {
        this.selectedFlags.set(paramInt, Boolean.TRUE);
      } else {
        this.selectedFlags.set(i, Boolean.FALSE);
      }
    }
  }
}
