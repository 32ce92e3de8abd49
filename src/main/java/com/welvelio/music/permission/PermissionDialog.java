/*
 * Shows a dialog that cannot be dismissed and lists the permissions that stay denied. The settings
 * button opens the system permission settings through AndPermission and registers a
 * PermissionChecker to run on return, while cancel reports every requested permission as denied.
 * Results reach the caller only through PermissionCallback.
 */
package com.welvelio.music.permission;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.musicplayer.enjoy.music.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class PermissionDialog {

    /**
     * Receives the outcome: onDenied gets the permissions still missing, and onGranted gets the
     * full requested list.
     */
    public interface PermissionCallback {

        void onDenied(List<String> failed);

        void onGranted(List<String> success);
    }

    public static void show(Context context, List<String> permissions, PermissionCallback callback) {
        showAlwaysDeniedDialog(context, permissions, callback);
    }

    public static void showAlwaysDeniedDialog(final Context context, final List<String> permissions, final PermissionCallback callback) {
        // Permission.transformText turns permission names into readable labels, which are joined
        // one per line into the message.
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, (dialog, which) -> {
                    openPermissionSettings(context, permissions, callback);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> callback.onDenied(permissions))
                .show();
    }

    // Opens the permission settings and checks the permissions again when the user comes back.
    public static void openPermissionSettings(final Context context, List<String> permissions, PermissionCallback callback) {
        // The list is copied into an array because PermissionChecker holds a String[].
        String[] strings = permissions.toArray(new String[permissions.size()]);
        Setting request = AndPermission.with(context).runtime().setting();
        request.onComeback(new PermissionChecker(strings, context, callback));
        request.start();
    }
}
