/*
 * Lists guide-voice names, with a check icon on the selected one and a divider under every row but
 * the last. Selection lives in selectedFlags. The constructor seeds it from AppSettings.getVoice,
 * and selectItem changes it and then asks the list to redraw, so that getView applies the flags.
 */
package com.garberia.blt.zenbp.set.adapter;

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

public final class GuideVoiceAdapter
extends BaseAdapter
{
  private LayoutInflater inflater;
  private String[] items;
  /**
   * Holds one Boolean per row index; getView reads it by position to show or hide the icon.
   */
  private List selectedFlags = new ArrayList();
  
  public GuideVoiceAdapter(Context context, String[] items)
  {
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    // The stored voice is compared with row indexes, so a value of 1 flags the second row and a
    // negative value flags no row.
    int i = AppSettings.getVoice(context);
    // Flag the stored voice as selected
    for (int j = 0;; j++)
    {
      if (j > this.items.length) {
        return;
      }
      if (j == i) {
        this.selectedFlags.add(Boolean.TRUE);
      } else {
        this.selectedFlags.add(Boolean.FALSE);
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
    return this.items[position];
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
    GuideVoiceViewHolder holder;
    if (convertView == null)
    {
      GuideVoiceViewHolder newHolder = new GuideVoiceViewHolder();
      view = this.inflater.inflate(R.layout.listview_guidevoice, null);
      newHolder.text = ((TextView)view.findViewById(R.id.lv_tv_guide_voice));
      newHolder.icon = ((ImageView)view.findViewById(R.id.lv_im_guide_voice));
      newHolder.line = ((TextView)view.findViewById(R.id.guide_voice_line));
      view.setTag(newHolder);
      holder = newHolder;
    }
    else
    {
      holder = (GuideVoiceViewHolder)convertView.getTag();
      view = convertView;
    }
    holder.text.setText(this.items[position]);
    // The icon is touched only when flags exist; otherwise a recycled row keeps whatever
    // visibility it last had.
    if (this.selectedFlags.size() > 0)
    {
      if (((Boolean)this.selectedFlags.get(position)).booleanValue()) {
        holder.icon.setVisibility(View.VISIBLE);
      } else {
        holder.icon.setVisibility(View.INVISIBLE);
      }
    }
    // The last row hides its divider with INVISIBLE, which keeps its space. Other rows set it back
    // to VISIBLE because a recycled view may have been the last row.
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
        // notifyDataSetChanged makes the list call getView again, which is how the new flags reach
        // the icons.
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
