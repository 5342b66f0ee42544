/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: written from this app's callers.
 * A share handed to it answers as a platform whose client is not installed.
 */
package cn.sharesdk.framework.authorize;

/** No authorization page is ever shown here, so there is no logo to hide. */
public class AuthorizeAdapter {

	public void onCreate() {
	}

	public void hideShareSDKLogo() {
	}
}
