/*
 * Application class that sets up process-wide services. It installs MultiDex before onCreate, then
 * in every process publishes itself as a static singleton and starts Crashlytics and an RxJava
 * error handler. Only in the process whose name equals the package name does it set up ads, the
 * player and its event subscribers, the database, the country code, activity tracking and the
 * headset receiver. Other classes reach it through getInstance() for the database, the activity
 * list, a visibility flag and foreground checks. getInstance() returns null until onCreate runs,
 * so callers such as MusicSettings depend on it having run.
 */
package com.welvelio.music;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;

import com.welvelio.adsplugin.core.AdsConstants;
import com.welvelio.adsplugin.core.AdsHelper;
import com.welvelio.adsplugin.core.config.AdsSettings;
import com.welvelio.music.data.db.AppDatabase;
import com.welvelio.music.data.db.DatabaseFactory;
import com.welvelio.music.data.helper.AppDbInterceptor;
import com.welvelio.music.data.helper.AppDbMigration;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.ui.activity.SplashActivity;
import com.welvelio.music.util.DeviceUtil;
import com.welvelio.music.util.LogUtil;
import com.welvelio.music.util.PreferenceUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicApplication extends Application {

    final static String TAG = "MusicApplication";
    public boolean isReady;
    private static MusicApplication instance;
    /**
     * onCreate overwrites this with the real package name before isMainProcess compares process
     * names against it.
     */
    public String packageName = "com.magic.musicplayer";
    /**
     * addActivity appends to this list, and onCreate empties it as its last step.
     */
    public List<Activity> activities = new ArrayList<>();
    /**
     * Set only through setAppVisible; unlike isForeground, it never asks the system.
     */
    private boolean appVisible = false;
    private AppDatabase database;
    /**
     * Created with the field but registered only in the main process, from
     * registerHeadsetReceiver.
     */
    private final BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    Class activityClass;

    public static MusicApplication getInstance() {
        return instance;
    }


    public static boolean isDebugMode;
    public static boolean isPlaying;
    public static boolean isFirstRun;

    /**
     * AdsHelper's static device info is set before the AdsHelper instance is fetched and
     * configured. The player gets its context before subscribePlayerEvents adds handlers that call
     * it.
     */
    private void initSdks() {
        AdsHelper.deviceInfo = DeviceUtil.getDeviceInfo(getApplicationContext());
        PlayerManager.getInstance().attachContext(this);
        subscribePlayerEvents();
        AdsHelper.setTestDevice(AdsConstants.TEST_DEVICE_TYPE, "YOUR_TEST_DEVICE_ID");
        // 广告创建
        AdsSettings adsSettings = new AdsSettings();
        adsSettings.debug = false;
        AdsHelper.getInstance(this).setSettings(adsSettings);

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
    }

    /**
     * App-wide subscribers: 2101 plays the given list from the given index, 8002 records the song
     * that started playing as recently played.
     */
    @SuppressWarnings("unchecked")
    private void subscribePlayerEvents() {
        // One repository is created here and captured by the subscriber, so every 8002 event
        // shares it.
        MusicRepository repository = new MusicRepository(this);
        // The casts trust that each message code comes with the matching data type; a mismatch
        // throws ClassCastException inside the subscriber.
        EventBus.getInstance().subscribe(EventMessage.class, m -> {
            if (m.code == 2101) {
                PlayerManager.getInstance().postPlayNowLocal((List<LocalMusicModel>) m.data, m.arg);
            } else if (m.code == 8002) {
                // Only the failure is handled, by printing the stack trace; success needs no
                // action.
                repository.addRecentlyPlayed(((LocalMusicModel) m.data).getId())
                        .subscribe(ok -> {
                        }, Throwable::printStackTrace);
            }
        });
    }

    private void initExtras() {
    }

    /**
     * Writes only when no code is stored yet. The first run saves the default locale's country,
     * e.g. "US", and later locale changes do not replace it.
     */
    private void saveCountryCode() {
        String code = PreferenceUtils.getString(this, "country_code", null);
        if (TextUtils.isEmpty(code)) {
            PreferenceUtils.putString(this, "country_code", Locale.getDefault().getCountry());
        }
    }

    private void initCrashlytics() {
        Fabric.Builder builder = new Fabric.Builder(this);
        // The debuggable flag is on for every build, since nothing here checks the build type.
        builder.debuggable(true);
        builder.kits(new Kit[]{new Crashlytics()});
        Fabric.with(builder.build());
    }

    /**
     * If building throws, the error is printed and database stays null, so getDatabase() returns
     * null.
     */
    private void initDatabase(){
        try {
            DatabaseFactory.DatabaseBuilder builder = DatabaseFactory.builder();
            builder.interceptor(new AppDbInterceptor(this));
            builder.migration(new AppDbMigration(this));
            database = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerHeadsetReceiver(){
        IntentFilter filter = new IntentFilter();
        // Integer.MAX_VALUE is the highest priority the filter can take.
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver can get the current plug
        // state as soon as it is registered.
        registerReceiver(headsetReceiver,filter);
    }

    /**
     * Returns true only when a running process has both this pid and the package name. If
     * getRunningAppProcesses returns null, the loop throws NullPointerException, which the catch
     * turns into false.
     */
    private boolean isMainProcess(){
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = packageName;
        int myPid = android.os.Process.myPid();
        try {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run in attachBaseContext, before onCreate, so classes in the secondary dex
        // files can be loaded.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        instance = this;
        // This has to come before isMainProcess, which compares process names with this field.
        packageName = getPackageName();
        initCrashlytics();

        // Without this handler, RxJava sends errors it cannot deliver to the thread's
        // uncaught-exception handler, which can crash the app; here they are only printed and
        // logged.
        RxJavaPlugins.setErrorHandler(throwable -> {
            throwable.printStackTrace();
            Log.d("App", "onCreate: RxJava奔溃了");
        });

        if (isMainProcess()) {
            LogUtil.log(TAG,"初始化主进程信息");
            initSdks();
            initDatabase();
            saveCountryCode();
            registerActivityCallbacks();
            registerHeadsetReceiver();
            initExtras();
        }else {
            LogUtil.log(TAG,"Application启动多次");
        }
        LogUtil.log("WasteTime",
                "WastTime..Application onCreated...end....");
        activities.clear();
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public Class getActivityClass() {
        // Returns null when no class has been recorded, or when the recorded class is
        // SplashActivity, which is compared by canonical name.
        return activityClass != null && !activityClass.getCanonicalName().equals(SplashActivity.class.getCanonicalName()) ? activityClass : null;
    }


    public boolean isForeground() {
        // Asks the system for this package's process. The result is true only at
        // IMPORTANCE_FOREGROUND, and false when the process list is null.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public boolean isAppVisible() {
        return appVisible;
    }

    public void setAppVisible(boolean appVisible) {
        this.appVisible = appVisible;
    }

    public void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    void addActivity(Activity activity) {
        // Nothing stops the same activity from being added more than once.
        activities.add(activity);
    }

}
