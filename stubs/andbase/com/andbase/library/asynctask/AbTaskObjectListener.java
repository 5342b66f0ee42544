/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. The work of a task: getObject() in the background, update(result) after it
 * on the main thread.
 */
package com.andbase.library.asynctask;

public abstract class AbTaskObjectListener {

	public abstract <T> T getObject();

	public abstract <T> void update(T result);
}
