/*
 * Checks the start and end frames of AnimationHelper's slide animations by reading each view's
 * attached animation through a fixed 100 px frame, as a vertical offset and an alpha.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationHelperTest {

    /** "y alpha" of the view's animation, for a 100 px tall view, at its start or its end. */
    private static String frame(View view, boolean end) {
        Animation animation = view.getAnimation();
        // Child and parent are both 100 px, so an offset of 0.6 of the height comes out as 60 px.
        animation.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        // The first getTransformation call fixes the start time at 0; 1000 ms later is taken as
        // past the end.
        animation.getTransformation(0, t);
        if (end) animation.getTransformation(1000, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return Math.round(values[Matrix.MTRANS_Y]) + " " + t.getAlpha();
    }

    @Test
    public void slidesMoveBySixtyPercentOfTheHeightAndFadeIn() {
        View top = new View(RuntimeEnvironment.getApplication());
        View bottom = new View(RuntimeEnvironment.getApplication());
        View out = new View(RuntimeEnvironment.getApplication());
        AnimationHelper.slideInFromTop(top);
        AnimationHelper.slideInFromBottom(bottom);
        AnimationHelper.slideOutAndHide(out, out);

        assertEquals("-60 0.0", frame(top, false));
        assertEquals("60 0.0", frame(bottom, false));
        // The outgoing slide ends 60 px down with alpha still 1.0, so it does not fade.
        assertEquals("60 1.0", frame(out, true));
    }
}
