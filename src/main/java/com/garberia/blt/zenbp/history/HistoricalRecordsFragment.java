/*
 * Shows the stored blood-pressure records as a paged list beside a curve view, with tabs to switch
 * between the two. onActivityCreated runs the setup in a fixed order. onRelease opens the
 * BpRecordStore and counts the records into AppGlobals, and onPrepare registers a
 * HistoricalRecordsHandler with the application Config. onInitData then finds the views, wires the
 * list callbacks and calls onInitListener, which loads the first page. The handler,
 * ListRefreshCallback, RecordItemClickListener and DeleteConfirmHandler read and write
 * package-visible fields such as records, recordDb, recordAdapter and handler, so those fields are
 * shared state. layoutResultArrow places the level arrow and bar inside the record popup.
 */
package com.garberia.blt.zenbp.history;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.history.adapter.RecordListAdapter;
import com.garberia.blt.zenbp.history.view.MyBcChatView;
import com.garberia.blt.zenbp.history.view.ScaleView;
import com.garberia.util.AppGlobals;
import com.garberia.util.config.Config;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.myfragment.BaseFragment;
import com.garberia.util.sync.BpSyncService;
import com.garberia.util.feedback.Toaster;
import com.garberia.util.widget.CustomListView;
import com.garberia.util.widget.ListItemStyle;

import java.util.Calendar;
import java.util.List;

