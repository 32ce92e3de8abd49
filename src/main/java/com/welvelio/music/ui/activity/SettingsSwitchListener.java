/*
 * Writes each checked-state change of the switch it listens to into MusicSettings as the
 * float-menu setting, so the stored value follows every toggle.
 */
package com.welvelio.music.ui.activity;

import android.widget.CompoundButton;

import com.welvelio.music.MusicSettings;

class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MusicSettings.setFloatMenuEnabled(isChecked);
    }
}
