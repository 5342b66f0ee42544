/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Like AbTask, but the items of one queue run one after another on one worker.
 */
package com.andbase.library.asynctask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AbTaskQueue extends AbTask {

	private AbTaskQueue() {
		super(worker(1));
	}

	public static AbTaskQueue newInstance() {
		return new AbTaskQueue();
	}

	/** A pool of size threads that end when idle. */
	static ThreadPoolExecutor worker(int size) {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), THREADS);
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}
}
