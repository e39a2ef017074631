// Stand-in for mindorks PlaceHolderView's @Layout annotation (the library is not served); read by
// reflection when PlaceHolderView binds an item.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout resource inflated for each row of the annotated item class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
