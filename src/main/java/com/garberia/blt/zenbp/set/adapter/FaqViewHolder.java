/*
 * Caches a FAQ row's text view so recycled rows skip the lookup.
 */
package com.garberia.blt.zenbp.set.adapter;

import android.widget.TextView;

final class FaqViewHolder
{
  TextView text;
}
