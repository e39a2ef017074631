/*
 * Shows a right-aligned popup menu over a blurred snapshot of the activity, in a full-screen
 * window added through WindowManager. Items are appended with addItem. show records the member,
 * places the item list beside an anchor, blurs the screen behind it and runs a two-stage scale-in.
 * dismiss runs the reverse and then removes the window. Every item click passes the member from
 * the latest show to its listener. Both paths share the animating flag, so a call that arrives
 * mid-animation is dropped.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

public class PopupMenuWindow {

    /**
     * Set by show and kept until the next show.
     */
    private MemberDetails selectedItem;

    private Activity activity;
    private ViewGroup contentView; // 最外层view
    private ViewGroup itemContainer;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    private boolean showing; // view是否展示在背后
    /**
     * Set at the start of show and dismiss and cleared only by the last step of each animation
     * chain; calls made in between are ignored.
     */
    private boolean animating; // 是否正在执行动画

    /**
     * Milliseconds for the main scale step and for both background fades.
     */
    private final int animDuration = 250;

    public PopupMenuWindow(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        setupViews();
    }

    /**
     * The window covers the whole screen, so a tap anywhere outside an item reaches contentView
     * and dismisses the menu.
     */
    public void setupViews() {
        contentView = (ViewGroup) View.inflate(activity, R.layout.ds, null);
        itemContainer = contentView.findViewById(R.id.k_);

        // init parameters
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.RGBA_8888;// 设置透明背景
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // click to dismiss
        contentView.setOnClickListener(v -> dismiss());

        // dismiss when click back key
        contentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && showing)
                dismiss();
            // Returning showing consumes every key while the menu is up, not just back, and lets
            // keys through once dismissal has started.
            return showing;
        });
    }

    /**
     * Items stack in insertion order, which matters because show treats the child at index 0
     * specially. With a null listener a click does nothing, not even dismiss.
     */
    public void addItem(int resId, String text, OnSelectListener listener) {
        // item view
        View view = View.inflate(activity, R.layout.du, null);
        TextView textView = view.findViewById(R.id.qj);
        AppCompatImageView imageView = view.findViewById(R.id.in);

        imageView.setImageResource(resId);
        textView.setText(text);

        // item click listener
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(selectedItem);
                dismiss();
            }
        });

        // layoutParams
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.RIGHT;
        view.setLayoutParams(params);

        // add item
        itemContainer.addView(view);
    }

    @SuppressLint("RtlHardcoded")
    public void show(final Context context, MemberDetails member, View anchor, int position) {
        // The member is stored before the animating check, so a call dropped mid-animation still
        // replaces selectedItem.
        if (member == null) return;
        this.selectedItem = member;

        // show item according to the member details.
        if (animating) return;
        animating = true;
        try {

            // position is the member's row in the list: the first row (0) shows just the first
            // item, and any other row shows all items.
            if (position == 0) {
                for (int i = 0; i < itemContainer.getChildCount(); i++) {
                    if (i == 0) {
                        continue;
                    }
                    itemContainer.getChildAt(i).setVisibility(View.GONE);
                }
            } else {
                for (int i = 0; i < itemContainer.getChildCount(); i++) {
                    if (i == 0) {
                        continue;
                    }
                    itemContainer.getChildAt(i).setVisibility(View.VISIBLE);

                }
            }

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;

            // get actionView's location on the screen.
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // measure menu view.
            itemContainer.measure(0, ViewGroup.LayoutParams.WRAP_CONTENT);

            // measure status bar
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            // The top of the visible frame serves as the status bar offset for y below.
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

            // set content view's coordination
            float x = location[0] + anchor.getWidth() - itemContainer.getMeasuredWidth();
            // x aligns the menu's right edge with the anchor's: anchor at 600, width 100, menu 300
            // wide gives 400. In the upper half the menu starts at the anchor's top plus the
            // inset; otherwise it ends above it. Screen 2000, anchor at 1500, inset 60 and menu
            // 400 high give y = 1040.
            float y;
            if (location[1] < screenHeight / 2) {
                y = location[1] + rectangle.top;
            } else {
                y = location[1] - rectangle.top - itemContainer.getMeasuredHeight();
            }
            itemContainer.setX(x);
            itemContainer.setY(y);

            // get the root view.
            View decorView = activity.getWindow().getDecorView();
            View rootView = decorView.findViewById(android.R.id.content);

            // get blur size to blur.
            Bitmap bitmap = captureBitmap(rootView);
            // The snapshot is taken before contentView is added, so only the activity content is
            // blurred.
            blurBackground(context, bitmap);

            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(contentView, layoutParams);

            // begin animation
            scaleIn(itemContainer, 0, 1, animDuration, true);

            this.contentView.setFocusable(true);
            this.contentView.setFocusableInTouchMode(true);
            // Focus lets the key listener from setupViews receive the back key.
            this.contentView.requestFocus();
            this.contentView.requestFocusFromTouch();

            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the measured size; an unmeasured view has size 0, and Bitmap.createBitmap throws for
     * that.
     */
    public static Bitmap captureBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void blurBackground(Context context, Bitmap bitmap) {
        try {
            // A third of each side, such as 1080×1920 to 360×640, leaves a ninth of the pixels to
            // blur. Stretched back as the background, the radius-5 blur covers about three times
            // as many screen pixels.
            Bitmap overlay = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3, false);
            overlay = blur(activity, overlay, 5);
            // contentView starts transparent and fades in together with the scale-in.
            contentView.setAlpha(0);
            BitmapDrawable background = new BitmapDrawable(activity.getResources(), overlay);
            contentView.setBackground(background);
            fadeView(contentView, 0, 1, animDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 17 the bitmap comes back unblurred, since the RenderScript blur intrinsic needs
     * that level.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int blurSize) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return bitmap;
        } else {
            return blurRenderScript(context, bitmap, blurSize);
        }
    }

    /**
     * The intrinsic accepts radii above 0 up to 25. The input bitmap is recycled, so callers must
     * use only the returned one.
     */
    @SuppressLint("NewApi")
    public static Bitmap blurRenderScript(Context context, Bitmap bitmap, int blurSize) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return bitmap;
        } else {
            Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, overlay);
            blurScript.setRadius(blurSize);
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);
            allOut.copyTo(overlay);
            bitmap.recycle();
            rs.destroy();

            return overlay;
        }
    }

    /**
     * Grows the list from 0.95 back to 1 in 83 ms, then fades the window and shrinks the list to 0
     * over animDuration, and only then removes the window. showing turns false at once.
     */
    public void dismiss() {
        if (animating) {
            return;
        }

        animating = true;
        showing = false;

            // begin animation
            scaleOut(itemContainer, 1 - 0.05f, 1, 83, true);

    }

    public boolean isShowing() {
        return showing;
    }

    private void fadeView(final View view, int from, int to, final int duration) {
        ValueAnimator anim = ValueAnimator.ofFloat(from, to).setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float slideValue = (Float) valueAnimator.getAnimatedValue();
               view.setAlpha(slideValue);


            }
        });
        anim.start();
    }

    /**
     * The pivot is the top-right corner, so the list grows out of the anchor's corner. With chain,
     * a second 83 ms step eases to 0.95, and only that step clears animating, so the menu rests at
     * 0.95.
     */
    private void scaleIn(final View view, float from, final float to, final int duration, final boolean chain) {
        ValueAnimator anim = ValueAnimator.ofFloat(from, to).setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float slideValue = (Float) valueAnimator.getAnimatedValue();


                view.setPivotX(view.getWidth());
                view.setPivotY(0);


                view.setScaleX(slideValue);
                view.setScaleY(slideValue);


            }
        });
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (chain) {
                    scaleIn(view, to, 1 - 0.05f, 83, false);
                } else {
                    animating = false;
                }
            }
        });
        anim.start();
    }

    /**
     * With chain, the end starts the fade-out and a shrink to 0 together. The end of that shrink
     * removes the window and clears animating, 83 + 250 ms after dismiss.
     */
    public void scaleOut(final View view, float from, final float to, final int duration, final boolean chain) {
        ValueAnimator anim = ValueAnimator.ofFloat(from, to).setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float slideValue = (Float) valueAnimator.getAnimatedValue();


                view.setPivotX(view.getWidth());
                view.setPivotY(0);


                view.setScaleX(slideValue);
                view.setScaleY(slideValue);


            }
        });
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (chain) {
                    fadeView(contentView, 1, 0, animDuration);
                    scaleOut(view, to, 0, animDuration, false);
                } else {
                    try {
                        windowManager.removeViewImmediate(contentView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    animating = false;
                }
            }
        });
        anim.start();
    }


    /**
     * Receives the member recorded by the latest show.
     */
    public interface OnSelectListener {
        void onSelect(MemberDetails member);
    }

}
