/*
 * Shows a group invite in one of three forms, chosen by the "invite_type" intent extra: a QR code
 * image, a plain invite code, or a link fetched by a URL request. readIntent runs from onCreate
 * and reads the type, code and group name. setupShareView then shows the matching panel and sets
 * the labels and icons of the share buttons. Four share buttons branch on shareType: the text
 * forms go as a formatted message to one app package, by SMS or through the system chooser. The QR
 * form is drawn from layoutQRCode into a PNG in the external cache on an IO thread and shared as a
 * stream.
 */
package com.jaldalix.gpstracker.phonetracker.invitefriend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;
import com.jaldalix.gpstracker.phonetracker.view.InviteCodeView;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AndroidUtils;
import unnamed.AppLinks;
import unnamed.InviteTypes;
import unnamed.PermissionDialog;
import unnamed.UrlRequester;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InviteFriendActivity extends BaseActivity {

  @BindView(R.id.pn)
  Toolbar toolbar;

  @BindView(R.id.sg)
  CustomTextView tvToolbarTitle;

  @BindView(R.id.iy)
  ImageView ivQRcode;

  @BindView(R.id.jj)
  ViewGroup layoutQRCode;

  @BindView(R.id.qz)
  TextView tvInviteDes;

  @BindView(R.id.ti)
  View viewQrCode;

  @BindView(R.id.tm)
  View viewShareCode;

  @BindView(R.id.te)
  View viewLinkShare;

  @BindView(R.id.r6)
  TextView tvLink;

  @BindView(R.id.t8)
  InviteCodeView viewInviteCode;

  @BindView(R.id.rx)
  TextView tvShare1;

  @BindView(R.id.gt)
  ImageView ivShare1;

  @BindView(R.id.ry)
  TextView tvShare2;

  @BindView(R.id.gu)
  ImageView ivShare2;

  /**
   * The fully qualified class name, used only when logging a failed link request.
   */
  private final String logTag = InviteFriendActivity.class.getName();

  /**
   * When true, onResume finishes the activity.
   */
  private boolean finishOnResume = false;

  /**
   * Comes from the "invite_code" extra. It feeds the copy button, the INVITE_ID message, the QR
   * bitmap and the link request URL.
   */
  private String inviteCode;

  /**
   * Stays QR_CODE when there is no intent. Every share handler branches on it.
   */
  private InviteTypes.InviteType shareType = InviteTypes.InviteType.QR_CODE;

  /**
   * Fills the first format argument of both share messages.
   */
  private String groupName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readIntent();
  }

  @Override protected void onResume() {
    super.onResume();
    // Missing contacts permission clears the flag, so the finish below happens only when the flag
    // is set and the permission is held.
    if (!PermissionDialog.hasContactsPermission(this)) {
      if (finishOnResume) {
        finishOnResume = false;
      }
    }

    if (finishOnResume) finish();
  }

  @Override protected int getLayoutResId() {
    return R.layout.a_;
  }

  @Override protected Toolbar getToolbar() {
    return toolbar;
  }

  /**
   * Copies whatever tvLink shows at the moment, so a click before the link request returns copies
   * the placeholder.
   */
  @OnClick({ R.id.cg }) public void onButtonCopyLinkClicked() {
    AndroidUtils.copyToClipboard(this, tvLink.getText().toString());
  }

  @OnClick({ R.id.cf }) public void onButtonCopyId() {
    AndroidUtils.copyToClipboard(this, inviteCode);
  }

  /**
   * For DEEP_LINK and INVITE_ID this sends text to one app package; for QR_CODE it shares the
   * image to another. When the target package is not installed, it opens that package's store
   * listing and returns without sharing.
   */
  @OnClick({ R.id.gt }) void clickIcon1() {
    try {
      if (shareType.equals(InviteTypes.InviteType.DEEP_LINK) || shareType.equals(
          InviteTypes.InviteType.INVITE_ID)) {
        if (!AndroidUtils.isPackageInstalled(this, "com.tencent.mm")) {
          AppLinks.openStoreListing(this, "com.tencent.mm");
          return;
        }

        // content stays empty for any type other than the two checked below.
        String content = "";
        if (shareType.equals(InviteTypes.InviteType.DEEP_LINK)) {
          // tvLink still shows the placeholder gn if the link request in loadInviteLink has not
          // returned yet.
          content =
              String.format(getString(R.string.g7), groupName) + " " + tvLink.getText().toString();
        }
        // R.string.g6 takes groupName and inviteCode as its first and second format arguments,
        // while g7 takes only groupName and has the link appended after a space.
        if (shareType.equals(InviteTypes.InviteType.INVITE_ID)) {
          content = String.format(getString(R.string.g6), groupName, inviteCode);
        }

        shareTextToApp("com.tencent.mm", content);
      } else {
        if (!AndroidUtils.isPackageInstalled(this, "com.facebook.katana")) {
          AppLinks.openStoreListing(this, "com.facebook.katana");
          return;
        }

        shareQrCode("com.facebook.katana", false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * QR_CODE shares the image to one package after an install check. The text types go out by SMS
   * with no install check.
   */
  @OnClick({ R.id.gu }) void clickIcon2() {
    try {
      if (shareType.equals(InviteTypes.InviteType.QR_CODE)) {
        if (!AndroidUtils.isPackageInstalled(this, "com.instagram.android")) {
          AppLinks.openStoreListing(this, "com.instagram.android");
          return;
        }

        shareQrCode("com.instagram.android", false);
      } else {
        String content = "";
        if (shareType.equals(InviteTypes.InviteType.DEEP_LINK)) {
          content =
              String.format(getString(R.string.g7), groupName) + " " + tvLink.getText().toString();
        }
        if (shareType.equals(InviteTypes.InviteType.INVITE_ID)) {
          content = String.format(getString(R.string.g6), groupName, inviteCode);
        }

        AndroidUtils.shareTextViaSms(this, content);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The install check comes before the type branch, so all three types need this package
   * installed.
   */
  @OnClick({ R.id.gv })
  void clickIcon3() {
    try {
      if (!AndroidUtils.isPackageInstalled(this, "com.facebook.orca")) {
        AppLinks.openStoreListing(this, "com.facebook.orca");
        return;
      }

      if (shareType.equals(InviteTypes.InviteType.QR_CODE)) {
        shareQrCode("com.facebook.orca", false);
      } else {
        String content = "";
        if (shareType.equals(InviteTypes.InviteType.DEEP_LINK)) {
          content =
              String.format(getString(R.string.g7), groupName) + " " + tvLink.getText().toString();
        }
        if (shareType.equals(InviteTypes.InviteType.INVITE_ID)) {
          content = String.format(getString(R.string.g6), groupName, inviteCode);
        }

        shareTextToApp("com.facebook.orca", content);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * No package is targeted here. The QR path passes isMore true so a chooser opens, and text goes
   * through a chooser titled with R.string.g8.
   */
  @OnClick({ R.id.gw })
  void clickIcon4() {
    try {
      if (shareType.equals(InviteTypes.InviteType.QR_CODE)) {
        shareQrCode("", true);
      } else {
        String content = "";
        if (shareType.equals(InviteTypes.InviteType.DEEP_LINK)) {
          content =
              String.format(getString(R.string.g7), groupName) + " " + tvLink.getText().toString();
        }
        if (shareType.equals(InviteTypes.InviteType.INVITE_ID)) {
          content = String.format(getString(R.string.g6), groupName, inviteCode);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, content);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.g8)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Draws the view into a new ARGB_8888 bitmap of its current size, painting white first when the
   * view has no background. The view must be laid out, because a zero width or height makes
   * createBitmap throw IllegalArgumentException.
   */
  private Bitmap captureView(View view) {
    Bitmap resultBitmap =
        Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBitmap);
    Drawable bgDrawable = view.getBackground();
    if (bgDrawable != null) {
      bgDrawable.draw(canvas);
    } else {
      canvas.drawColor(Color.WHITE);
    }
    view.draw(canvas);

    return resultBitmap;
  }

  /**
   * valueOf needs the extra to match an enum constant name exactly, such as "DEEP_LINK". A missing
   * or unknown value throws, the catch skips setupShareView, and no panel is made visible.
   */
  private void readIntent() {
    try {
      tvToolbarTitle.setText(R.string.ge);
      Intent intent = getIntent();
      if (intent != null) {
        shareType = InviteTypes.InviteType.valueOf(intent.getStringExtra("invite_type"));
        inviteCode = intent.getStringExtra("invite_code");
        groupName = intent.getStringExtra("group_name");
      }
      setupShareView(shareType, inviteCode);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Makes exactly one of the three panels visible. The text types relabel share button 1, while
   * QR_CODE relabels button 2. The parameter shadows the shareType field; the INVITE_ID branch
   * reads this.inviteCode, which readIntent set to the same value as the parameter.
   */
  private void setupShareView(InviteTypes.InviteType shareType, String inviteCode) {
    try {
      int descRes;
      switch (shareType) {
        case DEEP_LINK:
          // This placeholder stays until loadInviteLink's request returns. On error the long link
          // takes its place.
          tvLink.setText(R.string.gn);
          viewLinkShare.setVisibility(View.VISIBLE);
          descRes = R.string.gb;

          ivShare1.setImageResource(R.drawable.bq);
          tvShare1.setText(R.string.az);

          // Load the shareable invite link
          loadInviteLink();
          break;
        case INVITE_ID:
          viewShareCode.setVisibility(View.VISIBLE);
          descRes = R.string.ga;
          viewInviteCode.setInviteCode(this.inviteCode).render();

          tvShare1.setText(R.string.az);
          ivShare1.setImageResource(R.drawable.bq);
          break;
        case QR_CODE:
        // Any other type falls through to the QR panel.
        default:
          viewQrCode.setVisibility(View.VISIBLE);
          descRes = R.string.km;
          // createQrBitmap can throw WriterException, and the catch then skips setting
          // tvInviteDes.
          Bitmap qrBitmap = AppLinks.createQrBitmap(inviteCode);
          ivQRcode.setImageBitmap(qrBitmap);

          tvShare2.setText(R.string.ak);
          ivShare2.setImageResource(R.drawable.bp);
          break;
      }

      tvInviteDes.setText(descRes);
    } catch (WriterException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the request URL by substituting the invite code and the "join_group" action, then shows
   * the returned link in tvLink, or the request URL itself when no short link comes back.
   * inviteCode must be non-null, because String.replace throws on a null replacement.
   */
  public void loadInviteLink() {
    String inviteUrl =
        "https://invite.example/invite?group={invite_code}&action={action}".replace("{invite_code}", this.inviteCode).replace("{action}", "join_group");
    UrlRequester.request(inviteUrl, new UrlRequester.RequestCallback() {
      @Override public void onSuccess(String url) {
        tvLink.setText(url);
      }

      @Override public void onFailure(String msg) {
        Log.e(logTag, "onError: " + msg);
        tvLink.setText(inviteUrl);
      }
    });
  }

  /**
   * With isMore true the image goes to a chooser and packageName is ignored. With isMore false, an
   * empty packageName means nothing is shared.
   */
  private void shareQrCode(String packageName, boolean isMore) {
    try {
      // The capture and the PNG write run inside this Callable, and the result arrives in the
      // SingleObserver. On IOException it returns null, which reaches onError, so nothing is
      // shared.
      Single.fromCallable(() -> {
        try {
          Bitmap bitmap = captureView(layoutQRCode);

          // The file name is fixed, so each share overwrites the previous image. setReadable(true,
          // false) lets other apps read it through the plain file URI used on older versions.
          File file = new File(getExternalCacheDir(), "Friend_Locator_QRCode.png");
          FileOutputStream fOut = new FileOutputStream(file);
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
          fOut.flush();
          fOut.close();
          file.setReadable(true, false);
          return file;
        } catch (IOException e) {
          e.printStackTrace();
        }
        return null;
      })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SingleObserver<File>() {
            @Override public void onSubscribe(Disposable disposable) {

            }

            @Override public void onSuccess(File file) {
              // Only QR_CODE shares the file.
              if (shareType.equals(InviteTypes.InviteType.QR_CODE)) {
                if (file != null) {
                  Uri uri;
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(InviteFriendActivity.this,
                        getPackageName() + ".provider",
                        file);
                  } else {
                    uri = Uri.fromFile(file);
                  }

                  if (isMore) {
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                    intentShareFile.setType("image/png");
                    startActivity(Intent.createChooser(intentShareFile, getString(R.string.g8)));
                  } else {
                    if (!TextUtils.isEmpty(packageName)) {
                      shareImageToApp(packageName, uri);
                    }
                  }
                }
              }
            }

            @Override public void onError(Throwable e) {

            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * setPackage limits the intent to that app. If the app has no matching activity, startActivity
   * throws ActivityNotFoundException, which the catch prints.
   */
  private void shareTextToApp(String packageName, String content) {
    try {
      Intent share = new Intent(Intent.ACTION_SEND);
      share.putExtra(Intent.EXTRA_TEXT, content);
      share.setType("text/plain");
      share.setPackage(packageName);
      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(share);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The read-permission flag lets the receiving app open the content URI from the FileProvider.
   */
  private void shareImageToApp(String packageName, Uri imageUri) {
    try {
      Intent share = new Intent(Intent.ACTION_SEND);
      share.putExtra(Intent.EXTRA_STREAM, imageUri);
      share.setType("image/png");
      share.setPackage(packageName);
      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(share);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
