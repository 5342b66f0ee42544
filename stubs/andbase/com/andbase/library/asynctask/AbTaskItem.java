/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. One unit of work handed to AbTask, AbTaskQueue or AbTaskMultiQueue.
 */
package com.andbase.library.asynctask;

public class AbTaskItem {

	private AbTaskObjectListener listener;

	public AbTaskObjectListener getListener() {
		return listener;
	}

	public void setListener(AbTaskObjectListener listener) {
		this.listener = listener;
	}

	public void setPosition(int position) {
	}
}
