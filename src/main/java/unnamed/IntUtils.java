/*
 * Tests whether an int equals zero.
 */
package unnamed;

public class IntUtils {

    public static boolean isZero(int value) {
        return value == 0;
    }
}
