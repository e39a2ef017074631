/*
 * Spring system subclass made only through create(), which passes the looper from
 * DialogOptionsFactory.createDefault() to BaseSpringSystem.
 */
package unnamed;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SpringLooper;

public class PlainDialog extends BaseSpringSystem {


    public static PlainDialog create() {
        return new PlainDialog(DialogOptionsFactory.createDefault());
    }

    private PlainDialog(SpringLooper options) {
        super(options);
    }
}
