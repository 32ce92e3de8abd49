/*
 * Screen of four on/off playback options, each a checkbox mirroring a value in MusicSettings. On
 * start the checkboxes are loaded from MusicSettings, then one shared listener is attached that
 * writes each change back; the auto-play option is also posted to the PlayerManager singleton.
 * Tapping a row flips its checkbox from the stored value, which in turn fires that listener, so
 * rows and checkboxes share one write path.
 */
package com.welvelio.music.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvelio.music.MusicSettings;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.util.StatisticsUtil;
import com.musicplayer.enjoy.music.R;

public class PlaySettingsActivity extends BaseActivity {


    @BindView(R.id.back_view)
    ImageView mBackView;
    @BindView(R.id.tv_title)
    LatoTextView mTvTitle;
    @BindView(R.id.tool_bar_panel)
    RelativeLayout mToolBarPanel;
    @BindView(R.id.ck_auto_rotate)
    CheckBox mCkAutoRotate;
    @BindView(R.id.rl_auto_rotate_screen)
    RelativeLayout mRlAutoRotateScreen;
    @BindView(R.id.rl_pop_up_size)
    RelativeLayout mRlPopUpSize;
    @BindView(R.id.ck_auto_play)
    CheckBox mCkAutoPlay;
    @BindView(R.id.rl_auto_play)
    RelativeLayout mRlAutoPlay;
    @BindView(R.id.ck_action_bar)
    CheckBox mCkActionBar;
    @BindView(R.id.rl_action_bar)
    RelativeLayout mRlActionBar;
    @BindView(R.id.ck_wifi_only)
    CheckBox mCkWifiOnly;
    @BindView(R.id.rl_wifi_only)
    RelativeLayout mRlWifiOnly;
    @BindView(R.id.shadow_view)
    View mShadowView;
    @BindView(R.id.iv_titlelayout)
    ImageView mIvTitlelayout;



    /**
     * Routes a change by checkbox id to the matching setter; ids with no case are ignored.
     * Auto-play is the only option that is also handed to the player.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (button, isChecked) -> {
        int id = button.getId();
        switch (id) {
            case R.id.ck_wifi_only:
                MusicSettings.setWifiOnly(isChecked);
                break;
            case R.id.ck_action_bar:
                MusicSettings.setShowPopActionBar(isChecked);
                break;
            case R.id.ck_auto_rotate:
                MusicSettings.setAutoRotateTipShown(isChecked);
                break;
            case R.id.ck_auto_play:
                MusicSettings.setAutoPlay(isChecked);
                PlayerManager.getInstance().postSetAutoPlay(isChecked);
                break;
        }
    };

    /**
     * Checked states are set before the listeners are attached, so loading the stored values does
     * not write them back or post auto-play to the player.
     */
    private void initSettingStates() {
        mCkWifiOnly.setChecked(MusicSettings.isWifiOnly());
        mCkActionBar.setChecked(MusicSettings.isShowPopActionBar());
        mCkAutoPlay.setChecked(MusicSettings.isAutoPlay());
        mCkAutoRotate.setChecked(MusicSettings.isAutoRotateTipShown());


        mCkWifiOnly.setOnCheckedChangeListener(checkedChangeListener);
        mCkActionBar.setOnCheckedChangeListener(checkedChangeListener);
        mCkAutoPlay.setOnCheckedChangeListener(checkedChangeListener);
        mCkAutoRotate.setOnCheckedChangeListener(checkedChangeListener);

    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(getString(R.string.player_settings));
        initSettingStates();
        // Logs an analytics event each time init runs.
        StatisticsUtil.logEvent("自定义活跃","播放设置界面");

    }

    @Override
    public void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and click bindings; any code reading those
        // fields before it runs sees null.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * A row tap computes the new state from MusicSettings, not from the checkbox: with wifi-only
     * stored false, tapping its row calls setChecked(true), the checkbox change fires
     * checkedChangeListener, and that stores true. setChecked fires the listener only when the
     * state actually changes.
     */
    @OnClick({R.id.back_view, R.id.rl_wifi_only, R.id.rl_action_bar, R.id.rl_auto_play, R.id.rl_pop_up_size, R.id.rl_auto_rotate_screen})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.rl_wifi_only:
                mCkWifiOnly.setChecked(!MusicSettings.isWifiOnly());
                break;
            case R.id.rl_action_bar:
                mCkActionBar.setChecked(!MusicSettings.isShowPopActionBar());
                break;
            case R.id.rl_auto_play:
                mCkAutoPlay.setChecked(!MusicSettings.isAutoPlay());
                break;
            case R.id.rl_auto_rotate_screen:
                mCkAutoRotate.setChecked(!MusicSettings.isAutoRotateTipShown());
                break;
            default:
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Points the inherited mTitleLayout at this screen's title image after the base setup has
        // run.
        mTitleLayout = mIvTitlelayout;
    }

}
