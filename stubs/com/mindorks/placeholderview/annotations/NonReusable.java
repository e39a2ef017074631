// Stand-in for mindorks PlaceHolderView's @NonReusable annotation (the library is not served); read by
// reflection when PlaceHolderView binds an item.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Each item of the annotated class keeps its own row view, never shared with another item.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NonReusable {}
