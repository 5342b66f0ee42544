/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: written from this app's callers.
 * A share handed to it answers as a platform whose client is not installed.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
