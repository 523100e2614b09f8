/*
 * Caches a level row's check icon, divider and label for reuse.
 */
package com.garberia.blt.zenbp.set.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GuideVoiceLevelViewHolder
{
  ImageView icon;
  TextView line;
  TextView text;
}
