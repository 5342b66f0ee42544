/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. The table operations on entities of type T (see AbDBDaoImpl).
 */
package com.andbase.library.db.orm.dao;

import java.util.List;

public interface AbDBDao<T> {

	void startReadableDatabase();

	void startWritableDatabase();

	void closeDatabase();

	/** Inserts the entity (and its one2many children); gives the new row id, or -1. */
	long insert(T entity);

	/** Deletes the row with this @Id (and its one2many children); gives the number of rows deleted. */
	int delete(int id);

	int delete(String whereClause, String[] whereArgs);

	List<T> queryList(String selection, String[] selectionArgs);

	int queryCount(String selection, String[] selectionArgs);
}
