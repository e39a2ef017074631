package unnamed;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the consent screens: layouts and views are looked up by resource name, and colour or
 * icon ids that do not exist (such as -1) are skipped.
 */
public class ConsentBaseActivity extends AppCompatActivity {

  public void setContentViewByName(String layoutName) {
    setContentView(getResources().getIdentifier(layoutName, "layout", getPackageName()));
  }

  public View findViewByName(String idName) {
    return findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
  }

  public void setStatusBarColor(int colorRes) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ResourceUtils.resourceExists(this, colorRes)) {
      getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
  }

  /**
   * Shows the icon as the action bar's up button; call after setSupportActionBar.
   */
  public void setNavigationIcon(int drawableRes) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && ResourceUtils.resourceExists(this, drawableRes)) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(drawableRes);
    }
  }
}
