/*
 * Turns a ListView into a pull-to-refresh list. A header with a progress bar is inflated, measured
 * and hidden above the first row by a negative top padding. Once a listener is set, onTouchEvent
 * tracks drags that start at the top of the list and moves the header by a third of the drag. It
 * moves state between collapsed (3), below the threshold (STATE_PUSH) and past it (STATE_PULL).
 * Lifting past the threshold enters STATE_REFRESHING and calls the listener, and the header stays
 * open until the owner calls onRefreshComplete.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garberia.blt.zenbp.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
	//创建布局填充器
	private LayoutInflater inflater;
	//头部布局
	private LinearLayout headerView;
	//ProgressBar旋转的小图标
	private ProgressBar progressBar;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	private OnCompleteListener refreshListener;

	/**
	 * Y of the touch where the current pull began; every drag offset is measured from it.
	 */
	private int startY;
	// 头部高度
	private int headerHeight;
	//头部宽度
	private int headerWidth;
	//第一个可见项的位置
	private int firstVisibleItem;
	//当前状态，这个地方主要是用来判断是让listviw停留下拉状态还是回弹.
	private int state;
	/**
	 * True from the touch that starts a pull at the top of the list until the finger lifts.
	 */
	private boolean pulling;
	//是否已经注册刷新监听
	private boolean hasRefreshListener;
	//是否由下拉状态进入了松开刷新状态
	private boolean loadPending;
	//下拉超过头部高度，松开刷新
	private static final int STATE_PULL = 0;
	//下拉未超过头部高度
	private static final int STATE_PUSH = 1;
	//刷新中
	private static final int STATE_REFRESHING = 2;


	public MyListView(Context context) {
		super(context);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化ListView-headerView的属性
	 */
	private void initView(Context context) {
		//去掉ListView拉到尽头后出现的一条阴影线
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		//初始化头部
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header, null);
		//获取progressBar
		progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		//直接测量头部布局
		measureView(headerView);
		//获取头部布局的高度和宽度
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		//初始化头部布局的样式
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		//将头部添加到ListView
		addHeaderView(headerView, null, false);
		//设置监听滚动
		setOnScrollListener(this);
		//旋转动画 设置逆时针旋转的动画 旋转180度
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		//设置旋转的插值器
		flipAnimation.setInterpolator(new LinearInterpolator());
		//设置动画持续时间
		flipAnimation.setDuration(250);
		//动画执行完成之后，是否保存当前的状态，如果不保存，默认的状态就是不动画之前的状态
		flipAnimation.setFillAfter(true);
		//顺时针旋转动画
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		//设置当前状态为没有刷新的状态
		state = 3;
		hasRefreshListener = false;
	}

	//定义测量VieW的方法
	private static void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			//没有布局参数时，宽为MATCH_PARENT，高为WRAP_CONTENT
			lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		//getChildMeasureSpec（）获得子view测量规则
		//第一个参数：为父容器的宽或高的MeasureSpec
		//第二个参数：为父容器的已占用的长宽
		//第三个参数：为该View特定的Layoutparams中的高度或者宽度
		int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int height = lp.height;
		// A positive fixed height is measured exactly. MATCH_PARENT and WRAP_CONTENT are negative
		// constants, so they fall to UNSPECIFIED and the header takes its content height.
		if (height > 0) {
			height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		} else {
			height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		// 测量子view的宽和高
		view.measure(width, height);
	}

	/**
	 * 根据状态更新头部文件UI
	 */
	private void updateHeader() {
		//简单的状态机的处理
		switch (state) {
			case STATE_PULL:
				progressBar.setVisibility(GONE);
				break;
			case STATE_PUSH:
				progressBar.setVisibility(GONE);
				// A drag that crossed into STATE_PULL and came back below the threshold clears
				// loadPending here.
				if (loadPending) {
					loadPending = false;
					return;
				}
				break;
			case STATE_REFRESHING:
				headerView.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(VISIBLE);
				break;
			case 3:
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				progressBar.setVisibility(GONE);
				break;
		}
	}

	/**
	 * 提供对外API接口方法
	 * 刷新结束，该方法由所有者在其的父视图中调用
	 */
	public final void onRefreshComplete() {
		// This returns the header to collapsed. Until it is called, STATE_REFRESHING blocks the
		// move and lift branches, so the header stays open.
		state = 3;
		updateHeader();
	}

	/**
	 * 设置适配器
	 */
	public final void bindAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 设置新的刷新监听器
	 */
	public final void setOnRefreshListener(OnCompleteListener listener) {
		refreshListener = listener;
		hasRefreshListener = true;
	}

	/**
	 * 滚动中
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Cached so a pull starts only when the list shows its first row, the header.
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * 滚动状态变化时，回调
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//不用理会
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener, touches go straight to ListView and the header never moves.
		if (hasRefreshListener)
			switch (event.getAction()) {
				// 手指按下
				case MotionEvent.ACTION_DOWN:
					// A pull can also begin later, on a move once the list reaches its top.
					if (firstVisibleItem == 0 && !pulling) {
						pulling = true;
						startY = (int) event.getY();
					}
					break;
				// 手指抬起
				case MotionEvent.ACTION_UP:
					// On lift, a drag below the threshold collapses and one past it starts the
					// refresh. The PUSH check runs first, and the state 3 it sets cannot enter the
					// PULL branch.
					if (state != STATE_REFRESHING && state != 4) {
						if (state == STATE_PUSH) {
							state = 3;
							updateHeader();
						}
						if (state == STATE_PULL) {
							state = STATE_REFRESHING;
							updateHeader();
							if (refreshListener != null) refreshListener.onComplete();
						}
					}
					pulling = false;
					loadPending = false;
					break;
				// 手指移动
				case MotionEvent.ACTION_MOVE:
					int moveY = (int) event.getY();
					if (!pulling && firstVisibleItem == 0) {
						pulling = true;
						startY = moveY;
					}
					if (state != STATE_REFRESHING && pulling && state != 4) {
						if (state == STATE_PULL) {
							setSelection(0);// 设置当前显示的view的选项
							// The drag is divided by 3 for resistance. With headerHeight 60, a
							// drag of 150 gives 50 and drops back to STATE_PUSH, while 180 gives
							// 60 and stays in STATE_PULL.
							if ((moveY - startY) / 3 < headerHeight && moveY - startY > 0) {
								state = STATE_PUSH;
								updateHeader();
							} else if (moveY - startY <= 0) {
								state = 3;
								updateHeader();
							}
						}
						if (state == STATE_PUSH) {
							setSelection(0);// 设置当前显示的view的选项
							if ((moveY - startY) / 3 >= headerHeight) {
								state = STATE_PULL;
								loadPending = true;
								updateHeader();
							} else if (moveY - startY <= 0) {
								state = 3;
								updateHeader();
							}
						}
						// A downward drag from collapsed enters STATE_PUSH, and the padding step
						// below then runs in the same event.
						if (state == 3 && moveY - startY > 0) {
							state = STATE_PUSH;
							updateHeader();
						}
						if (state == STATE_PUSH) {
							// Padding grows from -headerHeight by a third of the drag: with
							// headerHeight 60, a drag of 90 gives -30, so half the header shows.
							headerView.setPadding(0,
									-1 * headerHeight + (moveY - startY) / 3, 0,
									0);
						}
						// Past the threshold the padding goes above zero, so the header keeps
						// following the finger down.
						if (state == STATE_PULL)
							headerView.setPadding(0, (moveY - startY) / 3 - headerHeight, 0, 0);
					}

					break;
			}
		// The event always reaches ListView, so normal scrolling continues alongside the pull
		// logic.
		return super.onTouchEvent(event);
	}
}
