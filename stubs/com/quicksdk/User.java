// Stand-in for the channel SDK (not the vendor's SDK): only what MainActivity uses. Sign-in is a
// dialog that asks for an account name; there is no server.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    /** The signed-in account's name, or null. */
    private String account;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        final EditText name = new EditText(activity);
        name.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> signIn(name.getText().toString().trim()))
                .setNegativeButton("取消", (dialog, which) -> QuickSDK.getInstance().loginNotifier.onCancel())
                .show();
    }

    private void signIn(String name) {
        QuickSDK sdk = QuickSDK.getInstance();
        if (name.isEmpty()) {
            sdk.loginNotifier.onFailed("-1", "empty account name");
            return;
        }
        UserInfo userInfo = new UserInfo(name, name, UUID.randomUUID().toString());
        boolean isSwitch = account != null && !account.equals(name);
        account = name;
        if (isSwitch) {
            sdk.switchAccountNotifier.onSuccess(userInfo);
        } else {
            sdk.loginNotifier.onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        account = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
        Log.i("User", (isCreateRole ? "create role " : "update role ") + role);
    }
}
