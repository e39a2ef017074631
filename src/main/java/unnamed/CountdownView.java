package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a countdown on the view one second at a time, then hides it and notifies the listener.
 */
public class CountdownView{
    private int totalSeconds;        // Tổng số giây đếm ngược
    private int remainingSeconds;    // Số giây còn lại
    /**
     * The no-arg Handler binds to the creating thread's looper, so construct this on the main
     * thread.
     */
    private Handler handler = new Handler();
    private boolean running = false;
    private OnFinishedListener listener;
    private View view;   // View để hiển thị (có thể là TextView hoặc ImageView)
    private Animation fadeAnimation;

    public CountdownView(View customView, int totalSeconds) {
        this.view = customView;
        this.totalSeconds = totalSeconds;

        // Animation mờ dần
        fadeAnimation = new AlphaAnimation(1.0f, 0f);
        // The 1000 ms fade matches the one-second tick spacing.
        fadeAnimation.setDuration(1000);
    }

    // === Runnable để chạy đếm ngược ===
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                updateDisplay();
                view.startAnimation(fadeAnimation); // hiệu ứng mờ dần
                remainingSeconds--;
            } else {
                running = false;
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onFinished(CountdownView.this);
                }
            }
        }
    };

    // Cập nhật nội dung hiển thị
    private void updateDisplay() {
        if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(remainingSeconds));
        }
        if (view instanceof ImageView) {
            int resId = AndroidUtils.getDrawableIdentifier(view.getContext(), "ic_sos_" + (remainingSeconds));
            ((ImageView) view).setImageResource(resId);
        }
    }

    // ============================
    // HÀM ĐIỀU KHIỂN COUNTDOWN
    // ============================

    // Bắt đầu countdown
    public void start() {
        // Pending ticks from an earlier start are removed first so a restart does not
        // double-count. There are totalSeconds + 1 runs: for 3, the ticks at 0, 1 and 2 s show 3,
        // 2, 1, and the tick at 3 s hides the view and calls the listener.
        handler.removeCallbacks(tickRunnable);
        updateDisplay();
        view.setVisibility(View.VISIBLE);
        remainingSeconds = totalSeconds;
        running = true;
        handler.post(tickRunnable);
        for (int i = 1; i <= totalSeconds; i++) {
            handler.postDelayed(tickRunnable, i * 1000);
        }
    }

    // Dừng countdown
    public void stop() {
        // Hides the view without calling the listener and leaves running unchanged.
        handler.removeCallbacks(tickRunnable);
        view.setVisibility(View.GONE);
    }

    // Lắng nghe sự kiện khi countdown kết thúc
    public void setOnFinishedListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnFinishedListener {
        void onFinished(CountdownView countdown);
    }
}
