package com.welvelio.music.ui.activity;

import android.content.DialogInterface;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.util.PreferenceUtils;

/**
 * 国家选择对话框点击事件的响应
 */
class CountryPickListener implements DialogInterface.OnClickListener {
    /**
     * Saves the country picked in the dialog as the "country_code" preference.
     */
    final SettingsActivity activity;
    final String[] countryNames;

    CountryPickListener(SettingsActivity activity, String[] countryNames) {
        this.activity = activity;
        this.countryNames = countryNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes countryNames, so the array order must match the dialog items. The entry is
        // used as a key into countryMap, and a key that is not present yields null.
        String countryName = countryNames[which];
        String countryCode = activity.countryMap.get(countryName);
        PreferenceUtils.putString(MusicApplication.getInstance(), "country_code", countryCode);
    }
}
