/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Maps a class or field to a SQLite table or column for AbDBDaoImpl.
 */
package com.andbase.library.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
