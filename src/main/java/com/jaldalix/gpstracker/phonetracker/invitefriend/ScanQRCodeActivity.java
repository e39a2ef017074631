/*
 * Returns an invite code to its caller by decoding a QR code from an image chosen with
 * ACTION_GET_CONTENT. The text goes back under "invite_code" with RESULT_OK, and cancelling
 * returns RESULT_CANCELED. decode copies the bitmap's pixels, binarizes them with ZXing's
 * HybridBinarizer and runs QRCodeReader. A picture that cannot be read, or holds no code, shows a
 * toast and leaves the screen open for another pick.
 */
package com.jaldalix.gpstracker.phonetracker.invitefriend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;

import java.io.InputStream;

import unnamed.AndroidUtils;

/**
 * Reads an invite QR code and hands its text back to the caller as the "invite_code" result
 * extra. There is no camera here: the preview stays empty and the code is read from a picture
 * chosen in the gallery.
 */
public class ScanQRCodeActivity extends BaseActivity {
    /**
     * Only a result with this request code is handled in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    // Bound by ScanQRCodeActivity_ViewBinding
    SurfaceView scanPreview;
    RelativeLayout scanContainer;
    RelativeLayout scanCropView;
    ImageView scanLine;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan line sweeps the crop frame from top to bottom.
        TranslateAnimation sweep = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.95f);
        // It moves down to 95% of the parent's height over two seconds, then jumps back to the top
        // with no reverse pass.
        sweep.setDuration(2000);
        sweep.setRepeatCount(Animation.INFINITE);
        sweep.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(sweep);
    }

    void clickOpenGallery() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_PICK_IMAGE);
    }

    void onButtonCancelClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null
            || data.getData() == null) {
            return;
        }
        String text = null;
        // try-with-resources closes the stream even when decoding throws. Any exception is logged
        // and leaves text null, which ends in the same toast as a picture with no QR code.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            text = decode(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (text == null) {
            AndroidUtils.showToastRes(this, R.string.groups_no_qr);
            return;
        }
        // The text is returned as decoded, with no trimming; JoinGroupActivity trims it when it
        // submits.
        setResult(RESULT_OK, new Intent().putExtra("invite_code", text));
        finish();
    }

    /**
     * The QR code's text, or null when the picture holds none.
     */
    static String decode(Bitmap bitmap) {
        // BitmapFactory gives null for data it cannot decode as an image.
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, row by row: a 1000 x 800 picture gives 800,000 entries.
        int[] pixels = new int[width * height];
        // The stride equals the width, so the rows sit packed one after another in the array.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(
            new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(binary).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
