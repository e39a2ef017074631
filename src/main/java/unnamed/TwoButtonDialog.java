/*
 * Dialog with a title, a negative button that is always shown and an optional positive button, set
 * through chained setters before showDialog. createView fills the layout from the current fields
 * and routes taps to ButtonListener when one is set. Whether it can be cancelled comes from the
 * cancelable field through the isCancelable override.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

public class TwoButtonDialog extends BaseDialog {

    private String title, positiveText, negativeText;
    /**
     * Both default to false: the dialog cannot be cancelled and the positive button stays hidden
     * unless they are set.
     */
    private boolean cancelable, showSecondButton;
    private ButtonListener listener;
    private Context context;

    public TwoButtonDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View createView() {
        // Inflated without a parent since the dialog builder attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.aw, null);

        TextView txtTitle = view.findViewById(R.id.qm);
        TextView txtNegative = view.findViewById(R.id.q8);
        TextView txtPositive = view.findViewById(R.id.ql);

        // A tap does not close the dialog; the listener must call dismissDialog if it should
        // close.
        txtNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        txtPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });

        // GONE also removes the button from the layout, so with showSecondButton false only the
        // negative button takes up space.
        txtPositive.setVisibility(showSecondButton ? View.VISIBLE : View.GONE);
        txtTitle.setText(title);
        txtPositive.setText(positiveText);
        txtNegative.setText(negativeText);

        return view;
    }

    @Override
    protected boolean isCancelable() {
        // BaseDialog reads this when showDialog first builds the dialog, so setCancelable must be
        // called before the first show.
        return cancelable;
    }

    public TwoButtonDialog setPositiveText(String positive) {
        this.positiveText = positive;
        return this;
    }

    public TwoButtonDialog setShowSecondButton(boolean showSecondButton) {
        this.showSecondButton = showSecondButton;
        return this;
    }

    public TwoButtonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TwoButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoButtonDialog setNegativeText(String negative) {
        this.negativeText = negative;
        return this;
    }

    public TwoButtonDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ButtonListener {

        void onNegativeClick();

        void onPositiveClick();
    }

}
