/*
 * Stand-in for ActiveAndroid (not served here): a small ORM over Android's SQLite, written from
 * this app's callers. See README, "stubs/".
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A stored field; its column has the field's name unless one is given. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * ActiveAndroid's Column has more attributes.
     */
    String name() default "";
}
