/*
 * Shows an about page with a title set through TitleBarUtils and a text view holding the app's
 * version name.
 */
package com.garberia.blt.zenbp.set;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.myactivity.MyActivity;

public class SupportAboutActivity extends MyActivity{

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_about_activity);
		initTitleBar();
		onInitData();
	}

	@Override
    @SuppressLint("ResourceAsColor")
	protected final void initTitleBar() {
		super.initTitleBar();
		TitleBarUtils.setTitleText(this, R.string.set_support_about_we);
	}

	@Override
	protected final void onInitData(){
		super.onInitData();

		versionText = (TextView) findViewById(R.id.app_name_version_code);
		// The version text is set once, when the screen is created.
		versionText.setText(getVersionName());
	}

	 /**
	 * 返回版本名称
	 * @return 版本
	 */
	private String getVersionName(){
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		// Fallback returned when the package info lookup throws NameNotFoundException.
		String version = "v1.0";
		try{
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// The installed package's versionName gets a "v" prefix, so a versionName of "x.y"
			// shows as "vx.y".
			version = "v" + packInfo.versionName;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return version;
	}
}
