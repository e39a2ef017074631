package unnamed;

import android.net.Uri;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

/**
 * Turns a long deep link into a short shareable link through Firebase Dynamic Links. The links
 * are served under the deep link's own scheme and host.
 */
public class UrlRequester {

    public static void request(String url, RequestCallback callback) {
        Uri link = Uri.parse(url);
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDomainUriPrefix(link.getScheme() + "://" + link.getHost())
                .buildShortDynamicLink()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        callback.onSuccess(task.getResult().getShortLink().toString());
                    } else {
                        Exception e = task.getException();
                        callback.onFailure(e == null ? "no link" : e.getMessage());
                    }
                });
    }

    public interface RequestCallback {
        void onSuccess(String url);

        void onFailure(String error);
    }
}
