/*
 * Fixed integer resource identifiers grouped by kind, which the update dialog uses to find its
 * views and pick its theme. Each value has to equal the identifier the build generates for the
 * resource of the same name, because lookups happen at runtime and nothing here checks them.
 */
package unnamed;

public final class AppResources {

  /**
   * View identifiers; UpdateDialog.bindViews passes ten of them to findViewById, and a value with
   * no matching view in the inflated layout gives null there, so any later call on that view
   * throws a NullPointerException.
   */
  public static final class AppIds {
    public static final int divider = 2131296478;
    public static final int vHeader = 2131296989;
    public static final int ivAppIcon = 2131296562;
    public static final int pbChecking = 2131296729;
    public static final int tvCheckingForUpdates = 2131296879;
    public static final int tvHeaderTitle = 2131296882;
    public static final int tvHeaderSubtitle = 2131296881;
    public static final int tvUpdateContent = 2131296883;
    public static final int btnCancelRequest = 2131296392;
    public static final int btnUpdate = 2131296393;
    public static final int end = 2131296489;
    public static final int bottom = 2131296364;
    public static final int top = 2131296870;
    public static final int start = 2131296830;
    public static final int parent = 2131296726;

    public static final int packed = 2131296724;
    public static final int spread_inside = 2131296825;
    public static final int spread = 2131296824;

    public static final int none = 2131296716;
    public static final int updateContainer = 2131296986;
    public static final int tvDialogTitle = 2131296880;
    public static final int btn_negative = 2131296395;
    public static final int btn_positive = 2131296396;

    public static final int gone = 2131296514;
    public static final int vButtonContainer = 2131296988;
    public static final int invisible = 2131296556;
    public static final int wrap = 2131297032;
    public static final int barrier = 2131296359;
    public static final int dimensions = 2131296475;
    public static final int direct = 2131296476;
    public static final int chains = 2131296419;
    public static final int percent = 2131296730;
    public static final int left = 2131296664;
    public static final int right = 2131296758;
    public static final int standard = 2131296829;

  }

  /**
   * Theme identifiers; UpdateDialogStyle passes dialog_simple_theme to its base style.
   */
  public static final class AppStyles {
    public static final int dialog_simple_theme = 2131492958;
    public static final int dialog_material_theme = 2131492956;
  }

  /**
   * Drawable identifiers for the default update icons and the button background.
   */
  public static final class AppDrawables {
    public static final int ic_def_update_large_icon = 2131231160;
    public static final int simple_dlg_update_btn_bg = 2131231337;
    public static final int ic_def_update_small_icon = 2131231161;
  }

}
