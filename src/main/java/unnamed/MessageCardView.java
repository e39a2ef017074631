/*
 * Builds a dialog with four text views, configured by chained setters and applied when createView
 * inflates the layout. The bottom view acts as the primary button and the footer as the secondary
 * one. Each calls the matching CardListener method, if one is set, and then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

public class MessageCardView extends BaseDialog {

  private TextView topView;
  private TextView footerView;
  private TextView bottomView;
  private TextView middleView;
  private String topText;
  private String middleText;
  private boolean showFooter;
  private String bottomText;
  /**
   * 0 means no override, so the layout's color is kept for the bottom view.
   */
  private int textColor = 0;
  private String footerText;
  private CardListener listener;

  public MessageCardView(Context context) {
    super(context);
  }

  /**
   * The listener is optional; the dialog is dismissed either way.
   */
  private void onPrimaryAction() {
    if (listener != null) {
      listener.onPrimary();
    }
    dismissDialog();
  }

  private void onSecondaryAction() {
    if (listener != null) {
      listener.onSecondary();
    }
    dismissDialog();
  }

  private void bindViews(View contentView) {
    topView = contentView.findViewById(R.id.s8);
    middleView = contentView.findViewById(R.id.qm);
    footerView = contentView.findViewById(R.id.qg);
    bottomView = contentView.findViewById(R.id.rj);

    try {
      // Here textColor goes through AndroidUtils.getColorCompat with the context, unlike ConfirmCardView,
      // which applies it directly. Any exception is logged and the layout color stays.
      if (textColor != 0) {
        int color = AndroidUtils.getColorCompat(getContext(), textColor);
        bottomView.setTextColor(color);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    footerView.setOnClickListener(v -> {
      // dismissDialog runs here and again inside onSecondaryAction, so onSecondary is called after
      // the dialog has already been dismissed once.
      dismissDialog();
      onSecondaryAction();
    });
    bottomView.setOnClickListener(v -> onPrimaryAction());
  }

  @Override
  protected View createView() {
    View view = View.inflate(getContext(), R.layout.d4, null);
    bindViews(view);
    bindText(topView, topText);
    bindText(middleView, middleText);
    bindText(bottomView, bottomText);
    bindText(footerView, footerText);
    // Footer visibility follows showFooter alone, whether or not footerText is set.
    if (showFooter) {
      footerView.setVisibility(View.VISIBLE);
    } else {
      footerView.setVisibility(View.GONE);
    }
    return view;
  }

  /**
   * Null or empty text leaves the layout's own text in place rather than clearing it.
   */
  private void bindText(TextView view, String text) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    view.setText(text);
  }

  public MessageCardView setTopText(String topText) {
    this.topText = topText;
    return this;
  }

  public MessageCardView setMiddleText(String middleText) {
    this.middleText = middleText;
    return this;
  }

  /**
   * Null or empty input falls back to a string resource, so after this call the bottom view always
   * gets text. getContext() must be usable when it is called. Without this call, bottomText stays
   * null and the layout's text is kept.
   */
  public MessageCardView setBottomText(String bottomText) {
    if (!TextUtils.isEmpty(bottomText)) {
      this.bottomText = bottomText;
    } else {
      this.bottomText = getContext().getResources().getString(R.string.ax);
    }
    return this;
  }

  public MessageCardView setTextColor(int textColor) {
    this.textColor = textColor;
    return this;
  }

  public MessageCardView setShowFooter(boolean showFooter) {
    this.showFooter = showFooter;
    return this;
  }

  public MessageCardView setListener(CardListener listener) {
    this.listener = listener;
    return this;
  }

  public interface CardListener {

    void onPrimary();

    void onSecondary();
  }
}
