/*
 * Opens MainActivity for a signed-in user. It pushes holder.activity.activity onto ActivityStack,
 * starts MainActivity with isGusetmode false, and plays the right-to-left slide transition,
 * reaching the activity through the LoginHandler that holds it.
 */
package com.garberia.blt.zenbp.user;

import android.content.Intent;

import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.util.myactivity.ActivityStack;

final class OpenMainRunnable implements Runnable {
	final LoginHandler holder;

	OpenMainRunnable(LoginHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		ActivityStack.push(holder.activity.activity);
		Intent openMainIntent = new Intent(holder.activity.activityContext,
				MainActivity.class);
		openMainIntent.putExtra("isGusetmode", false);
		holder.activity.startActivity(openMainIntent);
		holder.activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}
}
