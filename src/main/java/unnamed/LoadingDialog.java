/*
 * A dialog built in code instead of from a layout. The Builder holds the side in dp, the spinner
 * colour and the box colour, and build passes it to the private constructor. The constructor
 * converts the side to pixels and tints an indeterminate ProgressBar. It then centres the spinner
 * at half the side inside a rounded box and makes the window background transparent, so only the
 * box shows.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A small square with a spinner in the middle of the screen, shown while work runs.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, Builder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: size 100 at density 2.0 gives a 200 px side, a 100 px spinner and a 16 px
        // corner radius.
        int side = (int) (builder.size * density);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // SRC_IN keeps the spinner's shape but paints it entirely in textColor.
        spinner.getIndeterminateDrawable().setColorFilter(builder.textColor, PorterDuff.Mode.SRC_IN);

        GradientDrawable box = new GradientDrawable();
        box.setColor(builder.backgroundColor);
        box.setCornerRadius(8 * density);

        FrameLayout content = new FrameLayout(context);
        content.setBackground(box);
        int spinnerSide = side / 2;
        content.addView(spinner, new FrameLayout.LayoutParams(spinnerSide, spinnerSide, Gravity.CENTER));
        setContentView(content, new FrameLayout.LayoutParams(side, side));
        // Without the transparent window background, the window's own frame would show around the
        // rounded box.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        private final Context context;
        // The side of the square in dp.
        private int size = 100;
        // The spinner's colour.
        private int textColor = Color.WHITE;
        /**
         * Colour of the rounded box behind the spinner.
         */
        private int backgroundColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Each call makes a new dialog, which does not appear until show is called.
         */
        public LoadingDialog build() {
            return new LoadingDialog(context, this);
        }
    }
}
