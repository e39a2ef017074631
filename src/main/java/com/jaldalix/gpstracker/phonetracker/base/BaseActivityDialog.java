package com.jaldalix.gpstracker.phonetracker.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens shown as a dialog over the app: sets the subclass's content (a layout id
 * or a view) and binds its views.
 */
public abstract class BaseActivityDialog extends AppCompatActivity {

    private Unbinder unbinder;

    /**
     * A layout resource id, or a View.
     */
    protected abstract Object getContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object content = getContentLayout();
        if (content instanceof View) {
            setContentView((View) content);
        } else {
            setContentView((Integer) content);
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
