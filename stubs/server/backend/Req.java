/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * One request: its parameters merged from the query string and the body (form, JSON object, or
 * multipart, whose files are saved in the upload folder).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {

	private static int saved;

	public final String path;
	public final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, List<File>> files = new HashMap<String, List<File>>();
	String replyType;

	Req(HttpExchange ex, String path, File uploads) throws IOException {
		this.path = path;
		form(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type.toLowerCase();
		byte[] body = readAll(ex.getRequestBody());
		String text = new String(body, StandardCharsets.UTF_8);
		if (type.startsWith("multipart/")) {
			multipart(body, type, uploads);
		} else if (type.contains("json") || (type.isEmpty() && text.trim().startsWith("{"))) {
			JsonElement json = JsonParser.parseString(text);
			if (json.isJsonObject()) {
				for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
					JsonElement v = e.getValue();
					if (!v.isJsonNull()) {
						params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
					}
				}
			}
		} else {
			form(text);
		}
	}

	public String p(String name) {
		return params.get(name);
	}

	public int i(String name, int dflt) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	public long l(String name, long dflt) {
		try {
			return Long.parseLong(p(name).trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** The files uploaded under a multipart field name, in order; empty when none. */
	public List<File> files(String name) {
		List<File> list = files.get(name);
		return list == null ? Collections.<File>emptyList() : list;
	}

	/** Sets the reply's content type (else JSON, HTML for a String starting with "<", octet-stream for bytes). */
	public void type(String contentType) {
		replyType = contentType;
	}

	private void form(String s) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} else if (!pair.isEmpty()) {
				params.put(URLDecoder.decode(pair, "UTF-8"), "");
			}
		}
	}

	private void multipart(byte[] body, String type, File uploads) throws IOException {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!m.find()) {
			return;
		}
		byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, gap, start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
				System.arraycopy(body, headEnd + 4, content, 0, content.length);
				String name = attr(head, "name");
				String filename = attr(head, "filename");
				if (name != null && filename != null) {
					String safe = new File(filename).getName().replaceAll("[^A-Za-z0-9._-]", "_");
					File f = new File(uploads, (++saved) + "_" + safe);
					Files.write(f.toPath(), content);
					if (!files.containsKey(name)) {
						files.put(name, new ArrayList<File>());
					}
					files.get(name).add(f);
				} else if (name != null) {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