public class HistoricalRecordsFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static, so every instance shares it; RecordItemClickListener handles a tap only while this
	 * is 0 or 1, and sets it to 1 when it does.
	 */
	static int clickState = 0;

	private LinearLayout listLayout;
	private FrameLayout curveViewFrame;
	private TextView curveTab;
	private TextView listTab;
	private TextView unitText;
	private boolean curveShown;
	private boolean listShown;
	/** View根目录节点 */
	View rootView;

	/** 标题按钮的选中状态 */
	private boolean[] titleSelected = new boolean[] { true, false };
	private LinearLayout bpHpLayout;
	private LinearLayout dynamicLayout;

	/** ListAdapter */
	RecordListAdapter recordAdapter;
	/** 列表控件 */
	CustomListView recordListView;
	/** 列表数据 */
	List records;

	private int pageSize = 20;
	/**
	 * queryLimit and queryOffset are the row window passed to queryRecordsPage; onInitListener and
	 * the list tab reset them to one page of pageSize rows (20) starting at offset 0.
	 */
	int queryLimit = pageSize;
	int queryOffset = 0;

	private static boolean unusedFlag;
	private static int unusedCounter;

	private LinearLayout noDataLayout;
	/** 动态列表 */
	private ExpandableListView dynamicListView;
	/**
	 * Created in onPrepare and registered with Config; ListRefreshCallback posts to it, so
	 * onPrepare must have run before any pull-to-refresh.
	 */
	Handler handler;
	/** Activity */
	Activity activity;

	private int pendingIndex = 0;
	private Button[] titleButtons;
	private static int listResetState = 0;
	/**
	 * RecordItemClickListener clears this before laying out each popup and hands the fragment to
	 * LayoutReadyListener.
	 */
	boolean preDrawDone = false;
	private boolean unusedState = false;

	PopupWindow resultPopup;
	ImageView resultTypeImage;
	String lastText;
	Dialog dialog;

	/**
	 * Times in milliseconds of the latest and the previous item tap; RecordItemClickListener
	 * compares them to drop taps less than 300 ms apart.
	 */
	long lastClickTime = 0;
	long previousClickTime = 0;

	Config config;

	BpSyncService helper = new BpSyncService();
	/** 记录数据库操作 */
	BpRecordStore recordDb;

	LinearLayout resultTypeLayout;
	LinearLayout resultTypeBar;

	/**
	 * Level of the tapped record from AppGlobals.getLevel; it indexes the three seven-entry tables
	 * below and picks the arrow's slot, so it must lie in 0..6.
	 */
	int levelIndex = 0;

	/**
	 * Each table has one entry per level, and all three are indexed by levelIndex.
	 */
	static int[] topbarColors = { R.color.first_result_topbar_0, R.color.first_result_topbar_1,
			R.color.first_result_topbar_2, R.color.first_result_topbar_3,
			R.color.first_result_topbar_4, R.color.first_result_topbar_5,
			R.color.first_result_topbar_6, };
	static int[] tipTextIds = { R.string.first_bp_test_tip0, R.string.first_bp_test_tip1,
			R.string.first_bp_test_tip2, R.string.first_bp_test_tip3,
			R.string.first_bp_test_tip4, R.string.first_bp_test_tip5,
			R.string.first_bp_test_tip6, };
	static int[] tipTitleIds = { R.string.first_bp_test_tip0_1, R.string.first_bp_test_tip1_1,
			R.string.first_bp_test_tip2_1, R.string.first_bp_test_tip3_1,
			R.string.first_bp_test_tip4_1, R.string.first_bp_test_tip5_1, R.string.first_bp_test_tip6_1, };

	@Override
	protected final void onPrepare() {
		// config is set in onAttach, so this relies on onAttach having run first.
		handler = new HistoricalRecordsHandler(this);
		config.setHistoryFragmentHandler(handler);
	}

	/** 日历类 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected final void onInitData() {
		// 动态
		curveViewFrame = (FrameLayout) rootView.findViewById(R.id.history_curve_view_frameLayout);
		// 列表
		listLayout = (LinearLayout) rootView.findViewById(R.id.ll_list_view);
		curveTab = (TextView) rootView.findViewById(R.id.history_fl_curve_tv);
		listTab = (TextView) rootView.findViewById(R.id.history_fl_list_tv);
		unitText = (TextView) rootView.findViewById(R.id.history_tv_list_unit);
		// 设置监听
		curveTab.setOnClickListener(this);
		listTab.setOnClickListener(this);

		// 动态和表格
		bpHpLayout = (LinearLayout) rootView.findViewById(R.id.history_Bp_Hp);
		dynamicLayout = (LinearLayout) rootView.findViewById(R.id.ll_dynamic_view);
		dynamicListView = (ExpandableListView) rootView.findViewById(R.id.ll_dynamic_lv);
		// 无数据时显示
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.history_trim_time_no_data);
		
		// All three list callbacks hold this fragment. Pull-to-refresh posts a delayed
		// LoadRecordsTask, a tap opens the record popup, and delete goes to DeleteConfirmHandler.
		recordListView = (CustomListView) rootView.findViewById(R.id.ll_list_view_lv);
		// 列表样式
		ListItemStyle listStyle = new ListItemStyle(activity);
		listStyle.setBackgroundColor(context.getResources().getColor(R.color.bgcolorMain));
		recordListView.setItemStyle(listStyle);
		// 列表回调事件
		recordListView.setOnRefreshListener(new ListRefreshCallback(this));
		// 点击
		recordListView.setOnListItemClickListener(new RecordItemClickListener(this));
		// 删除
		recordListView.setOnDeleteListener(new DeleteConfirmHandler(this));

		// Runs last because onInitListener uses unitText and recordListView, which are only found
		// above.
		onInitListener();
	}

	@Override
	protected final void onInitListener() {
		// 设置文本的单位
		unitText.setText("" + AppSettings.getBpUnit(context));

		// 绘制动态
		ScaleView scaleView = (ScaleView) rootView.findViewById(R.id.my_view);
		scaleView.init();

		MyBcChatView curveView = (MyBcChatView) rootView.findViewById(R.id.history_curve_view2);
		// 禁用硬件加速
		curveView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Runs every time onInitListener is called, including from the handler, so the curve is
		// redrawn on each reload.
		curveView.setTestData();
		curveView.setLoop();

		// When recordCount is 0 the list gets no adapter. The records field keeps whatever it held
		// before.
		if (AppGlobals.recordCount != 0) {
			// 获得记录
			records = recordDb.queryRecordsPage(context, queryLimit, queryOffset);
			recordAdapter = new RecordListAdapter(context, records);
			// 设置列表适配器
			recordListView.setListAdapter(recordAdapter);
		} else {
			recordListView.setListAdapter(null);
		}
		// The window is reset after the query, so the next load again starts with one page from
		// offset 0.
		queryLimit = pageSize;
		queryOffset = 0;
		// This method is also the reload path, so any refresh or load-more indicator the list is
		// showing is ended here.
		recordListView.stopRefresh();
		recordListView.stopLoadMore();
	}

	/** 初始化对象 */
	@Override
	protected final void onRelease() {
		// Creates the record store that the rest of the fragment uses. Nothing here clears
		// AppGlobals.recordDates, so every call appends one more entry per record.
		recordDb = new BpRecordStore(context);

		// 所有记录
		List list = recordDb.queryRecords(context);
		// onInitListener and the list tab use this count to decide between building an adapter and
		// clearing the list.
		AppGlobals.recordCount = list.size();

		for (int i = 0; i < list.size(); i++) {
			// Each record is a String array, and index 3 holds the time text.
			String[] record = (String[]) list.get(i);

			String recordDate = record[3];

			StringBuffer sb = new StringBuffer();

			// Keeps characters 0-3, 5-6 and 8-9 joined by hyphens, so text laid out as yyyy/MM/dd
			// hh:mm becomes yyyy-MM-dd; text shorter than 10 characters makes substring throw.
			sb.append(recordDate.substring(0, 4)).append("-");
			sb.append(recordDate.substring(5, 7)).append("-");
			sb.append(recordDate.substring(8, 10));

			AppGlobals.recordDates.add(sb.toString());
		}
	}

	/** 初始化视图 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After the title views are wired, the method runs onRelease, onPrepare and onInitData in
		// that order. The store and record count must exist before onInitData's onInitListener
		// queries a page, and the handler must exist before the list's refresh callback can post
		// to it.
		titleButtons = new Button[2];
		titleButtons[0] = (Button) rootView.findViewById(R.id.title_button_center1);
		titleButtons[1] = (Button) rootView.findViewById(R.id.title_button_center2);
		titleButtons[0].setOnClickListener(this);
		titleButtons[1].setOnClickListener(this);
		// 设置默认选中第一项
		titleButtons[0].setSelected(true);
		
		TextView titleText = (TextView)rootView.findViewById(R.id.title_tv);
		titleText.setText(R.string.main_history_title);
		titleText.setVisibility(View.VISIBLE);
		// 释放
		onRelease();
		// 准备
		onPrepare();
		// 初始化数据
		onInitData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The application object is cast to Config; onPrepare depends on this, and onAttach runs
		// before onActivityCreated.
		config = (Config) activity.getApplicationContext();
	}

	@Override
	public void onClick(View view) {
		RecordListAdapter listAdapter = null;
		switch (view.getId()) {
		// Button 1 shows bpHpLayout and button 2 shows dynamicLayout. Each case acts only when its
		// titleSelected entry is false, so pressing the current button does nothing, and the two
		// entries stay one true and one false.
		case R.id.title_button_center1:
			// 当前为动态时切换为表格
			if (titleSelected[0] == false) {
				titleSelected[0] = true;
				titleSelected[1] = false;
				titleButtons[0].setSelected(true);
				titleButtons[1].setSelected(false);
				// 隐藏动态显示表格
				bpHpLayout.setVisibility(View.VISIBLE);
				dynamicLayout.setVisibility(View.GONE);
			} 
			break;
		case R.id.title_button_center2:
			if (titleSelected[1] == false) {
				titleSelected[1] = true;
				titleSelected[0] = false;
				titleButtons[1].setSelected(true);
				titleButtons[0].setSelected(false);
				// 隐藏表格显示动态
				bpHpLayout.setVisibility(View.GONE);
				dynamicLayout.setVisibility(View.VISIBLE);
				
				// Shows a fixed toast each time the second title button becomes selected.
				Toaster.show(
						context,
						"\u951f\u65a4\u62f7\u951f\u89d2\u8be7\u62f7\u951f\u7686\u7889\u62f7\u6a21\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u6377\u2605\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
			} 
			break;
		case R.id.title_btn_left:

			break;
		// curveShown and listShown both start false, so the first tap on either tab switches
		// views; each switch sets its own flag and clears the other.
		case R.id.history_fl_curve_tv:
			// 点击动态
			// 当前为表格时切换到动态
			if (curveShown == false) {
				// 切换Text颜色
				curveTab.setTextColor(getResources().getColor(R.color.main_bg));
				listTab.setTextColor(getResources().getColor(R.color.textBlack));
				// 切换界面动态
				listLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						R.anim.slide_right_out_translate));
				listLayout.setVisibility(View.GONE);
				curveViewFrame.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						R.anim.slide_left_in_translate));
				curveViewFrame.setVisibility(View.VISIBLE);
				curveShown = true;
				listShown = false;

				// 重新绘制
				MyBcChatView curveView = (MyBcChatView) rootView.findViewById(R.id.history_curve_view2);
				// 禁用硬件加速
				curveView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				// The curve is rebuilt on every switch to this tab, in software layer mode as in
				// onInitListener.
				curveView.setTestData();
				curveView.setLoop();
			}
			break;
		case R.id.history_fl_list_tv:
			// 点击表格时切换
			if (!listShown) { // 当前为动态则切换
				// 切换Text颜色
				curveTab.setTextColor(getResources().getColor(R.color.textBlack));
				listTab.setTextColor(getResources().getColor(R.color.main_bg));
				// 切换界面动态
				curveViewFrame.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						R.anim.slide_left_out_translate));
				curveViewFrame.setVisibility(View.GONE);

				// A page is queried only when records is null or empty; an existing list is kept
				// and only notified of changes below.
				if (AppGlobals.recordCount != 0) {
					if (records == null || records.size() <= 0) {
						queryLimit = pageSize;
						queryOffset = 0;

						records = recordDb.queryRecordsPage(context, queryLimit, queryOffset);
						recordAdapter = new RecordListAdapter(getActivity(), records);
						recordListView.setListAdapter(recordAdapter);
					}
				} else {
					// listAdapter is still null here, so this clears the list when there are no
					// records.
					recordListView.setListAdapter(listAdapter);
				}
				if (recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();// 列表
				}
				listLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						R.anim.slide_right_in_translate));
				listLayout.setVisibility(View.VISIBLE);
				listShown = true;
				curveShown = false;
				
			}
			listResetState = 0;
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			// The root view is inflated once and reused. If it is still attached to an earlier
			// parent it is removed, because adding a view that already has a parent throws.
			if (rootView == null) {

				rootView = inflater.inflate(R.layout.historicalrecords_fragment, null);
			}
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/** 按等级计算箭头和结果条的左边距 */
	final void layoutResultArrow(float fullWidth, float arrowWidth, float barWidth) {
		RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) resultTypeImage
				.getLayoutParams();
		RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) resultTypeBar
				.getLayoutParams();

		// The width is split into seven equal slots and the arrow is centred in slot levelIndex;
		// for example, fullWidth 700, arrowWidth 20 and level 2 give 2.5*100-10 = 240.
		arrowParams.leftMargin = (int) ((levelIndex + 0.5) * (fullWidth / 7) - arrowWidth / 2);

		// The bar is centred the same way but kept inside 0..fullWidth. With fullWidth 700 and
		// barWidth 300: level 0 centres at 50, and 50-150 < 0 gives margin 0. Level 6 centres at
		// 650, and 650+150 > 700 gives 400. Level 3 gives 350-150 = 200.
		if ((levelIndex + 0.5) * (fullWidth / 7) - barWidth / 2 < 0) {
			barParams.leftMargin = 0;
		} else if ((levelIndex + 0.5) * (fullWidth / 7) + barWidth / 2 > fullWidth) {
			barParams.leftMargin = (int) (fullWidth - barWidth);
		} else {
			barParams.leftMargin = (int) ((levelIndex + 0.5) * (fullWidth / 7) - barWidth / 2);
		}

		resultTypeBar.setLayoutParams(barParams);
	}
}
