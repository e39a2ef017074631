// Stand-in for mindorks PlaceHolderView's @Click annotation (the library is not served); read by
// reflection when PlaceHolderView binds an item.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method (no arguments) runs when the view with this id in the item's row is clicked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Click {
    int value();
}
