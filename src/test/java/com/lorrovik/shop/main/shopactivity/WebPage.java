package com.lorrovik.shop.main.shopactivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a browser does with the page a WebView was told to load (Robolectric's WebView loads nothing), for tests. */
public class WebPage {

	public final String url;
	public final String html;

	private WebPage(String url, String html) {
		this.url = url;
		this.html = html;
	}

	/**
	 * Fetches the WebView's last loaded URL from the backend stand-in. A network failure goes to the client's
	 * onReceivedError (answers null); a page enters the history and the client and chrome client hear of it.
	 */
	public static WebPage load(WebView view) throws IOException {
		String url = shadowOf(view).getLastLoadedUrl();
		WebViewClient client = shadowOf(view).getWebViewClient();
		String body;
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			body = s.useDelimiter("\\A").next();
		} catch (IOException e) {
			if (client != null) {
				client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
			}
			return null;
		}
		WebPage page = new WebPage(url, body);
		shadowOf(view).pushEntryToHistory(url);
		if (client != null) {
			client.onPageStarted(view, url, null);
		}
		if (shadowOf(view).getWebChromeClient() != null) {
			shadowOf(view).getWebChromeClient().onReceivedTitle(view, page.find("<title>(.*?)</title>"));
		}
		return page;
	}

	/** The page's words, without tags. */
	public String text() {
		return html.replaceAll("(?s)<script>.*?</script>|<[^>]*>", " ").replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&")
				.replaceAll("\\s+", " ");
	}

	/** The address the first link whose words contain these goes to, resolved against the page. */
	public String href(String words) {
		return URI.create(url).resolve(attr(link(words), "href")).toString();
	}

	/**
	 * Taps the link: the WebView hands its address to shouldOverrideUrlLoading (or loads it without a client), then
	 * the location its onclick sets, if any.
	 */
	public void click(WebView view, String words) {
		String a = link(words);
		go(view, href(words));
		Matcher m = Pattern.compile("location.href = '([^']*)'").matcher(attr(a, "onclick"));
		if (m.find()) {
			go(view, m.group(1));
		}
	}

	/** Runs a function of the page that sets location.href, as the activity's "javascript:function()" does. */
	public void call(WebView view, String function) {
		Matcher m = Pattern.compile("function " + function + "\\(\\) \\{ location.href = '([^']*)'").matcher(html);
		if (!m.find()) {
			fail("no function " + function + " in " + html);
		}
		go(view, URI.create(url).resolve(m.group(1)).toString());
	}

	private static void go(WebView view, String url) {
		WebViewClient client = shadowOf(view).getWebViewClient();
		if (client == null || !client.shouldOverrideUrlLoading(view, url)) {
			view.loadUrl(url);
		}
	}

	private String link(String words) {
		Matcher m = Pattern.compile("<a ([^>]*)>([^<]*)</a>").matcher(html);
		while (m.find()) {
			if (m.group(2).contains(words)) {
				return m.group(1);
			}
		}
		fail("no link \"" + words + "\" in " + html);
		return null;
	}

	private static String attr(String tag, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&") : "";
	}

	private String find(String regex) {
		Matcher m = Pattern.compile(regex).matcher(html);
		return m.find() ? m.group(1) : null;
	}
}
