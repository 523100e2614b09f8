/*
 * Caches a parameter row's check icon, divider and label for reuse.
 */
package com.garberia.blt.zenbp.set.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SetParamViewHolder
{
  ImageView icon;
  TextView line;
  TextView text;
}
