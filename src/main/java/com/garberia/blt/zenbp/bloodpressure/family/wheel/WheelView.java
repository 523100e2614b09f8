/*
 * Draws a vertical picker wheel: text for the items around the current index is laid out in one
 * multi-line StaticLayout, and the selected item and an optional label are drawn over it in the
 * bolder label paint. Touch events go to a GestureDetector built on a WheelGestureListener, and
 * scrolling is paced by messages to a ScrollHandler. doScroll adds to scrollOffset and steps
 * currentIndex each time the offset passes an item height, and snapToItem animates the remainder
 * with the Scroller. Layouts are cached, dropped by resetLayouts whenever the index changes, and
 * rebuilt lazily by computeWidth or createLayouts from onMeasure or onDraw. Changed listeners are
 * only told of a new item when a scroll that set isOverflowing ends.
 */
package com.garberia.blt.zenbp.bloodpressure.family.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.garberia.util.helper2.DisplayUtil;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View
{
  /**
   * These are static, so the pixel values init writes from the latest instance's display apply to
   * every WheelView.
   */
  private static float lineSpacing = 15.0F;
  private static float textSize = 16.0F;
  private static float offsetY = 3.2F;
  public int initialIndex = 0;
  private String label;
  private StaticLayout labelLayout;
  private StaticLayout selectedLayout;
  private StaticLayout itemsLayout;
  private int itemWidth = 0;
  private int labelWidth = 0;
  private TextPaint itemPaint;
  private TextPaint labelPaint;
  /**
   * Rows on screen; buildItemsText lays out one more item on each side, so with 5 it builds seven
   * lines from current - 3 to current + 3.
   */
  private int visibleItems = 5;
  private int itemHeight = 0;
  private GestureDetector gestureDetector;
  Scroller scroller;
  /**
   * Pixel shift of the text from the current item; a positive value means the wheel was dragged
   * toward earlier items. resetLayouts sets it back to 0.
   */
  int scrollOffset;
  int pendingFling;
  private static boolean sizeCached = false;
  boolean isCyclic = false;
  private List scrollListeners = new LinkedList();
  List changingListeners = new LinkedList();
  int currentIndex = 0;
  WheelAdapter adapter = null;
  /**
   * Set by startScrolling and cleared by onScrollEnd; while true, the selected item is drawn
   * inside itemsLayout, and doScroll stops at the list ends while keeping the overscroll.
   */
  boolean isOverflowing;
  private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);
  private final int msgSettle = 0;
  private final int msgFling = 1;
  Handler handler = new ScrollHandler(this);

  public WheelView(Context context)
  {
    super(context);
    init(context);
  }

  public WheelView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    init(context);
  }

  public WheelView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    init(context);
  }

  private void init(Context context)
  {
    this.gestureDetector = new GestureDetector(context, this.gestureListener);
    this.gestureDetector.setIsLongpressEnabled(false);
    this.scroller = new Scroller(context);
    // Replaces the static spacing and text size with pixel values for this display.
    lineSpacing = DisplayUtil.dipToPx(context, 15.0F);
    textSize = TypedValue.applyDimension(2, 16.0F, context.getResources().getDisplayMetrics());
  }

  private String buildItemsText(boolean includeSelected)
  {
    StringBuilder builder = new StringBuilder();
    // With visibleItems 5 and currentIndex 10, i is 3 and items 7 to 13 are built. Every line but
    // the last ends in a newline, so a missing item still leaves an empty line and positions stay
    // fixed; a skipped selected item leaves a blank line for selectedLayout.
    int i = this.visibleItems / 2 + 1;
    for (int j = this.currentIndex - i; j <= i + this.currentIndex; j++)
    {
      if ((includeSelected) || (j != this.currentIndex))
      {
        String str = getItemText(j);
        if (str != null)
          builder.append(str);
      }
      if (j < this.currentIndex + i)
        builder.append("\n");
    }
    return builder.toString();
  }

  private int getMaxItemLength()
  {
    WheelAdapter wheelAdapter = this.adapter;
    if (wheelAdapter == null)
      return 0;
    int maxLength = wheelAdapter.getMaximumLength();
    if (maxLength > 0)
      return maxLength;
    // Without an adapter maximum, scans from half the visible count before the current index to
    // visibleItems after it, clamped to the list: with 5 shown at index 1, items 0 to 5.
    String longest = null;
    int half = this.visibleItems / 2;
    int first = Math.max(this.currentIndex - half, 0);
    int end = Math.min(this.currentIndex + this.visibleItems, wheelAdapter.getItemsCount());
    int index = first;
    while (index < end)
    {
      String str = wheelAdapter.getItem(index);
      if ((str != null) && ((longest == null || longest.length() < str.length())))
        longest = str;
      index++;
    }
    if (longest != null)
      return longest.length();
    return 0;
  }

  final int getItemHeight()
  {
    if (this.itemHeight != 0)
      return this.itemHeight;
    if ((this.itemsLayout != null) && (this.itemsLayout.getLineCount() > 2))
    {
      this.itemHeight = (this.itemsLayout.getLineTop(2) - this.itemsLayout.getLineTop(1));
      return this.itemHeight;
    }
    return getHeight() / this.visibleItems;
  }

  private void createLayouts(int widthItems, int widthLabel)
  {
    // An existing layout that is no wider than needed is widened in place; otherwise it is
    // rebuilt. With a label, the text is aligned to the opposite edge, otherwise centred.
    if ((this.itemsLayout != null) && (this.itemsLayout.getWidth() <= widthItems))
    {
      this.itemsLayout.increaseWidthTo(widthItems);
    }else {
      android.text.Layout.Alignment itemsAlignment = widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
      this.itemsLayout = new StaticLayout(buildItemsText(this.isOverflowing), this.itemPaint, widthItems, itemsAlignment, 1.0F, lineSpacing, false);
    }
    // The selected item gets its own layout only while not overflowing. During an overflowing
    // scroll it is nulled, because itemsLayout then contains the selected line itself.
    if ((!this.isOverflowing) && ((this.selectedLayout == null) || (this.selectedLayout.getWidth() > widthItems))){
    String selectedText = null;
    if (this.adapter != null){
      selectedText = this.adapter.getItem(this.currentIndex);
    }
    android.text.Layout.Alignment selectedAlignment;
    if (widthLabel > 0)
      selectedAlignment = Layout.Alignment.ALIGN_OPPOSITE;
    else
      selectedAlignment = Layout.Alignment.ALIGN_CENTER;
    this.selectedLayout = new StaticLayout(selectedText == null?"" : selectedText, this.labelPaint, widthItems, selectedAlignment, 1.0F, lineSpacing, false);
    }else if (this.isOverflowing){
      this.selectedLayout = null;
    }else{
      this.selectedLayout.increaseWidthTo(widthItems);
    }
    // A label layout is only made when a label width was computed; one that is already no wider
    // than that is widened instead of rebuilt.
    if (widthLabel > 0)
    {
      if ((this.labelLayout != null) && (this.labelLayout.getWidth() <= widthLabel))
      {
        this.labelLayout.increaseWidthTo(widthLabel);
        return;
      }
      this.labelLayout = new StaticLayout(this.label, this.labelPaint, widthLabel, Layout.Alignment.ALIGN_NORMAL, 1.0F, lineSpacing, false);
    }
  }

  private String getItemText(int index)
  {
    if ((this.adapter == null) || (this.adapter.getItemsCount() == 0))
      return null;
    int count = this.adapter.getItemsCount();
    // Out-of-range indexes give null unless the wheel is cyclic, where they wrap: with 10 items,
    // -3 becomes 7 and 12 becomes 2.
    if ((index < 0) || (index >= count))
    {
      if (!this.isCyclic)
        return null;
      while (index < 0)
        index += count;
      index %= count;
    }
    return this.adapter.getItem(index);
  }

  private int computeWidth(int suggestedWidth, int widthMode) {
      // The paints are created lazily on the first measure, using the shared static text size.
      if (this.itemPaint == null) {
          this.itemPaint = new TextPaint(1 | 32);
          this.itemPaint.setTextSize(textSize);
      }

      if (this.labelPaint == null) {
          this.labelPaint = new TextPaint(1 | 4 | 32);
          this.labelPaint.setTextSize(textSize);
      }

      int width;
      int maxLength = getMaxItemLength();

      if (maxLength > 0) {
          // Item width is the longest item's character count times the width of "0", rounded up: 4
          // characters at 9.3 px give 4 * 10 = 40, then 10 is added.
          this.itemWidth = (int) ((float) maxLength * ((float) Math.ceil(Layout
                  .getDesiredWidth("0", this.itemPaint))));
      } else {
          this.itemWidth = 0;
      }

      this.itemWidth += 10;

      this.labelWidth = 0;
      if (this.label != null && this.label.length() > 0) {
          this.labelWidth = (int) Math.ceil(Layout.getDesiredWidth(this.label,
                  this.labelPaint));
      }

      boolean recalculate = false;

      if (widthMode == MeasureSpec.EXACTLY) {

          width = suggestedWidth;
          recalculate = true;

      } else {

          // The natural width adds 10 on each side, plus 8 between items and label, matching the
          // offsets onDraw uses.
          width = this.itemWidth + this.labelWidth + 10 + 10;
          if (this.labelWidth > 0) {
              width += 8;
          }

          width = Math.max(width, getSuggestedMinimumWidth());

          if (widthMode == MeasureSpec.AT_MOST && suggestedWidth < width) {
              width = suggestedWidth;
              recalculate = true;
          }
      }

      // When the width is imposed, 28 px are reserved and the rest is split by the measured ratio:
      // width 200 with items 60 and label 40 gives 172, so items 103 and label 69. Without a
      // label, the items get the rest plus 8.
      if (recalculate) {

          int pureWidth = width - 8 - 20;
          if (pureWidth <= 0) {
              this.labelWidth = this.itemWidth = 0;
          }
          if (this.labelWidth > 0) {

              double newWidthItems = (double) this.itemWidth * pureWidth
                      / (this.itemWidth + this.labelWidth);
              this.itemWidth = (int) newWidthItems;
              this.labelWidth = pureWidth - this.itemWidth;
          } else {
              this.itemWidth = pureWidth + 8;
          }
      }

      // Layouts are only built for a positive item width, so onDraw skips drawing otherwise.
      if (this.itemWidth > 0) {
          createLayouts(this.itemWidth, this.labelWidth);
      }

      return width;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Layouts dropped by resetLayouts are rebuilt here; if nothing has been measured yet, the
    // current view width is treated as exact.
    if(this.itemsLayout == null){
      if(this.itemWidth == 0){
        computeWidth(getWidth(), MeasureSpec.EXACTLY);
      }else{
        createLayouts(this.itemWidth, this.labelWidth);
      }
    }
    if(itemWidth > 0){
      canvas.save();
      canvas.translate(10f, -offsetY);
      canvas.save();
      canvas.translate(0.0f, (float) (-itemsLayout.getLineTop(1) + scrollOffset));
      itemPaint.setColor(-16777216);
      itemPaint.drawableState = getDrawableState();
      itemsLayout.draw(canvas);
      canvas.restore();
      labelPaint.setColor(-268435456);
      labelPaint.drawableState = getDrawableState();
      Rect bounds = new Rect();
      // With equal line heights, the unshifted top of line visibleItems/2 equals where the current
      // line, one lower, is drawn after the shift, so the label and selected text line up with it.
      itemsLayout.getLineBounds(visibleItems / 2, bounds);
      if(this.labelLayout != null){
        canvas.save();
        canvas.translate(itemsLayout.getWidth() + 8, bounds.top);
        labelLayout.draw(canvas);
        canvas.restore();
      }
      if(this.selectedLayout != null){
        canvas.save();
        // The selected text follows scrollOffset, but the label stays fixed at the centre.
        canvas.translate(0, (float) (bounds.top + scrollOffset));
        selectedLayout.draw(canvas);
        canvas.restore();
      }
      canvas.restore();

    }
    // The return values are ignored, but getItemHeight still caches the line height once a layout
    // with more than two lines exists.
    getHeight();
    getItemHeight();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int width = computeWidth(widthSize, widthMode);
    int height;
     if (heightMode == MeasureSpec.EXACTLY) {
         height = heightSize;
     } else {
         // Without an exact height, uses visibleItems item heights minus twice offsetY and one
         // line spacing, or 0 before any layout exists: 5 rows of 60 px with 45 px spacing give
         // 300 - 6.4 - 45, truncated to 248.
         height = (int) (this.itemsLayout == null ? 0 : Math.max(
            this.getItemHeight() * this.visibleItems -2* offsetY - lineSpacing, this.getSuggestedMinimumHeight()));
         if (heightMode == MeasureSpec.AT_MOST) {
             height = Math.min(height, heightSize);
         }
     }
     setMeasuredDimension(width, height);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Without an adapter, touches are consumed and ignored.
    if (this.adapter == null)
      return true;
    // An up event the detector did not consume snaps to the nearest item.
    // Returning true keeps the rest of the gesture coming.
    if (!this.gestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP))
      snapToItem();
    return true;
  }

  final void sendScrollMessage(int what)
  {
    // Pending messages of both kinds are removed first, so at most one of them is queued.
    cancelMessages();
    handler.sendEmptyMessage(what);
  }

  static void sendSettleMessage(WheelView view)
  {
    view.sendScrollMessage(0);
  }

  final void cancelMessages()
  {
    handler.removeMessages(0);
    handler.removeMessages(1);
  }

  final void snapToItem()
  {
    if (this.adapter == null)
      return;
    this.pendingFling = 0;
    int i = this.scrollOffset;
    int j = getItemHeight();
    // Past half an item height, the wheel moves on to the neighbour instead of springing back.
    // With height 60 and offset 35, it scrolls by 35 - 61 = -26. With offset 20, it scrolls by 20.
    // A positive offset leads to the previous item and a negative one to the next.
    boolean hasNeighbour = (i > 0) ? (currentIndex > 0) : (currentIndex < adapter.getItemsCount() - 1);
    // At the first or last item of a non-cyclic wheel the offset always springs back, even when it
    // is more than half an item.
    if ((isCyclic || hasNeighbour) && Math.abs((float) i) > (float) j / 2.0F){
          if (i < 0) {
              i += j + 1;
          } else {
              i -= j + 1;
          }
    }
    // A remainder of one pixel or less ends the scroll at once; larger ones animate over 500 ms,
    // with message 1 queued behind them.
    if (Math.abs(i) > 1)
    {
      scroller.startScroll(0, 0, 0, i, 500);
      sendScrollMessage(1);
    }else{
      onScrollEnd();
    }
  }

  final void onScrollEnd()
  {
    // Listeners hear of a change only when isOverflowing was set; the flag is cleared only after
    // notifying, so listeners still see it as true.
    if (this.isOverflowing)
    {
      notifyChanged();
      this.isOverflowing = false;
    }
    resetLayouts();
    invalidate();
  }

  static void startScrolling(WheelView view)
  {
    // Sets the flag once per scroll; later calls during the same scroll leave it unchanged.
    if (!view.isOverflowing)
    {
      view.isOverflowing = true;
      for (Object listener : view.changingListeners) {}
    }
  }

  private void notifyChanged()
  {
    for (OnWheelChangedListener listener : (List<OnWheelChangedListener>) changingListeners)
    try
    {
      // A listener that throws is logged, and the remaining listeners are still called.
      listener.onChanged(this);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private void resetLayouts()
  {
    // Nulling the layouts makes the next onDraw rebuild them around the current index.
    itemsLayout = null;
    selectedLayout = null;
    scrollOffset = 0;
  }

  public final void setCurrentItem(int index)
  {
    setCurrentIndex(index);
  }

  final void setCurrentIndex(int index)
  {
    if ((this.adapter == null) || (this.adapter.getItemsCount() == 0))
      return;
    // Out-of-range values are ignored unless the wheel is cyclic, in which case they wrap as in
    // getItemText.
    if ((index < 0) || (index >= this.adapter.getItemsCount()))
    {
      if (!this.isCyclic)
        return;
      while (index < 0)
        index += this.adapter.getItemsCount();
      index %= this.adapter.getItemsCount();
    }
    if (index != this.currentIndex)
    {
      resetLayouts();
      this.currentIndex = index;
      for (Object listener : this.scrollListeners) {}
      invalidate();
    }
  }

  static void doScroll(WheelView view, int delta)
  {
    view.scrollOffset += delta;
    // Whole items passed are the offset divided by the item height, truncated toward zero: offset
    // 130 with height 60 gives 2, moving from index 5 to 3.
    int count = view.scrollOffset / view.getItemHeight();
    int position = view.currentIndex - count;
    if (view.isCyclic && view.adapter.getItemsCount() > 0)
    {
      while (position < 0)
        position += view.adapter.getItemsCount();
      position %= view.adapter.getItemsCount();
    }
    else if (view.isOverflowing)
    {
      // While overflowing, passing either end stops there, and count drops to the items actually
      // passed, so the rest of the offset stays as overscroll.
      if (position < 0)
      {
        count = view.currentIndex;
        position = 0;
      }
      else if (position >= view.adapter.getItemsCount())
      {
        count = view.currentIndex - view.adapter.getItemsCount() + 1;
        position = view.adapter.getItemsCount() - 1;
      }
    }
    else
    {
      // Otherwise the index is clamped to the list while count keeps its full value.
      position = Math.min(Math.max(position, 0), view.adapter.getItemsCount() - 1);
    }
    // setCurrentIndex resets the offset, so keep it to restore the remainder
    int offset = view.scrollOffset;
    if (position != view.currentIndex)
      view.setCurrentIndex(position);
    else
      view.invalidate();
    // Keeps only the remainder past whole items: 130 - 2 * 60 leaves 10.
    view.scrollOffset = offset - count * view.getItemHeight();
    // An offset beyond the view height is folded to at least one height and less than two.
    if (view.scrollOffset > view.getHeight())
      view.scrollOffset = view.scrollOffset % view.getHeight() + view.getHeight();
  }

  public final void setExpandedView()
  {
    // Only invalidates; the existing items layout keeps its line count until resetLayouts drops
    // it.
    this.visibleItems = 7;
    invalidate();
  }

  public final void addChangingListener(OnWheelChangedListener listener)
  {
    this.changingListeners.add(listener);
  }

  public final void setAdapter(WheelAdapter wheelAdapter)
  {
    // Drops the layouts but leaves currentIndex as it was.
    this.adapter = wheelAdapter;
    resetLayouts();
    invalidate();
  }

  public final int getCurrentItem()
  {
    return this.currentIndex;
  }

}
