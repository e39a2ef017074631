// Stand-in for mindorks PlaceHolderView's @Position annotation (the library is not served); read by
// reflection when PlaceHolderView binds an item.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The int field is set to the item's adapter position at each bind.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Position {}
