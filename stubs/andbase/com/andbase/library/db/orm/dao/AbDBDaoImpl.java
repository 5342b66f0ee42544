/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Stores entities of T in SQLite through the @Table/@Column/@Id/@Relations
 * annotations on T, creating the tables on first use; values always go in as ? parameters.
 */
package com.andbase.library.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.andbase.library.db.orm.annotation.Column;
import com.andbase.library.db.orm.annotation.Id;
import com.andbase.library.db.orm.annotation.Relations;
import com.andbase.library.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class AbDBDaoImpl<T> implements AbDBDao<T> {

	private final SQLiteOpenHelper helper;

	private final Class<T> clazz;

	private SQLiteDatabase db;

	public AbDBDaoImpl(SQLiteOpenHelper helper, Class<T> clazz) {
		this.helper = helper;
		this.clazz = clazz;
	}

	@Override
	public void startReadableDatabase() {
		db = helper.getReadableDatabase();
		createTables(clazz);
	}

	@Override
	public void startWritableDatabase() {
		db = helper.getWritableDatabase();
		createTables(clazz);
	}

	@Override
	public void closeDatabase() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		db = null;
	}

	@Override
	public long insert(T entity) {
		long id = insert(entity, null, 0);
		if (id > 0) {
			for (Field f : relations(clazz, "insert")) {
				List<?> children = (List<?>) get(f, entity);
				if (children != null) {
					for (Object child : children) {
						insert(child, f.getAnnotation(Relations.class).foreignKey(), id);
					}
				}
			}
		}
		return id;
	}

	@Override
	public int delete(int id) {
		String idArg = String.valueOf(id);
		for (Field f : relations(clazz, "delete")) {
			Relations r = f.getAnnotation(Relations.class);
			db.delete(table(childClass(f)), r.foreignKey() + "=?", new String[] { idArg });
		}
		return db.delete(table(clazz), column(idField(clazz)) + "=?", new String[] { idArg });
	}

	@Override
	public int delete(String whereClause, String[] whereArgs) {
		return db.delete(table(clazz), whereClause, whereArgs);
	}

	@Override
	public List<T> queryList(String selection, String[] selectionArgs) {
		List<T> list = query(clazz, selection, selectionArgs);
		Field idField = idField(clazz);
		for (Field f : relations(clazz, "query")) {
			String fk = f.getAnnotation(Relations.class).foreignKey();
			for (T entity : list) {
				set(f, entity, query(childClass(f), fk + "=?", new String[] { String.valueOf(get(idField, entity)) }));
			}
		}
		return list;
	}

	@Override
	public int queryCount(String selection, String[] selectionArgs) {
		return (int) DatabaseUtils.queryNumEntries(db, table(clazz), selection, selectionArgs);
	}

	/** Inserts one row of any mapped class; foreignKey, when given, is set to foreignId. */
	private long insert(Object entity, String foreignKey, long foreignId) {
		ContentValues values = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			if (f.getAnnotation(Id.class) == null) {
				put(values, column(f), get(f, entity));
			}
		}
		if (foreignKey != null) {
			values.put(foreignKey, foreignId);
		}
		long id = db.insert(table(entity.getClass()), null, values);
		Field idField = idField(entity.getClass());
		if (id > 0 && idField != null) {
			Class<?> type = idField.getType();
			set(idField, entity, type == long.class || type == Long.class ? (Object) id : (Object) (int) id);
		}
		return id;
	}

	private <E> List<E> query(Class<E> type, String selection, String[] selectionArgs) {
		List<E> list = new ArrayList<E>();
		Cursor cursor = db.query(table(type), null, selection, selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				E entity = newInstance(type);
				for (Field f : columns(type)) {
					int index = cursor.getColumnIndex(column(f));
					if (index >= 0 && !cursor.isNull(index)) {
						set(f, entity, read(cursor, index, f.getType()));
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** CREATE TABLE IF NOT EXISTS for the class and its one2many child classes. */
	private void createTables(Class<?> type) {
		createTable(type, null);
		for (Field f : relations(type, null)) {
			createTable(childClass(f), f.getAnnotation(Relations.class).foreignKey());
		}
	}

	/** The table of a class; foreignKey, when given and not a field of it, is added as a column. */
	private void createTable(Class<?> type, String foreignKey) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
		String sep = "";
		for (Field f : columns(type)) {
			sql.append(sep).append(column(f)).append(' ');
			sql.append(f.getAnnotation(Id.class) != null ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
			sep = ", ";
		}
		if (foreignKey != null && !hasColumn(type, foreignKey)) {
			sql.append(sep).append(foreignKey).append(" INTEGER");
		}
		db.execSQL(sql.append(')').toString());
	}

	private static String table(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		return t != null ? t.name() : type.getSimpleName();
	}

	private static String column(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getAnnotation(Column.class) != null) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static boolean hasColumn(Class<?> type, String name) {
		for (Field f : columns(type)) {
			if (column(f).equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type)) {
			if (f.getAnnotation(Id.class) != null) {
				return f;
			}
		}
		return null;
	}

	/** The one2many fields of the type whose action names the given operation (all when null). */
	private static List<Field> relations(Class<?> type, String action) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Relations r = f.getAnnotation(Relations.class);
				if (r != null && "one2many".equals(r.type()) && (action == null || r.action().contains(action))) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/** The element class of a List<Child> field. */
	private static Class<?> childClass(Field f) {
		return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
	}

	/** The app's columns are int, long (either boxed or not) or String. */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
			return "INTEGER";
		}
		return "TEXT";
	}

	private static void put(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof Integer) {
			values.put(name, (Integer) value);
		} else if (value instanceof Long) {
			values.put(name, (Long) value);
		} else {
			values.put(name, value.toString());
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		return cursor.getString(index);
	}

	private static <E> E newInstance(Class<E> type) {
		try {
			java.lang.reflect.Constructor<E> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("no no-argument constructor in " + type.getName(), e);
		}
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field f, Object entity, Object value) {
		try {
			f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
