/*
 * Lists the family members held by the application Config and switches between the list and an
 * empty placeholder. onCreate reads the members in onPrepare, finds views and attaches listeners
 * in onInitData, binds the adapter in setupList, then sets up the title bar, and each step relies
 * on fields set by the one before. A FamilyMainDeleteHandler is stored in Config in onCreate and
 * cleared in onDestroy if it is still the registered one. Going back starts MainActivity before
 * this screen finishes.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.bloodpressure.family.adapter.FamilyAdapter;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.config.Config;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.omeview.MyListView;

import java.util.List;

public class FamilyMainActivity extends MyActivity {

	MyListView familyListView = null;
	private View userListContainer;
	private Handler handler;
	private LinearLayout addFamilyLayout;
	private Button addUserButton;
	TextView editButton;
	/**
	 * The list returned by config.getFamilys(), handed to the adapter in setupList.
	 */
	List families;
	private int position = 0;
	private final int mode = 0;
	private boolean isEmpty = true;
	private Boolean defaultFlag = true;
	/**
	 * Read only when setupList builds the adapter, so later changes do not reach that adapter
	 * through this field.
	 */
	boolean editMode = false;
	private View emptyView;
	FamilyAdapter familyAdapter;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_family_show_user);
		// config must be assigned before onPrepare reads the member list from it.
		config = (Config) this.getApplicationContext();
		onPrepare();
		onInitData();
		setupList();
		onRelease();
		handler = new FamilyMainDeleteHandler(this);
		// Stored in Config so that code holding the Config can reach this screen's handler until
		// onDestroy.
		config.setFamilyHandler(handler);
	}

	@Override
	protected final void onPrepare() {
		super.onPrepare();
		families = config.getFamilys();
		Log.e("devtag", "init---------11111-----------------" + families.size());
		// Computed once here; setupList uses it to choose between the list and the empty view.
		isEmpty = families == null || families.size() == 0;
	}

	@Override
	protected final void onInitData() {
		familyListView = (MyListView) this.findViewById(R.id.lv_user_management);
		addFamilyLayout = (LinearLayout) this.findViewById(R.id.bottom_add_family);
		addFamilyLayout.setOnClickListener(new FamilyMainAddUserListener(this));
		addUserButton = (Button) this.findViewById(R.id.more_ib_add_user);
		addUserButton.setOnClickListener(new FamilyMainAddUserClickListener(this));
		familyListView.setOnRefreshListener(new FamilyMainRefreshListener(this));
		
	
		super.onInitData();
	}

	protected final void setupList() {
		Log.e("devtag", "init---------2222----------------" + families.size());
		// familyListView must already be found by onInitData before the adapter is bound to it.
		familyAdapter = new FamilyAdapter(this, families, editMode);
		familyListView.bindAdapter(familyAdapter);
		familyListView.setOnItemClickListener(new FamilyMainItemClickListener(this));
		userListContainer = this.findViewById(R.id.first_include_user);
		emptyView = this.findViewById(R.id.first_include_user_null);
		// With no members the list container is hidden and the placeholder shown, and the reverse
		// otherwise.
		if (isEmpty) {
			userListContainer.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			userListContainer.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onRelease() {
		super.onRelease();
		TitleBarUtils.setTitleText(this, R.string.first_family_title_name);
		TitleBarUtils.initBackButton(this).setOnClickListener(new FamilyMainCloseListener(this));
		editButton = TitleBarUtils.initRightButton(this,R.string.first_family_title_right_tv_edit);
		editButton.setOnClickListener(new FamilyMainEditToggleListener(this));
	}

	@Override
	public void onBackPressed() {
		// MainActivity is started before super.onBackPressed finishes this screen, using the same
		// slide animation as other closing screens.
		startActivity(new Intent(FamilyMainActivity.this, MainActivity.class));
		overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Unregisters the handler, unless a newer family screen has registered its own.
		if (config.getFamilyHandler() == handler) {
			config.setFamilyHandler(null);
		}
		super.onDestroy();
	}

}
