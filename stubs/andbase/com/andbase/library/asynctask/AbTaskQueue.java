/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Like AbTask, but the items of one queue run one after another on one worker.
 */
package com.andbase.library.asynctask;

public class AbTaskQueue extends AbTask {

	private AbTaskQueue() {
		super(worker(1));
	}

	public static AbTaskQueue newInstance() {
		return new AbTaskQueue();
	}
}
