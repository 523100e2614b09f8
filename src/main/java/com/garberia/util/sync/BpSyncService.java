/*
 * Starts a blood pressure record sync on a separate thread through ThreadUtils by passing every
 * argument to a SyncTask, which posts failures to the given Handler.
 */
package com.garberia.util.sync;

import android.content.Context;
import android.os.Handler;

import com.garberia.util.ThreadUtils;
import com.garberia.util.config.Config;

/**
 * 血压数据同步服务
 */
public final class BpSyncService {

	public final void sync(Context context, Handler handler, Config config, int familyChange) {
		ThreadUtils.startThread(new SyncTask(this, config, context, familyChange, handler));
	}

}
