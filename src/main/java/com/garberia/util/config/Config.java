/*
 * Application subclass that holds one process-wide session: the member's id, key and name, the
 * chosen family and family list, the connected peripheral, a worker pool, and Handlers that
 * screens register through setters. The two family-change methods raise update flags and post
 * CHANGE_FAMILY as an empty message to each of their target Handlers that is set, skipping null
 * ones. getFamilys reloads the list from FamilyDb on every call. cleanData resets the user fields
 * and five of the Handlers.
 */
package com.garberia.util.config;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.garberia.blt.zenbp.R;
import com.garberia.util.FamilyAvatarLoader;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.entity.Family;
import com.garberia.util.entity.Peripheral;
import com.garberia.util.executor.ThreadPoolManager;

import java.util.List;

public class Config extends Application {
	//system

	public static final int CHANGE_FAMILY = 12;
	// user
	private int memberId;
	private String clientKey;
	private String userName;
	private Family family;
	/**
	 * Raw list whose elements getFamilys casts to Family; each getFamilys call replaces it, so a
	 * list passed to setFamily(List) lasts only until the next read.
	 */
	private List familys;
	private Peripheral connectPreipheralOpsition;

	private ThreadPoolManager workerPool = null;// 线程池管理,

	/**
	 * Both change methods set this to true, getFamilys only logs it, and nothing here resets it.
	 */
	private boolean isFamilysUpdate = false;
	// activity view handler
	private Handler homeFragmentHandler;
	private Handler historyFragmentHandler;
	private Handler bPMeasurementFragment;
	private Handler familyHandler;
	private Handler myFragmentHandler;
	private Handler popHandler;
	private Handler mainHandler;
	private Handler homePageHandler;
	private Handler setMainFragmentHandler;

	@Override
	public void onCreate() {
		super.onCreate();


		// On API 24 and later this installs a VM policy built with no detections, replacing the VM
		// policy that was in effect before.
		if (Build.VERSION.SDK_INT >= 24) {
			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
			StrictMode.setVmPolicy(vmPolicy);
		}

	}

	public Peripheral getConnectPreipheralOpsition() {
		return this.connectPreipheralOpsition;
	}

	public Family getFamily() {
		return this.family;
	}

	/**
	 * familys is cleared in place before being dropped, so a caller still holding the list from
	 * getFamilys sees it emptied.
	 */
	public void cleanData() {
		if (family != null) {
			this.family = null;
		}
        if (familys != null){
            familys.clear();
			familys = null;
        }

		this.userName = null;
		// -1 matches the default that AppPrefs.getMemberId returns when no id is stored.
		this.memberId = -1;
		this.clientKey = null;

		// Only these five Handlers are dropped; the pop, main, home page and set-main Handlers,
		// the worker pool, the peripheral and the update flag keep their values.
		this.homeFragmentHandler = null;
		this.historyFragmentHandler = null;
		this.bPMeasurementFragment = null;
		this.familyHandler = null;
		this.myFragmentHandler = null;
	}

	public Handler getBPMeasurementFragment() {
		return this.bPMeasurementFragment;
	}

	public String getClientKey() {

		return this.clientKey;
	}

	public List getFamilys() {
		Log.e("muk", "getFamilys...." + isFamilysUpdate);
		// A FamilyDb is built with the application context before the static queryAll runs; the
		// instance itself is not kept.
		new FamilyDb(getApplicationContext());
		familys = FamilyDb.queryAll();
		Log.e("muk", "loadview,duoshao" + familys.size());

		// Outside a CN-country locale, an entry named with the bp_userA or bp_userB text is
		// renamed in place to first_bp_userA or first_bp_userB, and other names are left as they
		// are.
		if(!this.getResources().getConfiguration().locale.getCountry().equals("CN"))
		{
			String first_bp_userA = getResources().getString(R.string.first_bp_userA);
			String first_bp_userB = getResources().getString(R.string.first_bp_userB);
				for(int i = 0;i<familys.size();i++)
				{
					if(((Family)(familys.get(i))).getName().equals(getResources().getString(R.string.bp_userA)))
					  ((Family)familys.get(i)).setName(first_bp_userA);
			          else if(((Family)(familys.get(i))).getName().equals(getResources().getString(R.string.bp_userB)))
						((Family)familys.get(i)).setName(first_bp_userB);

				}
		}

		return familys;
	}

