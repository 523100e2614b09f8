/*
 * Pre-draw listener that positions the result bar once its container has a width. On each pre-draw
 * pass it checks the fragment's measureHandled flag and the bar layout's width. The first time the
 * width is non-zero, it marks the fragment handled and passes the widths of the result type
 * layout, its icon and the bar layout to the fragment's static positioning method.
 */
package com.garberia.blt.zenbp.bloodpressure;

import android.util.Log;
import android.view.ViewTreeObserver;

final class ResultLayoutPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final BPMeasurementFragment fragment;

  ResultLayoutPreDrawListener(BPMeasurementFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreDraw()
  {
    // The width is 0 until layout has run, so the bar is not initialised before then.
    // setMeasureHandled sets measureHandled, so this runs once per fragment.
    if ((!this.fragment.measureHandled) && (this.fragment.resultTypeBarLayout.getWidth() != 0.0F))
    {
      BPMeasurementFragment.setMeasureHandled(this.fragment);
      Log.e("muk", "\u951f\u65a4\u62f7\u951f\u77eb\u8be7\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5c71\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u53eb\u2605\u62f7\u951f\u65a4\u62f7\u5811\u7261\u951f\u65a4\u62f7\u4f4d\u951f\u77eb\u2605\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4f1e\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
      BPMeasurementFragment.updateResultBarPosition(this.fragment, this.fragment.resultTypeLayout.getWidth(), this.fragment.resultTypeIcon.getWidth(), this.fragment.resultTypeBarLayout.getWidth());
    }
    // Returning true lets the current draw pass go ahead.
    return true;
  }
}
