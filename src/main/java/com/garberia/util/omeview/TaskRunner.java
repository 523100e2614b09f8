package com.garberia.util.omeview;

import android.os.Handler;

public final class TaskRunner {
    private Runnable task;
    private static String prefix = "";
	private static String suffix = "";
	private Handler handler;
    
	/**
	 * Posts task to handler's queue; both must be set before this call.
	 */
	public final void runTask() {
		this.handler.post(this.task);
	}

	/**
	 * Removes the task if it is still waiting in handler's queue.
	 */
	public final void stop() {
		this.handler.removeCallbacks(this.task);
	}
}
