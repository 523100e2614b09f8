/*
 * Shows the regions read from the regions.xml asset, sorted by the pinyin initial of each name,
 * with a side letter bar for jumping through the list. onCreate sets the layout and title bar and
 * parses the asset into regions. It then calls onPrepare to pull out the names and onInitData to
 * build SortModel entries, sort them with SortModelComparator and hand them to RegionSortAdapter.
 * The parse must come before onPrepare, which reads regions.
 */
package com.garberia.blt.zenbp.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.adapter.RegionSortAdapter;
import com.garberia.util.entity.Region;
import com.garberia.util.entity.SortModel;
import com.garberia.util.helper.CharacterParser;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.omeview.SideBar;
import com.garberia.util.region.RegionParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserRegionSelectActivity extends MyActivity{
	private CharacterParser characterParser;
	/**
	 * A raw List of SortModel, built from regionNames and sorted in place before it is given to
	 * the adapter.
	 */
	private List sortedModels;

	private SortModelComparator pinyinComparator;
	private TextView popupText;
	private String[] regionNames;
	private String[] regionPinyins;
	private SideBar sideBar;
	ListView listView;
	RegionSortAdapter adapter;

	private RegionParser regionParser ;
	private List regions ;


	/**
	 * Builds one SortModel per name in input order; sorting happens later in onInitData.
	 * characterParser must already be set, which onInitData does before calling this.
	 */
	private List buildSortModels(String[] names) {
		List models = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			SortModel sortModel = new SortModel();
			String name = names[i];
			sortModel.setName(name);
			// 汉字转换成拼音

			String pinyin = characterParser.getSpelling(name);
			// The sort letter is the spelling's first character in upper case: a name spelled
			// xianggang gives X, while a spelling that starts with a non-letter gives #.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			models.add(sortModel);
		}
		return models;

	}

	/**
	 * Needs regions to be parsed already. The result keeps the same size and order as regions.
	 */
	private String[] getRegionNames() {
		int size = regions.size();
		String[] names = new String[size];
		for (int index=0;index< size;index++ ) {
			names[index] = ((Region)regions.get(index)).getName();
		}
		return names;
	}

	@Override
	protected final void onPrepare() {
		super.onPrepare();
		regionNames = getRegionNames();

		regionPinyins = new String[] { "zhonguodalu", "xianggang", "aomen",
				"taiwan" };
	}

	@Override
	/**
	 * 初始化程序数据
	 */
	protected final void onInitData() {
		super.onInitData();
		listView = (ListView)findViewById(R.id.lv_user_region_selection);
		sideBar = (SideBar) findViewById(R.id.sb_user_selection_slidebar);
		popupText = (TextView) findViewById(R.id.tv_user_region_selection_popwindow);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortModelComparator();
		sideBar.setHintView(popupText);
		// Letter-bar touches and item clicks are handled by separate listener classes that each
		// hold this activity.
		sideBar.setListener(new RegionLetterListener(this));
		listView.setOnItemClickListener(new RegionItemClickListener(this));
		// The adapter receives the list only after Collections.sort has ordered it with
		// SortModelComparator.
		sortedModels = buildSortModels(regionNames);
		Collections.sort(sortedModels, pinyinComparator);
		adapter = new RegionSortAdapter(this, sortedModels);
		listView.setAdapter(adapter);

	}

	@Override
	protected final void onRelease() {
		super.onRelease();

		/**
		 * 设置标题
		 */
		TextView titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(R.string.user_register_tv_region);
		titleText.setVisibility(View.VISIBLE);

		// The title bar layout itself acts as the back control, and RegionSelectCancelListener
		// handles the tap.
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_titlebar);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new RegionSelectCancelListener(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to come before setContentView; calling it after
		// the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.v("UserRegionSelectActivity::onCreate", "onCreate");

		setContentView(R.layout.activity_user_region_selection);
		// onRelease runs only after setContentView, because it looks up title_tv and ll_titlebar
		// in that layout.
		onRelease();

		// 显示地区
		try {
			Log.v("UserRegionSelectActivity:: showRegion",
					"PullRegionParser is Started!");
			InputStream inputStream = getAssets().open("regions.xml");
			regionParser = new RegionParser();
			try {
				regions =  regionParser.parse(inputStream);
			} finally {
				// The stream is closed in finally whether parse returns or throws. Any exception
				// from the open, the parse or the close reaches the outer catch, which only logs
				// it.
				inputStream.close();
			}

		} catch (Exception e) {
			Log.e("UserRegionSelectActivity::showRegion()", e.getMessage());
		}

		// onPrepare must run before onInitData, because onInitData builds its models from the
		// regionNames that onPrepare fills.
		onPrepare();
		onInitData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
