// Stand-in for the Facebook sign-in (the Facebook app and its login server, which can't be had
// here): a sign-in dialog where the account name typed in makes the Facebook user. "Continue"
// answers its user id (the same name gives the same id), "Cancel" or an empty name cancels.
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public class FacebookSignIn {

    public interface Callback {
        void onSuccess(String userId, String name);

        void onCancel();
    }

    public static void logIn(Activity activity, final Callback callback) {
        final EditText name = new EditText(activity);
        name.setHint("Facebook account");
        new AlertDialog.Builder(activity).setTitle("Log in with Facebook").setView(name).setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = name.getText().toString().trim();
                        if (account.isEmpty()) {
                            callback.onCancel();
                        } else {
                            callback.onSuccess(String.valueOf(account.hashCode() & 0x7fffffff), account);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                }).show();
    }
}
