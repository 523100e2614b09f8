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

/**
 * List adapter for the guide voice choices. The stored voice shows a check icon.
 */
public final class GuideVoiceAdapter
extends BaseAdapter
{
  private LayoutInflater inflater;
  private String[] items;
  private List selectedFlags = new ArrayList();
  
  public GuideVoiceAdapter(Context paramContext, String[] paramArrayOfString)
  {
    this.items = paramArrayOfString;
    this.inflater = LayoutInflater.from(paramContext);
    // i is the stored voice index. A position is flagged only when it equals i, so an index
    // outside the list flags nothing.
    int i = AppSettings.getVoice(paramContext);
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
  public final Object getItem(int paramInt)
  {
    return this.items[paramInt];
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
    GuideVoiceViewHolder localGuideVoiceViewHolder;
    if (paramView == null)
    {
      GuideVoiceViewHolder localGuideVoiceViewHolder2 = new GuideVoiceViewHolder();
      localView = this.inflater.inflate(R.layout.listview_guidevoice, null);
      localGuideVoiceViewHolder2.text = ((TextView)localView.findViewById(R.id.lv_tv_guide_voice));
      localGuideVoiceViewHolder2.icon = ((ImageView)localView.findViewById(R.id.lv_im_guide_voice));
      localGuideVoiceViewHolder2.line = ((TextView)localView.findViewById(R.id.guide_voice_line));
      localView.setTag(localGuideVoiceViewHolder2);
      localGuideVoiceViewHolder = localGuideVoiceViewHolder2;
    }
    else
    {
      localGuideVoiceViewHolder = (GuideVoiceViewHolder)paramView.getTag();
      localView = paramView;
    }
    localGuideVoiceViewHolder.text.setText(this.items[paramInt]);
    if (this.selectedFlags.size() > 0)
    {
      // 0 is View.VISIBLE and 4 is View.INVISIBLE. Unselected rows keep the icon's space, so the
      // text stays aligned.
      if (((Boolean)this.selectedFlags.get(paramInt)).booleanValue()) {
        localGuideVoiceViewHolder.icon.setVisibility(0);
      } else {
        localGuideVoiceViewHolder.icon.setVisibility(4);
      }
    }
    // The last row hides its divider. INVISIBLE keeps its height equal to the other rows.
    if (paramInt == -1 + this.items.length)
    {
      localGuideVoiceViewHolder.line.setVisibility(4);
      return localView;
    }
    // A recycled view may come from the last row, so the line is made visible again.
    localGuideVoiceViewHolder.line.setVisibility(0);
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
