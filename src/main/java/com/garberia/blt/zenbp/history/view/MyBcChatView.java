/*
 * Draws a horizontally scrolling blood-pressure history chart over a 52-day window. On every pass
 * onDraw rebuilds the window with buildDates, which reads daily averages for the listed record
 * dates. drawDates then places alternate date labels and grid lines, and drawBars draws each day's
 * systolic-to-diastolic bar and shades the area between consecutive days. Touches go through a
 * GestureDetector: scrollBy turns pixel offsets into whole day steps (scrollUnits) that shift the
 * window's end date, and finishScroll snaps the leftover offset with a Scroller and a Handler
 * message. The constructors set context and gestureListener before init, because init hands the
 * listener to the detector and builds paints from context resources.
 */
package com.garberia.blt.zenbp.history.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Scroller;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper2.DisplayUtil;
import com.garberia.util.omeview.broken.ArrayDataSource;
import com.garberia.util.omeview.broken.DataSource;
import com.garberia.util.omeview.broken.ScrollListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 折线图
 */
public class MyBcChatView extends View{
	/**
	 * 数据数量
	 */
	private static int DAY_COUNT = 52;
	/**
	 * Stays null until setTestData runs; while it is null, onTouchEvent consumes touches without
	 * acting on them.
	 */
	DataSource dataSource = null;
	/**
	 * Index into dataSource, which scrollBy keeps within [0, getCount()).
	 */
	int selectedIndex = 0;
	/**
	 * Zero means the step width follows the view width; see getStepWidth.
	 */
	private int fixedStep = 0;
	/**
	 * Number of day columns across the view width, so each column is getWidth() / pointsPerScreen
	 * pixels wide, e.g. 1080 / 12 = 90.
	 */
	private int pointsPerScreen = 12;
	/**
	 * 循环显示
	 */
	boolean loop = true;
	private List observers = new LinkedList();
	List listeners = new LinkedList();
	private int chartWidth;
	private int bottomMargin = 0;
	private Paint gridPaint = null;
	/**
	 * 日期文字画笔
	 */
	private TextPaint textPaint;
	/**
	 * 已滚动的天数
	 */
	private int scrollUnits = 0;
	private int lastDayOffset = 0;
	/**
	 * 年分
	 */
	private int[] years = new int[DAY_COUNT];
	/**
	 * 月份
	 */
	private int[] months = new int[DAY_COUNT];
	/**
	 * 天数
	 */
	private int[] days = new int[DAY_COUNT];
	/**
	 * 日历
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Month numbers of the 52 window days, space-separated in index order, which drawDates reads
	 * back by index.
	 */
	private StringBuilder dateTags;
	/**
	 * 日期
	 */
	private String dateText;
	/**
	 * BP存储
	 */
	private BpRecordStore bpRecordStore;
	/**
	 * Height in pixels that drawBars maps values onto; at 0 the grid step is 0 and every point
	 * sits on the baseline.
	 */
	int drawHeight = 0;
	/**
	 * Filled by buildDates and null before it first runs, so drawBars must follow buildDates in
	 * the same draw.
	 */
	private String[] dateKeys = null;
	/**
	 * 坐标点
	 */
	private Paint pointPaint;
	/**
	 * 画线
	 */
	private Paint linePaint;
	/**
	 * 画图
	 */
	private Path path;
	/**
	 * 血压记录
	 */
	private List records;
	private final int minIndex = 0;
	private final int maxIndex = 1;
	/**
	 * Stays true until scrollBy first changes selectedIndex; while it is true, each drawBars ends
	 * with a scroll based on todayOffset.
	 */
	boolean firstLayout = true;
	MyBcChatView self;
	private Context context;

