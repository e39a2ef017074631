/*
 * A drawer header item for a placeholder list view that shows the current user's avatar, name and
 * phone and reacts to header and banner taps. onResolved registers one snapshot listener on the
 * current user's document, and each valid snapshot refreshes userInfo and the three views. A
 * header tap opens the profile with the latest userInfo for a signed-in, non-anonymous user and
 * shows a login prompt otherwise. A banner tap forwards to the menu listener. The registration and
 * the dialog are created lazily and kept for reuse.
 */
package com.jaldalix.gpstracker.phonetracker.main.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.authentication.LoginActivity;
import com.jaldalix.gpstracker.phonetracker.profile.ProfileActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.ListenerRegistration;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import unnamed.AndroidUtils;
import unnamed.MenuActionListener;
import unnamed.TwoButtonDialog;
import unnamed.UserDatabase;
import unnamed.UserInfo;

@Layout(value = R.layout.di)
@NonReusable
public class DrawerHeader {
  @View(value = R.id.hu)
  ImageView ivAvatar;
  @View(value = R.id.rh)
  TextView tvName;
  @View(value = R.id.ro)
  TextView tvEmail;

  /**
   * The Activity from the constructor, used to start activities, resolve resources and build the
   * dialog.
   */
  private Context context;
  private UserDatabase userRepository;
  /**
   * Null until the first parsable snapshot arrives, so a header tap before then puts null into the
   * profile intent.
   */
  private UserInfo userInfo;
  public ListenerRegistration listenerRegistration;
  public TwoButtonDialog confirmDialog;
  private MenuActionListener listener;

  public DrawerHeader(Activity context, MenuActionListener listener) {
    this.context = context;
    this.listener = listener;
    this.userRepository = UserDatabase.getInstance();
  }

  @Resolve
  public void onResolved() {
    // Resolve may fire more than once, and this guard keeps a single snapshot listener per header
    // instance.
    if(listenerRegistration != null){
      return;
    }
    listenerRegistration = userRepository.userDocument(userRepository.getCurrentUid()).addSnapshotListener((documentSnapshot, e) -> {
      // Errors, a null snapshot or a missing document are ignored, and the views keep whatever
      // they last showed.
      if(e != null) {
        return;
      }
      if(documentSnapshot == null || !documentSnapshot.exists()){
        return;
      }

      this.userInfo = userRepository.parseUserInfo(documentSnapshot);
      if(userInfo == null){
        return;
      }
      ivAvatar.setImageResource(AndroidUtils.getDrawableId(context,
              userInfo.avatar));
      tvName.setText(userInfo.name);
      String textPhone = userInfo.phone;
      // Only a phone equal to "Anonymous", in any letter case, is replaced with a localized
      // string. An empty or null phone is passed to the view unchanged.
      if(!TextUtils.isEmpty(textPhone) && textPhone.equalsIgnoreCase("Anonymous")){
        textPhone = context.getResources().getString(R.string.b1);
      }
      tvEmail.setText(textPhone);
    });
  }

  @Click(value = R.id.vDrawerHeader)
  public void onHeaderClick() {
    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
    // A missing user and an anonymous sign-in are treated alike, and both get the login prompt
    // instead of the profile.
    if (firebaseUser == null || firebaseUser.isAnonymous()) {
      showLoginDialog();
    } else {
      Intent intent = new Intent(context, ProfileActivity.class);
      intent.putExtra("user_info", userInfo);
      context.startActivity(intent);
    }
  }

  @Click(R.id.ix)
  void clickBanner(){
    if(listener != null) {
      listener.onMenuAction();
    }
  }

  private void showLoginDialog() {
    // The dialog and its listener are built on the first tap only. Later taps reuse the same
    // instance, though with a different first argument to showDialog.
    if(confirmDialog != null) {
      confirmDialog.showDialog(false, false);
    } else {
      confirmDialog = new TwoButtonDialog(context)
          .setTitle(context.getResources().getString(R.string.ds))
          .setCancelable(true)
          .setShowSecondButton(true)
          .setNegativeText(context.getResources().getString(R.string.dr))
          .setPositiveText(context.getResources().getString(R.string.dq))
          .setListener(new TwoButtonDialog.ButtonListener() {
            @Override public void onNegativeClick() {
              // The negative button opens login with clear-top, clear-task and new-task flags. The
              // positive button only closes the dialog.
              context.startActivity(new Intent(context, LoginActivity.class)
                  .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                  .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
              // The dialog is dismissed after the login activity is started, so it does not stay
              // open over the cleared task.
              confirmDialog.dismissDialog();
            }

            @Override public void onPositiveClick() {
              confirmDialog.dismissDialog();
            }
          });
      confirmDialog.showDialog(true, false);
    }
  }
}
