// Stand-in for mindorks PlaceHolderView's @Resolve annotation (the library is not served); read by
// reflection when PlaceHolderView binds an item.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method (no arguments) runs each time the item is bound to its row, after its views are set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Resolve {}
