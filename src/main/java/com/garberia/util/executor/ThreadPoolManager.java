/*
 * Creates the shared pool on start() and runs a PoolMonitor for it on a new thread. With 2 core
 * threads, a queue of 6 and at most 10 threads, up to 16 tasks fit at once, and the 17th
 * concurrent submission goes to CallerRunsHandler and runs on the caller.
 */
package com.garberia.util.executor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器。
 * 1.创建线程池，并启动监控。
 */
public final class ThreadPoolManager {

	private static int corePoolSize = 2;

	private static int maximumPoolSize = 10;

	/**
	 * Seconds, per TimeUnit.SECONDS in start, that an idle thread above the core count waits
	 * before ending.
	 */
	private static long keepAliveTime = 10;

	private static ThreadPoolExecutor pool;

	private static PoolMonitor monitor;

	/**
	 * Each call builds a new pool and a new monitor thread and overwrites both static references.
	 */
	static public void start() {
		CallerRunsHandler callerRunsPolicy = new CallerRunsHandler();
		//线程池的工厂类
		ThreadFactory threadFactory = Executors.defaultThreadFactory();

		pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
				keepAliveTime, TimeUnit.SECONDS,
				//等待队列长度为6，队列已满且线程数达到最大时，任务被拒绝。
				new ArrayBlockingQueue<Runnable>(6),
				threadFactory, callerRunsPolicy);

		monitor = new PoolMonitor(pool);
		new Thread(monitor).start();
	}

}
