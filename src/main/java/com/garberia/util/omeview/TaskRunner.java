package com.garberia.util.omeview;

import android.os.Handler;

public final class TaskRunner {
    private Runnable task;
    private static String prefix = "";
	private static String suffix = "";
	private Handler handler;

	public TaskRunner(Handler handler, Runnable task) {
		this.handler = handler;
		this.task = task;
	}
    
	/**
	 * Posts task to handler's queue.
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
