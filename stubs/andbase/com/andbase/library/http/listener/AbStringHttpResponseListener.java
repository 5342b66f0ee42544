/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Receives the start, the text reply or the failure, and the end of a request.
 */
package com.andbase.library.http.listener;

public abstract class AbStringHttpResponseListener {

	public void onStart() {
	}

	/** The reply body of a 2xx answer. */
	public abstract void onSuccess(int statusCode, String content);

	/** A non-2xx answer (its status and body) or a request that could not be made (status 600). */
	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onProgress(long bytesWritten, long totalSize) {
	}

	public void onFinish() {
	}
}
