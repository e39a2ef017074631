/*
 * Looks up resource identifiers by name through reflection on the nested classes of
 * LibraryResources, and checks whether an identifier resolves in the app's resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public final class ResourceUtils {
  public static int getStaticIntField(Class<?> clazz, String fieldName)
      throws IllegalAccessException, NoSuchFieldException {
    // getField finds only public fields, including inherited ones; a name that is absent throws
    // NoSuchFieldException to the caller.
    final Field field = clazz.getField(fieldName);
    if (!field.isAccessible()) {
      field.setAccessible(true);
    }
    // The null receiver works because the field is static; a field whose type cannot widen to int
    // throws IllegalArgumentException.
    return field.getInt(null);
  }

  public static int getAttrId(String attrName)
      throws IllegalAccessException, NoSuchFieldException {
    return getStaticIntField(LibraryResources.LibraryAttrs.class, attrName);
  }

  public static boolean resourceExists(Context context, int id) {
    try {
      // An unknown identifier makes getResourceName throw NotFoundException, which is turned into
      // false.
      final String idName = context.getResources().getResourceName(id);
      return idName != null;
    } catch (Resources.NotFoundException e) {
      return false;
    }
  }

  public static int getStyleId(String styleName)
      throws IllegalAccessException, NoSuchFieldException {
    return getStaticIntField(LibraryResources.LibraryStyles.class, styleName);
  }

  public static int getDimenId(String dimenName)
      throws IllegalAccessException, NoSuchFieldException {
    return getStaticIntField(LibraryResources.LibraryDimens.class, dimenName);
  }

  public static int getDrawableId(String drawableName)
      throws IllegalAccessException, NoSuchFieldException {
    return getStaticIntField(LibraryResources.LibraryDrawables.class, drawableName);
  }
}
