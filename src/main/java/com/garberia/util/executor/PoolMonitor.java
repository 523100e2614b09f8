/*
 * Polling loop meant to run on its own thread: while running is true it sleeps three seconds per
 * pass and reads nothing from the held executor.
 */
package com.garberia.util.executor;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池监控类
 */
public final class PoolMonitor implements Runnable{

	private ThreadPoolExecutor executor;

	private int intervalSeconds;

	private boolean running = true;

	/**
	 * 监控线程池，轮询间隔固定为3秒。
	 *
	 * @param executor 被监控的线程池
	 */
	public PoolMonitor(ThreadPoolExecutor executor) {
		this.executor = executor;
		intervalSeconds = 3;
	}

	@Override
	public final void run() {
		while (running) {
			try {
				//休眠指定的毫秒，进行监控的频率。
				Thread.sleep(intervalSeconds*1000);
			} catch (InterruptedException e) {
				// An interrupt is printed and the loop goes on, so interrupting the thread does
				// not end it.
				e.printStackTrace();
			}
		}
	}

}
