/*
 * Holds the views of one member row, found once when FamilyAdapter inflates the row and reused
 * through the row's tag.
 */
package com.garberia.blt.zenbp.bloodpressure.family.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
  ImageView avatar;
  ImageView arrow;
  TextView nameText;
  TextView genderText;
  TextView ageText;
  TextView heightText;
  TextView initialText;
  final FamilyAdapter adapter;
  ViewHolder(FamilyAdapter adapter)
  {
    this.adapter = adapter;
  }
}
