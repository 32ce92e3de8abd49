/*
 * Static getters and setters for player and audio-effect settings, stored through PreferenceUtils.
 * Each setting has a fixed key, and each getter supplies its own default when the key is unset.
 * Every call uses MusicApplication.getInstance() as the context, so none can run before the
 * application's onCreate has assigned the instance. Paired getters and setters share one key.
 * Equalizer band levels are stored as one comma-joined string and split back into an array when
 * read.
 */
package com.welvelio.music;

import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.PreferenceUtils;

public class MusicSettings {

    public static boolean isAutoPlay() {
        // Defaults to true, so auto play is on until it is turned off.
        return PreferenceUtils.getBoolean(MusicApplication.getInstance(), "feature_auto_play", true);
    }

    public static boolean isAutoRotateTipShown() {
        return PreferenceUtils.getBoolean(MusicApplication.getInstance(), "auto_rotate_screen_tip", false);
    }

    public static int getLoopMode() {
        // Shares its key with setLoopMode; an unset key reads as mode 0.
        return PreferenceUtils.getInt(MusicApplication.getInstance(), "feature_loop_model", 0);
    }

    public static boolean isShowPopActionBar() {
        return PreferenceUtils.getBoolean(MusicApplication.getInstance(), "feature_show_pop_action_bar", true);
    }

    public static void setFloatWindowTipShown(boolean shown) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "feature_float_window_tip", shown);
    }

    public static void setPowerModel(boolean isPowerModel) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "feature_power_model", isPowerModel);
    }

    public static void setLoopMode(int mode) {
        PreferenceUtils.putInt(MusicApplication.getInstance(), "feature_loop_model", mode);
    }

    public static void setSmallPlayerRedTip(boolean isRedPoint) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "small_player_red_tip", isRedPoint);
    }

    public static void setWifiOnly(boolean isWifiOnly) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "feature_wifi_only", isWifiOnly);
    }

    public static void setYouTubeGotItTip(boolean gotIt) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "you_tube_got_it_tip", gotIt);
    }

    public static void setEqualizerEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "feature_equalizer_enable", enabled);
    }

    public static void setFloatMenuEnabled(boolean floatMenuEnabled) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "feature_float_menu_enable", floatMenuEnabled);
    }

    public static void setAutoPlay(boolean autoPlay) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "feature_auto_play", autoPlay);
    }

    public static void setAutoRotateTipShown(boolean shown) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "auto_rotate_screen_tip", shown);
    }

    public static boolean isWifiOnly() {
        // Defaults to false, unlike most flags here, which default to true.
        return PreferenceUtils.getBoolean(MusicApplication.getInstance(), "feature_wifi_only", false);
    }

    public static short getCurrentPreset() {
        // The stored int is narrowed to short, so values outside the short range wrap; e.g. 70000
        // reads back as 4464.
        return (short) PreferenceUtils.getInt(MusicApplication.getInstance(), "current_preset", 0);
    }

    public static void setShowPopActionBar(boolean isShow) {
        PreferenceUtils.putBoolean(MusicApplication.getInstance(), "feature_show_pop_action_bar", isShow);
    }

    /**
     * 获取均衡器滑动条数据
     */
    public static String[] getCustomBandLevels() {
        String str = PreferenceUtils.getString(MusicApplication.getInstance(), "equalizer_hz_data", "");
        // Returns null rather than an empty array when CollectionUtils.isEmpty reports the string
        // empty; an unset key reads as "".
        if (CollectionUtils.isEmpty(str)) {
            return null;
        }
        // String.split drops trailing empty parts: "300,-150,0" gives three entries, and "1,2,"
        // gives two.
        return str.split(",");
    }

    /**
     * 获取均衡器其他滑动条数据
     */
    public static String[] getPresetBandLevels() {
        String str = PreferenceUtils.getString(MusicApplication.getInstance(), "equalizer_hz_data_other", "");
        if (CollectionUtils.isEmpty(str)) {
            return null;
        }
        return str.split(",");
    }

    public static boolean isFloatMenuEnabled() {
        return PreferenceUtils.getBoolean(MusicApplication.getInstance(), "feature_float_menu_enable", true);
    }

    /**
     * 保存均衡器滑动条数据
     */
    public static void setCustomBandLevels(String[] data) {
        // For example, {"1","2","3"} is stored as "1,2,3". A null array throws at data.length. An
        // element that contains a comma comes back as more than one entry.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i ++) {
            sb.append(data[i]);
            if (i < (data.length - 1)) {
                sb.append(",");
            }
        }
        PreferenceUtils.putString(MusicApplication.getInstance(), "equalizer_hz_data", sb.toString());
    }

    /**
     * 保存均衡器其他滑动条数据
     */
    public static void setPresetBandLevels(String[] data) {
        // Same comma-joined format as setCustomBandLevels, under its own key.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i ++) {
            sb.append(data[i]);
            if (i < (data.length - 1)) {
                sb.append(",");
            }
        }
        // getPresetBandLevels reads this key and splits it back into an array.
        PreferenceUtils.putString(MusicApplication.getInstance(), "equalizer_hz_data_other", sb.toString());
    }

    /**
     * 保存重低音效果数据
     */
    public static void setBassBoostData(int value) {
        // getBassBoostData reads this key, with the default chosen by the caller.
        PreferenceUtils.putInt(MusicApplication.getInstance(), "bass_boost_data", value);
    }

    public static void setCurrentPreset(int currentPreset) {
        // Stored as an int; getCurrentPreset narrows it to short.
        PreferenceUtils.putInt(MusicApplication.getInstance(), "current_preset", currentPreset);
    }

    public static void setTimingCloseType(int type) {
        PreferenceUtils.putInt(MusicApplication.getInstance(), "feature_timing_close_type", type);

    }

    public static void setVirtualizedSoundData(int data) {
        PreferenceUtils.putInt(MusicApplication.getInstance(), "virtualized_sound_data", data);
    }

    public static boolean isEqualizerEnabled() {
        // The equalizer counts as enabled until it is set to false.
        return PreferenceUtils.getBoolean(MusicApplication.getInstance(), "feature_equalizer_enable", true);
    }

    public static int getBassBoostData(int defValue) {
        // The caller supplies the default, so different screens can use different fallback values.
        return PreferenceUtils.getInt(MusicApplication.getInstance(), "bass_boost_data", defValue);
    }

    public static int getVirtualizedSoundData(int defValue){
        return PreferenceUtils.getInt(MusicApplication.getInstance(), "virtualized_sound_data", defValue);

    }
}
