/*
 * Connects an UpdateView to an UpdateService: startCheck runs the check and keeps the returned
 * Subscriber, the callbacks turn service events into view changes, and cancel, reached when the
 * view is dismissed, disposes that Subscriber and cancels the service.
 */
package unnamed;

import android.text.TextUtils;

import unnamed.UpdateContract.DialogListener;
import unnamed.UpdateContract.UpdateView;

@SuppressWarnings("WeakerAccess")
public final class UpdatePresenter implements UpdateService.UpdateCallback, DialogListener {

  private UpdateView view;
  private UpdateService service;
  private Subscriber<RemoteVersionInfo> request;

  public UpdatePresenter(UpdateView view, UpdateService service) {
    this.view = view;
    this.service = service;
    view.setListener(this);
  }

  @Override
  public void onStart() {
    view.show();
    view.showChecking();
  }

  @Override
  public void onResult(RemoteVersionInfo result) {
    if (result == null) {
      return;
    }
    view.hideChecking();

    // An update is offered only when the reply names this package and its version is higher: local
    // 12 with remote 13 shows the update, remote 12 shows the message.
    boolean isFromSameApp = TextUtils.equals(result.getAppId(), view.getAppInfo().getPackageName());
    boolean isNewestVersion = result.getVersion() > view.getAppInfo().getVersionCode();
    if (isFromSameApp && isNewestVersion) {
      view.showUpdate(result.getRecentChangesHtml(), result.getUpdateUrl());
    } else {
      view.showMessage("You are using the latest version!");
    }

  }

  @Override
  public void onFailure(Throwable t) {
    // Cancels the tagged network request and closes a showing dialog; closing in turn triggers
    // cancel, which cancels the service again.
    service.cancel();
    view.dismiss();

  }

  @Override
  public void cancel() {
    if (request != null && !request.isDisposed()) {
      request.dispose();
    }
    if (service != null) {
      service.cancel();
    }
  }

  public void startCheck() {
    request = service.checkUpdate(view.getAppInfo(), this);
  }

}
