/*
 * Static helpers for Android screens: HTML text, resource lookup by name, toasts and a loading
 * dialog, SMS and share intents, clipboard copy, a spring-driven press shrink, an FCM push, a
 * grayscale filter and a package check. The methods keep no shared state and can be called in any
 * order. ensureNetworkAvailable and copyToClipboard show their toasts through showToastRes, which
 * resolves a string id and hands it to showToast, and linkButtonToText reuses getColorCompat to
 * recolour its button.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.jaldalix.gpstracker.phonetracker.R;

import org.json.JSONObject;

public class AndroidUtils {

    /**
     * On API 24 and up the single-argument form is deprecated; FROM_HTML_MODE_LEGACY parses the
     * same way as that older call, so the output matches across versions.
     */
    public static Spanned fromHtml(String html){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            return Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY);
        }else {
            return Html.fromHtml(html);
        }
    }

    /**
     * getIdentifier returns 0 when no drawable has this name in the app's package, so callers must
     * check for 0 before using the id.
     */
    public static int getDrawableId(Context context, String item) {
         return context.getResources().getIdentifier(item, "drawable", context.getPackageName());
    }

    /**
     * When the argument names no color resource, the NotFoundException is caught and the argument
     * itself is returned. An already resolved ARGB value such as Color.RED therefore comes back
     * unchanged.
     */
    @SuppressLint("NewApi")
    public static int getColorCompat(Context context, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getColor(color);
            }
            return context.getResources().getColor(color);
        } catch (Resources.NotFoundException e) {
            return color;
        }
    }

    /**
     * Links the button's state (enabled/disabled) to the text change events in a Plain TextView.
     *
     * @param button The button to be linked.
     * @param textView The TextView to be followed for changes in the text.
     */
    public static void linkButtonToText(final Context context, final TextView button, EditText textView) {
        // Only afterTextChanged acts; TextWatcher requires the other two callbacks, which are left
        // empty. Nothing sets the button at link time, so it keeps its current state until the
        // first edit.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressWarnings("deprecation")
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even a single space, enables the button with white text and
                // the af background. Clearing the field disables it with ej text and the ag
                // background.
                if (s.length() > 0) {
                    button.setEnabled(true);
                    button.setTextColor(AndroidUtils.getColorCompat(
                            context, android.R.color.white));
                    button.setBackgroundResource(R.drawable.af);
                } else {
                    button.setEnabled(false);
                    button.setTextColor(AndroidUtils.getColorCompat(
                            context, R.color.ej));
                    button.setBackgroundResource(R.drawable.ag);
                }
            }
        });
    }


    /**
     * Same lookup as getDrawableId, and 0 for an unknown name.
     */
    public static int getDrawableIdentifier(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }


    /**
     * The dialog is built but not shown here. Touching outside it does not close it, so callers
     * must dismiss it, for example through dismissDialog.
     */
    public static LoadingDialog createLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog.Builder(context)
                .setSize(100)
                .setTextColor(Color.WHITE)
                .setBackgroundColor(Color.DKGRAY)
                .build();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Accepts null and an already hidden dialog, so it can be called from every exit path.
     */
    public static void dismissDialog(LoadingDialog pd) {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    /**
     * Shows an error toast when the network is not available.
     *
     * @return Whether the network is available or not.
     */
    public static boolean ensureNetworkAvailable(Context context) {
        // The toast is shown before false is returned, so callers only need to stop on false.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AndroidUtils.showToastRes(context, R.string.iq);
            return false;
        }

        return true;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, int id) {
        showToast(context, context.getString(id));
    }

    public static int getIdIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }


    /**
     * On API 19+ the text goes out through a plain-text ACTION_SEND, pinned to the default SMS app
     * when there is one. Older releases open the composer through the mms-sms type with the text
     * as sms_body.
     */
    public static void shareTextViaSms(Context context, String message) {
        String sendTo = "phoneNumber";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);

            if (defaultSmsPackageName != null)// Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
            {
                sendIntent.setPackage(defaultSmsPackageName);
            }
            context.startActivity(sendIntent);

        }
        else // For early versions
        {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", sendTo);
            sendIntent.putExtra("sms_body", message);
            context.startActivity(sendIntent);
        }
    }



    public static void sendSms(Context context, String phoneNumber) {


        String myMessage = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            // setData clears the type set on the line above, so the intent resolves on the sms:
            // URI alone; phoneNumber 12345 gives sms:12345.
            sendIntent.setData(Uri.parse("sms:"+phoneNumber));
            sendIntent.putExtra(Intent.EXTRA_TEXT, myMessage);


            if (defaultSmsPackageName != null)// Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
            {
                sendIntent.setPackage(defaultSmsPackageName);
            }
            context.startActivity(sendIntent);

        }
        else // For early versions
        {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", phoneNumber);
            sendIntent.putExtra("sms_body", myMessage);
            context.startActivity(sendIntent);
        }
    }



    /**
     * Any failure, such as a missing clipboard service, is only printed, and then the g4 toast is
     * not shown.
     */
    public static void copyToClipboard(Context context, String str) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", str);
            clipboard.setPrimaryClip(clip);
            AndroidUtils.showToastRes(context, R.string.g4);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scale is 1 - 0.2 × value, so value 0 is full size, 0.5 gives 0.9 and 1 gives 0.8. The spring
     * rests until the caller sets an end value. Each call builds its own SpringSystem.
     */
    public static Spring createPressAnimation(final View view) {
        Spring pressAnim = SpringSystem.create().createSpring();
        pressAnim.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float scale = 1.0f - (float) spring.getCurrentValue() * 0.20f;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        return pressAnim;
    }

    /**
     * Every run of whitespace, including tabs and newlines, becomes one space and the ends are
     * trimmed, so "  a\n\tb  " becomes "a b".
     */
    public static String normalizeWhitespace(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        return text.replaceAll("\\s+", " ").trim();
    }

    /**
     * The response callback does nothing, so the caller never learns whether the send succeeded.
     */
    public static void sendFcm(String receiverId, JSONObject fcmContent) {
        Log.i("FCM", String.format("sendFcm: id=%s | data=%s", receiverId, fcmContent));
        FcmClient.getInstance().send(receiverId, fcmContent, response -> {});
    }

    /**
     * With the stored time 31000 ms ago this returns true; at exactly 30000 ms it returns false.
     */
    public static boolean shouldRefresh(Context context) {
        AppPreferences mPreferences = AppPreferences.getInstance(context);
        //if more than 30 sec passed
        return (System.currentTimeMillis() - mPreferences.getRequestAuthCodeTime()) > 30000L;
    }

    /**
     * Saturation 0 reduces each pixel to gray. The filter replaces any earlier color filter on the
     * view.
     */
    public static void makeGrayscale(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        view.setColorFilter(filter);
    }


    /**
     * NameNotFoundException is the only failure turned into false.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True while the count is at most 3: 3 gives true, 4 gives false.
     */
    public static boolean canAddGroup(int groupCount){
        if(groupCount <= 3){
            return true;
        }else{
            return false;
        }
    }
}
