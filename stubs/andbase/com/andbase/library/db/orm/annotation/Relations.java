/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Marks a one-to-many list stored in table name, joined by foreignKey.
 */
package com.andbase.library.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Relations {
	String name();

	String type();

	String action();

	String foreignKey();
}
