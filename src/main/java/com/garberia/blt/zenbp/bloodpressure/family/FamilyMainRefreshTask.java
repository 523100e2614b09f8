/*
 * Drives the list refresh on the main thread. onPostExecute disables the list and sends code 12 to
 * the main handler if the network is available, or shows a no-network toast if not. It then
 * schedules FamilyMainRefreshDelayTask for 3 seconds later.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.MessageSender;
import com.garberia.util.net.NetworkUtil;

@SuppressLint("NewApi")
final class FamilyMainRefreshTask extends AsyncTask<Object,Object,Object> {

	final FamilyMainActivity activity;
	
	FamilyMainRefreshTask(FamilyMainActivity activity){
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// the refresh is requested on the main thread in onPostExecute
		return null;
	}
	
	@Override protected final void onPostExecute(Object result){
		activity.familyListView.setEnabled(false);
		if(NetworkUtil.isNetworkAvailable(activity.activityContext)){
			MessageSender.sendMessage(12, activity.config.getMainHandler(), null);
		}else{
			Toast.makeText(activity.activityContext, R.string.checknet_false, 800).show();
		}
		Handler handler=new Handler();
		
		// The delayed task is posted whether or not a request was sent, so the disabled list is
		// re-enabled in both cases.
		handler.postDelayed(new FamilyMainRefreshDelayTask(this), 3000);
		super.onPostExecute(result);
	}

}
