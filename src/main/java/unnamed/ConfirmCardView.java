/*
 * Builds a dialog body with a title and one or two buttons. Chained setters return the same
 * instance and store values that createView reads once when it inflates the layout. Setters
 * therefore must run before the view is created for their values to show. The confirm button
 * forwards to ConfirmListener.onConfirm and the second button to onCancel. Neither click dismisses
 * the dialog here.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

public class ConfirmCardView extends BaseDialog {

  private Context context;
  private String actionText;
  private String confirmText;
  private String title;
  private boolean closable;
  private boolean showSecondButton;
  private int textColor;

  public ConfirmCardView(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  protected View createView() {
    View view = LayoutInflater.from(context).inflate(R.layout.br, null);

    final TextView tvTitle = view.findViewById(R.id.sa);
    final TextView tvConfirm = view.findViewById(R.id.ci);
    final TextView tvAction = view.findViewById(R.id.c9);

    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener the click does nothing, and the dialog stays open because nothing here
        // dismisses it.
        if (listener == null) {
          return;
        }
        listener.onConfirm();
      }
    });

    tvAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener == null) {
          return;
        }
        listener.onCancel();
      }
    });

    // showSecondButton defaults to false, so only the confirm button shows unless
    // setShowSecondButton(true) was called.
    tvAction.setVisibility(showSecondButton ? View.VISIBLE : View.GONE);

    // Only the title goes through AndroidUtils.fromHtml. The two button labels are set as plain text.
    tvTitle.setText(AndroidUtils.fromHtml(title));
    tvAction.setText(actionText);
    tvConfirm.setText(confirmText);

    // Zero means unset, which is the field's default, so the layout's color stays. A color int of
    // exactly 0 cannot be applied through this setter.
    if (textColor != 0) {
      tvConfirm.setTextColor(textColor);
    }

    return view;
  }

  @Override
  protected boolean isCancelable() {
    // closable defaults to false, so the dialog reports itself as not cancelable until
    // setClosable(true) is called.
    return closable;
  }

  public ConfirmCardView setShowSecondButton(boolean showSecondButton) {
    this.showSecondButton = showSecondButton;
    return this;
  }

  /**
   * The value is passed straight to TextView.setTextColor, so it must be a resolved color int, not
   * a resource id.
   */
  public ConfirmCardView setTextColor(int textColor) {
    this.textColor = textColor;
    return this;
  }

  public ConfirmCardView setClosable(boolean closable) {
    this.closable = closable;
    return this;
  }

  public ConfirmCardView setActionText(String actionText) {
    this.actionText = actionText;
    return this;
  }

  public ConfirmCardView setTitle(String title) {
    this.title = title;
    return this;
  }

  public ConfirmCardView setConfirmText(String confirmText) {
    this.confirmText = confirmText;
    return this;
  }

  private ConfirmListener listener;

  public ConfirmCardView setListener(ConfirmListener listener) {
    this.listener = listener;
    return this;
  }

  public interface ConfirmListener {

    void onConfirm();

    void onCancel();
  }
}
