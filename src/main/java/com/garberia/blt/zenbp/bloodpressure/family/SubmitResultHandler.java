/*
 * Reacts to the result code of a family update on the thread that created the handler. Code 0
 * refreshes the app's family data, switches the loading dialog to the success text and finishes
 * the activity 1.5 seconds later through FinishDelayRunnable. Any other code shows the general
 * failure message, and the codes 6, 9, 10001, 24, 19 and 20 each add their own toast.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;

final class SubmitResultHandler extends Handler {
	final UpdateUserActivity activity ;
	
	SubmitResultHandler(UpdateUserActivity  activity){	
		this.activity = activity ;
	}
   
				@Override
				public final void handleMessage(Message msg) {

				            if(msg.what==0){
				            	
				            	activity.config.changeFamily();
	
				            	LoadingDialogManager.setLoadingMessage(R.string.submit_suceed);
				            	
				            	// The 1500 ms delay keeps the success text on screen before the
				            	// screen closes.
				            	postDelayed(new FinishDelayRunnable(this),1500);
 
				            }else {
								LoadingDialogManager.showAndDismiss(R.string.first_family_add_tip_no_submited);
					            	// Codes not listed here, such as 1111110 from uploadFamily,
					            	// get only the general failure message.
					            	switch (msg.what) {
									case 6:
											Toast.makeText(activity, R.string.first_family_add_tip_no_submited_6, 1*1000).show();
											break;
									case 9:
										Toast.makeText(activity, R.string.first_family_add_tip_no_submited_9, 1*1000).show();
										break;
									case 10001:
										Toast.makeText(activity, R.string.first_family_add_tip_no_submited_10001, 1*1000).show();
										
									  break;
									case 24:
										Toast.makeText(activity, R.string.first_family_add_tip_no_submited_24, 1*1000).show();
											break;
									case 19:
										Toast.makeText(activity, R.string.first_family_add_tip_no_submited_19, 1*1000).show();
										break;
									case 20:
										Toast.makeText(activity, R.string.first_family_add_tip_no_submited_20, 1*1000).show();
										break;

									}
				          
				           }
				}
}
