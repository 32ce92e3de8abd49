/*
 * Checks a fixed set of permissions again when the user returns from the system settings page, and
 * reports the result to a PermissionDialog callback.
 */
package com.welvelio.music.permission;

import android.content.Context;

import com.welvelio.music.util.CollectionUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PermissionChecker implements Setting.Action {

    final String[] permissions;
    final Context context;
    final PermissionDialog.PermissionCallback callback;


    PermissionChecker(String[] permissions, Context context, PermissionDialog.PermissionCallback callback) {
        this.permissions = permissions;
        this.context = context;
        this.callback = callback;
    }

    // Called on return from the settings page: reports the permissions that are still missing.
    @Override
    public void onAction() {
        // Collects each permission that is still not held. When none is missing, onGranted
        // receives the whole requested list; otherwise onDenied receives only the missing ones.
        List<String> failed = new ArrayList<>();
        for (String p : permissions) {
            if (!AndPermission.hasPermissions(context, p)) {
                failed.add(p);
            }
        }
        if (CollectionUtils.isEmpty(failed)) {
            callback.onGranted(Arrays.asList(permissions));
        } else {
            callback.onDenied(failed);
        }
    }
}
