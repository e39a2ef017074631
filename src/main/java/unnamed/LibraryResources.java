package unnamed;

import com.jaldalix.gpstracker.phonetracker.R;

/**
 * The consent screens' resource ids, read by field name through ResourceUtils. As the screens
 * use them, LibraryDimens holds string ids and LibraryDrawables also holds colour ids.
 */
public final class LibraryResources {

  public static final class LibraryDimens {
    public static int consent_aboutactivity_title = R.string.consent_aboutactivity_title;
    public static int consent_term_of_services_title = R.string.consent_term_of_services_title;
    public static int consent_privacy_policy_title = R.string.consent_privacy_policy_title;
  }

  public static final class LibraryDrawables {
    public static int consent_ic_back = R.drawable.consent_ic_back;
    public static int consent_statusbar_color = R.color.consent_statusbar_color;
    public static int consent_toolbar_bg_color = R.color.consent_toolbar_bg_color;
    public static int consent_toolbar_title_color = R.color.consent_toolbar_title_color;
  }

  public static final class LibraryAttrs {
  }

  public static final class LibraryStyles {
  }
}
