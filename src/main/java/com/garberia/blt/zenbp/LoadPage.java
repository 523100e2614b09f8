/*
 * Splash screen that picks the first real screen from saved login data. If a user name, a client
 * key and a member id other than -1 are all saved, they are copied into the application Config and
 * the saved family is looked up. The app goes to MainActivity only when that family exists and its
 * birthday is not "1-1-1"; every other case goes to GuideActivity. The launch waits 2000 ms
 * through LoadPageLauncher.
 */
package com.garberia.blt.zenbp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.garberia.util.config.Config;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.entity.Family;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.helper.AppSettings;

import java.util.List;

public class LoadPage extends Activity {

	private int memberId;
	private String clientKey;
	private String savedUserName;
	private Config appConfig;

	private Class targetActivity = null;

	private void navigateTo(Class activityClass) {
		Handler handler = new Handler();
		// The handler belongs to the main thread, and the splash layout stays on screen for the
		// 2000 ms delay.
		handler.postDelayed(new LoadPageLauncher(this, activityClass), 2000);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.push(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadpage);
		// The application object is the Config that holds state shared across screens.
		appConfig = (Config) getApplicationContext();
		memberId = AppSettings.getMemberId(this);
		savedUserName = getSharedPreferences("garberia", MODE_PRIVATE).getString("userName", null);
		clientKey = AppSettings.getClientKey(this);
		if (savedUserName != null && clientKey != null && memberId != -1) {
			
			appConfig.setMemberId(memberId);
			appConfig.setClientKey(clientKey);
			appConfig.setUserName(savedUserName);

			FamilyDb familyDb = new FamilyDb(LoadPage.this);
			// The lookup uses the saved member and family ids.
			List<Family> savedFamilies = FamilyDb.queryByMemberAndFamily(AppSettings.getMemberId(LoadPage.this),
					AppSettings.getFamilyId(LoadPage.this));
			if (savedFamilies != null) {
				appConfig.setFamily(savedFamilies.get(0));
				if(!savedFamilies.get(0).getBirthday().equals("1-1-1"))
				{
					targetActivity = MainActivity.class;
				}
				else
					targetActivity = GuideActivity.class;
			} else {
				targetActivity = GuideActivity.class;
			}
		} else {
			targetActivity = GuideActivity.class;
		}
		navigateTo(targetActivity);
	}

}
