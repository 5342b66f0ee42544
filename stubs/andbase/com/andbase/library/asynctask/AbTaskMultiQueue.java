/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Like AbTask, but the items share a small pool of workers.
 */
package com.andbase.library.asynctask;

public class AbTaskMultiQueue extends AbTask {

	private static AbTaskMultiQueue instance;

	private AbTaskMultiQueue() {
		super(worker(3));
	}

	public static synchronized AbTaskMultiQueue getInstance() {
		if (instance == null) {
			instance = new AbTaskMultiQueue();
		}
		return instance;
	}
}
