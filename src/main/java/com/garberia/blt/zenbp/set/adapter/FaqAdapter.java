/*
 * Backs a list of FAQ strings, with one inflated row per entry and its text set from the array by
 * position. Rows are reused through a FaqViewHolder stored in the view's tag, so findViewById runs
 * only when a row is first inflated.
 */
package com.garberia.blt.zenbp.set.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;

public final class FaqAdapter
extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private String[] items;
  
  public FaqAdapter(Activity activity, String[] items)
  {
    this.items = items;
    this.context = activity.getApplicationContext();
    this.inflater = LayoutInflater.from(this.context);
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
    FaqViewHolder holder;
    if (convertView == null)
    {
      FaqViewHolder newHolder = new FaqViewHolder();
      // With a null parent, the layout parameters of the row's XML root are not applied against
      // the list.
      view = this.inflater.inflate(R.layout.listview_faq, null);
      newHolder.text = ((TextView)view.findViewById(R.id.set_faq_tv_content));
      view.setTag(newHolder);
      holder = newHolder;
    }
    else
    {
      // A recycled row already carries its holder in its tag, set when it was first inflated.
      holder = (FaqViewHolder)convertView.getTag();
      view = convertView;
    }
    holder.text.setText(this.items[position]);
    return view;
  }
}