	public Handler getHistoryFragmentHandler() {
		return this.historyFragmentHandler;
	}

	public Handler getHomeFragmentHandler() {

		return this.homeFragmentHandler;
	}

	public int getMemberId() {
		return this.memberId;
	}

	public String getUserName() {
		return this.userName;
	}

	public ThreadPoolManager getWorkerPool() {
		return workerPool;
	}

	public void sendbPMeasurementHandler(int m) {
		// With no Handler set the message is dropped with no error, as in the other send methods.
		if (this.bPMeasurementFragment != null) {
			this.bPMeasurementFragment.sendEmptyMessage(m);
		}

	}

	public void sendhistoryHandler(int m) {
		if (this.historyFragmentHandler != null) {
			this.historyFragmentHandler.sendEmptyMessage(m);
		}

	}

	public void sendFamilyHandler(int m) {
		if (this.familyHandler != null) {
			this.familyHandler.sendEmptyMessage(m);
		}

	}

	/**
	 * Notifies the BP measurement and history Handlers; changeFamily2 differs only in notifying
	 * the family Handler instead of the BP measurement one.
	 */
	public void changeFamily() {
		this.isFamilysUpdate = true;
		FamilyAvatarLoader.avatarsChanged = true;
		sendbPMeasurementHandler(CHANGE_FAMILY);
		sendhistoryHandler(CHANGE_FAMILY);
	}

	public void changeFamily2() {
		this.isFamilysUpdate = true;
		FamilyAvatarLoader.avatarsChanged = true;
		sendFamilyHandler(CHANGE_FAMILY);
		sendhistoryHandler(CHANGE_FAMILY);
	}

	public void setBPMeasurementFragment(Handler handler) {
		this.bPMeasurementFragment = handler;
	}

	public void setClientKey(String clientKey) {

		this.clientKey = clientKey;
	}

	public Handler getFamilyHandler() {
		return familyHandler;
	}

	public void setFamilyHandler(Handler familyHandler) {
		this.familyHandler = familyHandler;
	}

	public void setConnectPreipheralOpsition(
			Peripheral connectPreipheralOpsition) {
		this.connectPreipheralOpsition = connectPreipheralOpsition;
	}

	public void setFamily(Family family) {
		this.family = family;
	}

	public void setFamily(List familys) {
		this.familys = familys;
	}

	public void setHistoryFragmentHandler(Handler handler) {
		this.historyFragmentHandler = handler;
	}

	public void setHomeFragmentHandler(Handler handler) {
		this.homeFragmentHandler = handler;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Handler getMyFragmentHandler() {
		return myFragmentHandler;
	}

	public void setMyFragmentHandler(Handler myFragmentHandler) {
		this.myFragmentHandler = myFragmentHandler;
	}

	public void setWorkerPool(ThreadPoolManager workerPool) {
		this.workerPool = workerPool;
	}

	public Handler getPopHandler() {
		return popHandler;
	}

	public void setPopHandler(Handler popHandler) {
		this.popHandler = popHandler;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}

	public Handler getHomePageHandler() {
		return homePageHandler;
	}

	public void setHomePageHandler(Handler homePageHandler) {
		this.homePageHandler = homePageHandler;
	}

	public Handler getSetMainFragmentHandler() {
		return setMainFragmentHandler;
	}

	public void setSetMainFragmentHandler(Handler setMainFragmentHandler) {
		this.setMainFragmentHandler = setMainFragmentHandler;
	}
}
