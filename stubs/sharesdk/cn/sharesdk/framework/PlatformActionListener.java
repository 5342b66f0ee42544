/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: written from this app's callers.
 * A share handed to it answers as a platform whose client is not installed.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
