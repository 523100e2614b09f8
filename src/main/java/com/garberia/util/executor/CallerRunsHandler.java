/*
 * Rejection policy that logs a refused task and then runs it straight on the thread that submitted
 * it, so that caller blocks until the task ends.
 */
package com.garberia.util.executor;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 使用调用者线程的策略，直接运行task（缺陷是可能会引起堵塞）。 
 */
public final class CallerRunsHandler implements RejectedExecutionHandler{

	@Override
	public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		Log.d("test",task.toString()+"任务队列已满：："+" 被拒绝加入队列：：");
		task.run();
	}
	
}
