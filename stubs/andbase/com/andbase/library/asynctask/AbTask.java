/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Runs each item's getObject() on a background thread and its update(result)
 * on the main thread; each item runs at once on a thread of its own.
 */
package com.andbase.library.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AbTask {

	private static final ThreadFactory THREADS = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AbTask");
			t.setDaemon(true);
			return t;
		}
	};

	private static final ExecutorService POOL = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>(), THREADS);

	/** A pool of size threads that end when idle, for the queues. */
	static ThreadPoolExecutor worker(int size) {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), THREADS);
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	private final ExecutorService executor;

	private final List<Future<?>> futures = new CopyOnWriteArrayList<Future<?>>();

	private volatile boolean cancelled;

	public AbTask() {
		this(POOL);
	}

	AbTask(ExecutorService executor) {
		this.executor = executor;
	}

	public static AbTask newInstance() {
		return new AbTask();
	}

	public void execute(final AbTaskItem item) {
		for (Future<?> done : futures) {
			if (done.isDone()) {
				futures.remove(done);
			}
		}
		futures.add(executor.submit(new Runnable() {
			@Override
			public void run() {
				final AbTaskObjectListener listener = item.getListener();
				final Object result;
				try {
					result = listener.getObject();
				} catch (RuntimeException e) {
					Log.e("AbTask", "getObject failed", e);
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled) {
							listener.update(result);
						}
					}
				});
			}
		}));
	}

	/** Drops the items not run yet and the updates not delivered yet; may interrupt a running one. */
	public void cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		for (Future<?> future : futures) {
			future.cancel(mayInterruptIfRunning);
		}
	}
}
