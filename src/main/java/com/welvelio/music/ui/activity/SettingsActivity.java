package com.welvelio.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvelio.music.MusicSettings;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.presenter.CachePresenter;
import com.welvelio.music.presenter.contract.CacheView;
import com.welvelio.music.util.ToolbarHelper;
import com.musicplayer.enjoy.music.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Settings screen: country picker, player settings, clear cache (with the cache size shown) and
 * the float-menu switch.
 */
public class SettingsActivity extends BaseActivity implements CacheView {
    Toolbar mToolbar;
    AppBarLayout mAppbar;
    View mRlCountry;
    View mRlPlaySettings;
    View mRlClearCache;
    TextView mTvCacheSize;
    SwitchCompat mScFloatMenu;

    /**
     * Country display name to ISO code, for example "Germany" to "DE". CountryPickListener looks
     * the picked name up here.
     */
    Map<String, String> countryMap = new HashMap<>();
    private CachePresenter cachePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        ToolbarHelper.setupToolbar(R.string.settings, mToolbar, this);
        for (String code : Locale.getISOCountries()) {
            countryMap.put(new Locale("", code).getDisplayCountry(), code);
        }
        // The saved state is shown before the listener is attached, so showing it writes nothing.
        mScFloatMenu.setChecked(MusicSettings.isFloatMenuEnabled());
        mScFloatMenu.setOnCheckedChangeListener(new SettingsSwitchListener(this));
        cachePresenter = new CachePresenter(this);
        cachePresenter.attachView(this);
        cachePresenter.computeCacheSize();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_country:
                showCountryDialog();
                break;
            case R.id.rl_play_settings:
                startActivity(new Intent(this, PlaySettingsActivity.class));
                break;
            case R.id.rl_clear_cache:
                cachePresenter.clearCache();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog lists the names sorted; CountryPickListener gets the same array, so the picked
     * index maps back to its name.
     */
    private void showCountryDialog() {
        String[] names = countryMap.keySet().toArray(new String[0]);
        Arrays.sort(names);
        new AlertDialog.Builder(this)
                .setTitle(R.string.country)
                .setItems(names, new CountryPickListener(this, names))
                .show();
    }

    @Override
    public void hideLoading() {
        // No loading view is shown while the cache is cleared.
    }

    @Override
    public void showClearSuccess() {
        Toast.makeText(this, R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
        cachePresenter.computeCacheSize();
    }

    @Override
    public void showClearFailed() {
        Toast.makeText(this, R.string.clear_cache_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCacheSize(String size) {
        mTvCacheSize.setText(size);
    }
}
