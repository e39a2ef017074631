/*
 * Coerces Firestore values to Double, String, Integer, Float, Boolean or Long, returning null for
 * null input, failed parsing or any other target class.
 */
package unnamed;

public class ValueConverter {

    public static <T> T convert(Object data, Class<T> clz) {
        if (data == null) return null;
        try {
            String strValue = String.valueOf(data);
            T value = null;
            if (clz == Double.class) {
                value = (T) Double.valueOf(Double.parseDouble(strValue));
            } else if (clz == String.class) {
                value = (T) strValue;
            } else if (clz == Integer.class) {
                // Floating input truncates toward zero, so 3.9 gives 3 and -2.5 gives -2; other
                // input is parsed from its string, so Long 7 gives 7 but the string "7.5" fails
                // and yields null.
                if (data instanceof Double) {
                    value = (T) Integer.valueOf(((Double) data).intValue());
                } else if (data instanceof Float) {
                    value = (T) Integer.valueOf(((Float) data).intValue());
                } else {
                    value = (T) Integer.valueOf(Integer.parseInt(strValue));
                }
            } else if (clz == Float.class) {
                value = (T) Float.valueOf(Float.parseFloat(strValue));
            } else if (clz == Boolean.class) {
                // Any string other than true, ignoring case, gives false.
                value = (T) Boolean.valueOf(Boolean.parseBoolean(strValue));
            } else if (clz == Long.class) {
                if (data instanceof Double) {
                    value = (T) Long.valueOf(((Double) data).longValue());
                } else if (data instanceof Float) {
                    value = (T) Long.valueOf(((Float) data).longValue());
                } else {
                    value = (T) Long.valueOf(Long.parseLong(strValue));
                }
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
