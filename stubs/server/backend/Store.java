/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The in-memory store: each array in seed.json is a table of JSON records (named by the JSON field
 * names the app's models read); other top-level members are single values. One store per JVM,
 * loaded on first use; reset() reloads the seed.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {

	private static JsonObject root;
	private static Map<String, List<JsonObject>> tables;

	/** The folder holding seed.json and img/: stubs/server under the project's root (Maven's working directory). */
	static File dir() {
		return new File("stubs/server");
	}

	/** Loads seed.json, then each seed-*.json of the job areas: their tables are appended, other members set. */
	public static synchronized void reset() {
		root = read(new File(dir(), "seed.json"));
		File[] more = dir().listFiles((d, name) -> name.startsWith("seed-") && name.endsWith(".json"));
		Arrays.sort(more);
		for (File f : more) {
			for (Map.Entry<String, JsonElement> e : read(f).entrySet()) {
				if (e.getValue().isJsonArray() && root.has(e.getKey())) {
					root.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
				} else {
					root.add(e.getKey(), e.getValue());
				}
			}
		}
		tables = new HashMap<String, List<JsonObject>>();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
				tables.put(e.getKey(), rows);
			}
		}
	}

	private static JsonObject read(File f) {
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The live list of a table's records (an empty new table when the seed has none). */
	public static synchronized List<JsonObject> table(String name) {
		if (tables == null) {
			reset();
		}
		if (!tables.containsKey(name)) {
			tables.put(name, new ArrayList<JsonObject>());
		}
		return tables.get(name);
	}

	/** A top-level seed member that is not a table, e.g. "latestVersion". */
	public static synchronized JsonElement value(String name) {
		if (root == null) {
			reset();
		}
		return root.get(name);
	}

	/** Records whose field, read as a string, equals String.valueOf(value). */
	public static List<JsonObject> findAll(String table, String field, Object value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (matches(row, field, value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** Whether the record's field, read as a string, equals String.valueOf(value). */
	static boolean matches(JsonObject row, String field, Object value) {
		JsonElement e = row.get(field);
		return e != null && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value));
	}

	/** The first such record, or null. */
	public static JsonObject find(String table, String field, Object value) {
		List<JsonObject> found = findAll(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public static long nextId(String table) {
		long max = 0;
		for (JsonObject row : table(table)) {
			if (row.has("id")) {
				max = Math.max(max, row.get("id").getAsLong());
			}
		}
		return max + 1;
	}

	/** Appends the record, giving it the next id when it has none. */
	public static JsonObject add(String table, JsonObject row) {
		if (!row.has("id")) {
			row.addProperty("id", nextId(table));
		}
		table(table).add(row);
		return row;
	}

	/** Removes the records whose field equals value; answers how many went. */
	public static int remove(String table, String field, Object value) {
		int n = 0;
		for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
			if (matches(it.next(), field, value)) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	/** Newest first: by the time field (a string of the seed's time forms), then by id, both descending. */
	public static Comparator<JsonObject> newestFirst(String timeField) {
		return Comparator.comparing((JsonObject row) -> SharedRoutes.str(row, timeField)).thenComparing(row -> SharedRoutes.id(row)).reversed();
	}

	/** Page pageNum (1-based) of the list, pageSize records a page. */
	public static List<JsonObject> page(List<JsonObject> list, int pageNum, int pageSize) {
		int from = Math.max(0, (pageNum - 1) * pageSize);
		int to = Math.min(list.size(), from + pageSize);
		return from >= to ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(list.subList(from, to));
	}

	/** The page the request asks for: pageNum (default 1), pageSize (default 10). */
	public static List<JsonObject> page(List<JsonObject> list, Req req) {
		return page(list, req.i("pageNum", 1), req.i("pageSize", 10));
	}

	/** A record from key/value pairs. */
	public static JsonObject row(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], Backend.GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}
}