	/**
	 * Set by startScrolling and cleared by resetState; while it is set and loop is off, scrollBy
	 * cuts divide to the steps actually possible.
	 */
	boolean atEdge;
	int flingOffset;
	Scroller scroller;
	private GestureDetector gestureDetector;
	ScrollListener scrollListener;
	/**
	 * Pixel offset not yet turned into whole steps; scrollBy keeps only the remainder.
	 */
	int scrollOffset;
	/**
	 * Static, so every instance shares it, and each init overwrites it with 12 dp in pixels.
	 */
	private static float textSize = 100;
	/**
	 * x of today's column, set by drawDates; it keeps its old value when today is not in the
	 * window.
	 */
	int todayOffset = 0;
	/**
	 * x of each day that has a record, in ascending date order, rebuilt by buildDates on each
	 * draw.
	 */
	private List xPositions = new ArrayList();
	private GestureDetector.SimpleOnGestureListener gestureListener ;
	Handler scrollHandler;

	public MyBcChatView(Context context) {
		super(context);
		gestureListener = new ChatGestureListener(MyBcChatView.this);
		scrollHandler = new ChatScrollHandler(MyBcChatView.this);
		this.context = context;
		init(context);
		self = this;
	}

	public MyBcChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureListener = new ChatGestureListener(MyBcChatView.this);
		scrollHandler = new ChatScrollHandler(MyBcChatView.this);
		this.context = context;
		init(context);
		self = this;
	}

	public MyBcChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		gestureListener = new ChatGestureListener(MyBcChatView.this);
		scrollHandler = new ChatScrollHandler(MyBcChatView.this);
		this.context = context;
		init(context);
		self = this;
	}

	/**
	 * A value of 40 sits on the baseline, and each 20 units rises one grid step. For example,
	 * baseline=500, value=140, gridStep=40 gives 500 - 5*40 = 300.
	 */
	private static float valueToY(int baseline, float value, float gridStep) {
		// 将血压值换算为纵坐标
		return baseline - (value - 40) / 20f * gridStep;
	}

	/**
	 * Turns a pixel offset into whole day steps: divide is the number of steps crossed, truncated
	 * toward zero, and adding it to scrollUnits makes the next buildDates shift the window. E.g.
	 * step 90 and scrollOffset 200 give divide 2 and leave 20 px.
	 */
	void scrollBy(int offset) {
		scrollOffset += offset;
		int divide = scrollOffset / getStepWidth();
		scrollUnits += divide;
		if (lastDayOffset != scrollUnits) {
			lastDayOffset = scrollUnits;
		}
		int newIndex;

		// selectedIndex moves opposite to divide. With loop on it wraps into range, e.g. count 9,
		// selectedIndex 1 and divide 3 give -2, then 7; otherwise it is clamped.
		newIndex = selectedIndex - divide;
		if (loop && dataSource.getCount() > 0) {
			for (; newIndex < 0; newIndex += dataSource.getCount()) {
				;
			}
			newIndex = newIndex % dataSource.getCount();
		} else if (atEdge) {
			if (newIndex < 0) {
				divide = selectedIndex;
				newIndex = 0;
			} else if (newIndex >= dataSource.getCount()) {
				divide = selectedIndex - dataSource.getCount() + 1;
				newIndex = dataSource.getCount() - 1;
			}
		} else {
			newIndex = Math.min(Math.max(newIndex, 0), dataSource.getCount() - 1);
		}
		// The raw offset is kept because resetScroll below zeroes scrollOffset, and the remainder
		// is rebuilt from this copy.
		int lastOffset = scrollOffset;
		if (newIndex != selectedIndex) {
			if (dataSource != null && dataSource.getCount() != 0
					&& (loop || (newIndex >= 0 && newIndex < dataSource.getCount()))) {
				if (newIndex < 0 || newIndex >= dataSource.getCount()) {
					for (; newIndex < 0; newIndex += dataSource.getCount())
						;
					newIndex %= dataSource.getCount();
				}
				if (newIndex != selectedIndex) {
					resetScroll();
					selectedIndex = newIndex;
					for (Object observer : observers) {
					}

					invalidate();
				}
				// The first real index change ends the initial todayOffset scroll started by
				// drawBars.
				if (firstLayout) {
					firstLayout = false;
					resetState();
				}
			}
		} else {
			invalidate();
		}
		// Only the sub-step remainder is kept; an offset wider than the view is folded to between
		// one and two widths.
		scrollOffset = lastOffset - divide * getStepWidth();
		if (scrollOffset > getWidth()) {
			scrollOffset = scrollOffset % getWidth() + getWidth();
		}
	}

	private void init(Context context) {
		bpRecordStore = new BpRecordStore(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		// 设置字体大小，兼职高度，x坐标。
		textSize = DisplayUtil.dipToPx(context, 12.0F);
		bottomMargin = DisplayUtil.dipToPx(context, 25.0F);
		initPaints();
		// E.g. display width 1080 at density 3 gives 1080 - 180 = 900; onDraw shifts the canvas
		// left by 1.58 times this.
		chartWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth()
				- DisplayUtil.dipToPx(context, 60.0F);
		xPositions = new ArrayList();
		records = new ArrayList();
		getViewTreeObserver().addOnPreDrawListener(new ChatHeightListener(MyBcChatView.this));
	}

	/**
	 * Needs buildDates to have run in the same pass, because it reads records, dateKeys and the
	 * month and day arrays that buildDates fills.
	 */
	private void drawBars(Canvas canvas) {
		// The bottom 8.32% is kept for date labels. The grid step matches
		// ScaleView.computeOffset with nine rows: it drops 10 px, rounds down to a multiple of 9,
		// then divides by 9. For example, drawHeight 600 gives bottom 551, i 528, and gridStep = 513/9 =
		// 57.
		int bottom = drawHeight - (int) (drawHeight * 0.0832F);
		int i = (int) ((float) bottom - 0.04F * (float) bottom);
		int gridStep;
		int k;
		String month;
		String dateKey;

		if (i > 0) {
			i -= 10;
			gridStep = (i - i % 9) / 9;
		} else {
			gridStep = 0;
		}
		k = 0;
		while (k < DAY_COUNT) {
			StringBuilder builder;
			if (months[k] < 10) {
				builder = (new StringBuilder("0")).append(months[k]);
			} else {
				builder = (new StringBuilder()).append(months[k]);
			}
			month = builder.toString();
			if (days[k] < 10) {
				builder = (new StringBuilder("0")).append(days[k]);
			} else {
				builder = (new StringBuilder()).append(days[k]);
			}
			
			dateKey = month + "-" + builder;
			for (int recordIndex = 0; recordIndex < dateKeys.length; recordIndex++) {
				if (!dateKeys[recordIndex].equals(dateKey) && dateKeys[recordIndex] != dateKey) {
					continue;
				}
				
				// Column k is drawn at step * (k - 1), the same x that drawDates uses for index a,
				// so bars line up with labels; index 0 falls one step left of the origin.
				float x = (getWidth() / pointsPerScreen) * (k - 1);
				xPositions.add(Float.valueOf(x));
				
				// recordIndex indexes records and dateKeys alike, because both are filled in the same order
				// in buildDates.
				float sbpY = valueToY(bottom, ((RecordBP) records.get(recordIndex)).getSbp(), gridStep);
				float dbpY = valueToY(bottom, ((RecordBP) records.get(recordIndex)).getDbp(), gridStep);
				((RecordBP) records.get(recordIndex)).getHr();
				canvas.drawLine(x, sbpY, x, dbpY, linePaint);
			}

			k++;
		}
		
		// buildDates adds records newest first, while xPositions was filled oldest first above, so
		// the reversal pairs them by index. records is rebuilt on each draw, so the reversal does
		// not pile up.
		Collections.reverse(records);
		
		for (int l = 0; l  < records.size(); l++) {
			float sbpY = valueToY(bottom, ((RecordBP) records.get(l)).getSbp(), gridStep);
			float dbpY = valueToY(bottom, ((RecordBP) records.get(l)).getDbp(), gridStep);
			((RecordBP) records.get(l)).getHr();
			// Each pair of consecutive days gives a closed four-sided shape: from day l's
			// diastolic value up to its systolic, across to day l+1's systolic and down to its
			// diastolic, filled because linePaint uses FILL.
			if ((l + 1) < records.size()) {
				float nextSbpY = valueToY(bottom, ((RecordBP) records.get(l + 1)).getSbp(), gridStep);
				float nextDbpY = valueToY(bottom, ((RecordBP) records.get(l + 1)).getDbp(), gridStep);
				if ((l + 1) < xPositions.size()) {
					// rewind clears the previous shape, and on an empty path rMoveTo measures from
					// (0,0), so it acts as an absolute move.
					path.rewind();
					path.rMoveTo(((Float) xPositions.get(l)).floatValue(),
							dbpY);
					path.lineTo(((Float) xPositions.get(l)).floatValue(),
							sbpY);
					path.lineTo(
							((Float) xPositions.get(l + 1)).floatValue(),
							nextSbpY);
					path.lineTo(
							((Float) xPositions.get(l + 1)).floatValue(),
							nextDbpY);
					path.close();
					canvas.drawPath(path, linePaint);
					canvas.drawLine(((Float) xPositions.get(l)).floatValue(),
							dbpY, ((Float) xPositions.get(l)).floatValue(),
							sbpY, linePaint);
					canvas.drawLine(
							((Float) xPositions.get(l + 1)).floatValue(),
							nextDbpY, ((Float) xPositions.get(l + 1)).floatValue(),
							nextSbpY, linePaint);
					canvas.drawLine(((Float) xPositions.get(l)).floatValue(),
							dbpY, ((Float) xPositions.get(l + 1)).floatValue(),
							nextDbpY, linePaint);
					canvas.drawLine(((Float) xPositions.get(l)).floatValue(),
							sbpY, ((Float) xPositions.get(l + 1)).floatValue(),
							nextSbpY, linePaint);
					canvas.drawLine(((Float) xPositions.get(l)).floatValue(),
							sbpY, ((Float) xPositions.get(l + 1)).floatValue(),
							nextSbpY, linePaint);
					canvas.drawLine(((Float) xPositions.get(l)).floatValue(),
							dbpY, ((Float) xPositions.get(l + 1)).floatValue(),
							nextDbpY, linePaint);
				}
			} else if (records.size() == 1 && l < xPositions.size()) {
				canvas.drawCircle(((Float) xPositions.get(l)).floatValue(),
						sbpY, DisplayUtil.dipToPx(context, 3.0F), pointPaint);
				canvas.drawCircle(((Float) xPositions.get(l)).floatValue(),
						dbpY, DisplayUtil.dipToPx(context, 3.0F), pointPaint);
			}
		}

		if (firstLayout) {
			scrollBy((int) (-(todayOffset / 2.2F)));
		}
	}

	final void removeScrollMessages() {
		scrollHandler.removeMessages(0);
		scrollHandler.removeMessages(1);
	}
	/**
	 * 发送消息
	 * @param what
	 */
	void sendScrollMessage(final int what) {
		// Clearing both message kinds first leaves at most one scroll message queued.
		removeScrollMessages();
		scrollHandler.sendEmptyMessage(what);
	}

	/**
	 * Labels every second column with MM-dd, 25 dp above the bottom, and draws a vertical grid
	 * line for each label; it also updates todayOffset. It returns early until buildDates has set
	 * dateText.
	 */
	private void drawDates(Canvas canvas) {
		if (gridPaint == null) {
			gridPaint = new Paint();
			gridPaint.setStyle(android.graphics.Paint.Style.STROKE);
			gridPaint.setAntiAlias(true);
			gridPaint.setColor(context.getResources().getColor(
					R.color.canvas_color_gray2));
		}
		if (dateText == null) {
			return;
		}
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(textSize);

		int cursor = 0;
		textPaint.drawableState = getDrawableState();
		String[] dayLabels = dateText.split(" ");
		String[] monthLabels = dateTags.toString().split(" ");

		// The parity of the first day decides which indexes get labels, so that within one month
		// only odd day numbers are labelled: e.g. first day 14 gives cursor 0, so odd a are drawn,
		// and a=1 is day 15. Index 0 is never labelled.
		if (dayLabels.length > 0) {
			if (Integer.parseInt(dayLabels[0]) % 2 != 0) {
				cursor = 1;// 偶数
			} else {
				cursor = 0;// 奇数
			}
			for (int a = 1; a < dayLabels.length; a++) {
				// Today's month and day are compared with each index, and a match sets todayOffset
				// to that column's x.
				Calendar calendar = Calendar.getInstance();
				 int mMonth = calendar.get(Calendar.MONTH)+1;
				int mDay = calendar.get(Calendar.DAY_OF_MONTH);
				if (mMonth==Integer.parseInt(monthLabels[a]) && Integer.parseInt(dayLabels[a])==mDay) {
					todayOffset = (getWidth() / pointsPerScreen) * (a-1) ;
				}
				if (cursor == 1) {
					if (a % 2 != 0) {
						continue;
					} else {
						canvas.drawText(monthLabels[a] + "-" + dayLabels[a],
										(getWidth() / pointsPerScreen) * (a-1),
										getHeight() - bottomMargin, textPaint);
						// The grid line stops 40 dp above the bottom, and the labels sit below
						// that.
						canvas.drawLine((getWidth() / pointsPerScreen) * (a-1), 0, (getWidth() / pointsPerScreen) * (a-1), getHeight()-DisplayUtil.dipToPx(context, 40.0F), gridPaint);
					}
				} else {
					if (a % 2 == 0) {
						continue;
					} else {
						canvas.drawText(monthLabels[a] + "-" + dayLabels[a],
										(getWidth() / pointsPerScreen) * (a-1),
										getHeight() - bottomMargin, textPaint);
						canvas.drawLine((getWidth() / pointsPerScreen) * (a-1), 0, (getWidth() / pointsPerScreen) * (a-1), getHeight()-DisplayUtil.dipToPx(context, 40.0F), gridPaint);
					}
				}
				
			}
		}
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		// linePaint uses FILL so that drawPath fills the band between days, and alpha 71 of 255
		// keeps it translucent.
		pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setColor(context.getResources().getColor(
				R.color.bc_chat_point));
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(2);
		linePaint.setColor(context.getResources().getColor(
				R.color.main_bg));
		linePaint.setAlpha(71);
	}

	/**
	 * Pixels per day step, e.g. 90 for width 1080 with 12 points per screen.
	 */
	final int getStepWidth() {
		if (fixedStep != 0) {
			return fixedStep;
		} else {
			return getWidth() / pointsPerScreen;
		}
	}
	
	/**
	 * Ends a scroll: it notifies listeners if a scroll was in progress, clears the offset and
	 * redraws.
	 */
	final void resetState() {
		if (atEdge) {
			notifyListeners();
			atEdge = false;
		}
		resetScroll();
		invalidate();
	}

	/**
	 * 开始滚动
	 */
	void startScrolling() {
		if (!atEdge) {
			atEdge = true;
			for (Object listener : listeners) {
			}
		}
	}

	/**
	 * Snaps the leftover scrollOffset to a whole step. Beyond half a step the target becomes the
	 * next column: step 90 and offset 60 give 60 - 91 = -31, which the Scroller runs over 500 ms,
	 * and message 1 goes to scrollHandler. An offset of at most 1 px ends the scroll at once.
	 */
	final void finishScroll() {
		if (dataSource == null) {
			return;
		}
		flingOffset = 0;
		int dateOffset = scrollOffset;
		int stepWidth = getStepWidth();
		boolean hasNext;
		if (dateOffset > 0) {
			hasNext = selectedIndex < dataSource.getCount();
		} else {
			hasNext = selectedIndex > 0;
		}
		if((loop || hasNext) && Math.abs(dateOffset) > (float)stepWidth / 2) {
			if(dateOffset < 0) {
				dateOffset += stepWidth + 1;
			} else {
				dateOffset -= stepWidth + 1;
			}
		}
		if(Math.abs(dateOffset) > 1) {
			scroller.startScroll(0, 0, dateOffset, 0, 500);
			sendScrollMessage(1);
			return;
		} else {
			resetState();
			return;
		}
	}

	/**
	 * A nine-item source makes onTouchEvent start handling touches.
	 */
	public final void setTestData() {
		dataSource = new ArrayDataSource(new String[] { "00", "01", "02", "03",
				"04", "05", "06", "07", "08" }, (byte) 0);
		resetScroll();
		invalidate();
	}

	private void notifyListeners() {
		for (Object listener : listeners) {
		}
	}

	public final void setLoop() {
		loop = true;
		invalidate();
		resetScroll();
	}

	/**
	 * 重回起点
	 */
	private void resetScroll() {
		// onDraw rebuilds dateText on its next pass; a scrollOffset of 0 means the view is aligned
		// on a column.
		dateText = null;
		scrollOffset = 0;
	}

	@SuppressLint("UseValueOf")
	private String buildDates() {
		path = new Path();
		StringBuilder sbDays = new StringBuilder();
		calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -scrollUnits + 1);
		xPositions = new ArrayList();
		records = new ArrayList();
		int i = DAY_COUNT - 1;
		while (i >= 0) {
			years[i] = calendar.get(Calendar.YEAR);
			months[i] = calendar.get(Calendar.MONTH) + 1;
			days[i] = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			StringBuilder builder;
			if (months[i] < 10) {
				builder = (new StringBuilder("0")).append(months[i]);
			} else {
				builder = (new StringBuilder()).append(months[i]);
			}
			String month = builder.toString();
			if (days[i] < 10) {
				builder = (new StringBuilder("0")).append(days[i]);
			} else {
				builder = (new StringBuilder()).append(days[i]);
			}
			// Zero-padded yyyy-MM-dd, which has to equal the strings in AppGlobals.recordDates
			// exactly.
			String date = years[i] + "-" + month + "-" + builder;
			int k = 0;
			// Only dates listed in AppGlobals.recordDates query the store. The first match ends the
			// search, whether or not the row held data.
			while (k < AppGlobals.recordDates.size()) {
				String recordDate = (String) AppGlobals.recordDates.get(k);
				if (!recordDate.equals(date) && recordDate != date) {
					k++;
					continue;
				}
				List list = BpRecordStore.queryAverageByDate(context, date);// 读取数据库中该日期的记录
				// A null first column means the date has no averaged readings, so no record is
				// added. Values are rounded half up, e.g. 118.5 gives 119.
				if (((String[]) list.get(0))[0] != null) {
					RecordBP recordbp = new RecordBP();
					int sbp = new BigDecimal(((String[]) list.get(0))[0]).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
					int dbp = new BigDecimal(((String[]) list.get(0))[1]).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
					int hr = new BigDecimal(((String[]) list.get(0))[2]).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
					recordbp.setSbp(sbp);
					recordbp.setDbp(dbp);
					recordbp.setHr(hr);
					recordbp.setCreatedDate(date);
					recordbp.setRecordDate(((String[]) list.get(0))[3]);
					records.add(recordbp);
				}
				break;
			}
			i--;
		}

		dateKeys = new String[records.size()];
		for (int k = 0; k < records.size(); k++) {
			// Characters 5–6 and 8–9 turn a yyyy-MM-dd recordDate into MM-dd, the form drawBars
			// matches against.
			dateKeys[k] = ((RecordBP) records.get(k)).getRecordDate().substring(5, 7)
					+ "-" + ((RecordBP) records.get(k)).getRecordDate().substring(8, 10);
		}

		dateTags = new StringBuilder();
		// One space-separated token per index, so drawDates can split both strings and read month
		// and day at the same index.
		for (int j = 0; j < DAY_COUNT; j++) {
			dateTags.append(ChartUtil.format(months[j])).append(" ");
			sbDays.append(ChartUtil.format(days[j])).append(" ");
		}

		return sbDays.toString();
	}

	@Override
	protected void onDraw(Canvas aCanvas) {
		super.onDraw(aCanvas);
		
		if (textPaint == null) {
			textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);// 设置抗锯齿
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(Color.BLACK);
		}
		dateText = buildDates();
		
		aCanvas.save();
		// Shifts the canvas left by 1.58 × chartWidth and down by 20 px; save and restore keep the
		// shift from reaching later drawing.
		aCanvas.translate(-chartWidth - chartWidth * 0.58f, 20);
		
		drawDates(aCanvas);
		
		// Bars are skipped while AppGlobals.recordCount is 0.
		if(AppGlobals.recordCount != 0){
			drawBars(aCanvas);
		}
		
		aCanvas.restore();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int max_height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, max_height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dataSource == null) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			finishScroll();
		}
		return true;
	}
	
}
