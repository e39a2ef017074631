/*
 * Shows a QR code of the app's store-page link with a referral value, and shares the app link when
 * the send button is tapped. The base class gets the layout from getLayoutResId and the toolbar
 * from getToolbar. onCreate builds the QR image right after super.onCreate, so ivQRcode must
 * already be bound by then.
 */
package com.jaldalix.gpstracker.phonetracker.invitefriend;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.google.zxing.WriterException;

import unnamed.AppLinks;
import unnamed.AppPreferences;

public class ShareAppActivity extends BaseActivity {
  @BindView(R.id.iy)
  ImageView ivQRcode;

  @BindView(R.id.pn)
  Toolbar toolbar;

  @Override protected Toolbar getToolbar() {
    return toolbar;
  }

  @OnClick(R.id.jt)
  void clickSendLink() {
    AppLinks.shareAppLink(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showStoreLinkQrCode();
  }

  // Shows the store link, with a Base64 referral source, as a QR code
  private void showStoreLinkQrCode() {
    try {
      // The referrer starts as "utm_source=" plus the stored device phone, so phone 555 gives
      // "utm_source=555". It is Base64-encoded without line breaks and then URL-encoded, so '+',
      // '/' and '=' survive inside the query string.
      String refLink = "utm_source=" + AppPreferences.getInstance(this).getDevicePhone();
      refLink = Base64.encodeToString(refLink.getBytes(), Base64.NO_WRAP);
      String link = String.format("https://play.google.com/store/apps/details?id=%s&referrer=%s",
              getPackageName(),
              Uri.encode(refLink));
      Bitmap bitmap = AppLinks.createQrBitmap(link);
      ivQRcode.setImageBitmap(bitmap);

    } catch (WriterException e) {
      // If QR encoding fails, only the stack trace is logged and the image view keeps its previous
      // content.
      e.printStackTrace();
    }

  }

  @Override protected int getLayoutResId() {
    return R.layout.am;
  }
}
