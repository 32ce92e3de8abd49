/*
 * Builds and drives the equalizer screen: one vertical slider per band from the static
 * equalizerBeans list, a row of preset labels from presetBeans plus a trailing Custom entry, two
 * rotary knobs and an on/off switch. init calls initAll only when both static lists hold entries.
 * initAll builds the sliders, labels, knobs and switch, then subscribes to bus events. User input
 * goes to PlayerManager and MusicSettings. Bus events and preset clicks come back through
 * refreshPresetSelection, which rebuilds the sliders, saves band levels and re-marks the selected
 * label. Colors and label backgrounds follow the switch, grey when it is off and the accent color
 * when it is on.
 */
package com.welvelio.music.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.music.MusicSettings;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.bean.EqualizerPresetBean;
import com.welvelio.music.bean.music.EqualizerBean;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.VerticalSeekBarLayout;
import com.welvelio.music.ui.widget.CircleProgressView.CircleDimens;
import com.welvelio.music.ui.widget.CircleProgressView.Croller;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.DisplayUtils;
import com.musicplayer.enjoy.music.R;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends BaseActivity  {
    /**
     * Static, so every instance of the screen reads the same lists; init builds the controls only
     * when both equalizerBeans and presetBeans are non-empty.
     */
    public static ArrayList<EqualizerBean> equalizerBeans;
    public static ArrayList<EqualizerPresetBean> presetBeans;
    public static short currentPreset;


    @BindView(R.id.back_view)
    ImageView mBackView;
    @BindView(R.id.tv_title)
    LatoTextView mTvTitle;
    @BindView(R.id.hsv_equalizer)
    HorizontalScrollView mHsvEqualizer;
    @BindView(R.id.ll_equalizer)
    LinearLayout mLlEqualizer;
    @BindView(R.id.laber_group)
    HorizontalScrollView laber_group;
    @BindView(R.id.theme_group)
    LinearLayout theme_group;
    @BindView(R.id.laber_group_ll)
    LinearLayout mLaberGroupLl;
    @BindView(R.id.ck_eqalizer_enable)
    SwitchCompat mSwitchCompat;
    @BindView(R.id.croller)
    Croller bassCroller;
    @BindView(R.id.croller2)
    Croller virtualizerCroller;
    private Handler mHandler;
    /**
     * Parallel to presetNames: index i of each list describes the same label, and the last pair is
     * the Custom entry with id -1.
     */
    private List<Short> presetValues = new ArrayList<>();
    private List<String> presetNames = new ArrayList<>();

    Handler uiHandler = new EqualizerHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops the pending callbacks of both handlers so none of them runs against the
            // destroyed activity's views.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.back_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
        }
    }

    /**
     * subscribeEvents runs last, after every control that its events update has been initialized.
     */
    final void initAll() {
        setupBandSliders();
        setupPresetLabels();
        setupBassCroller();
        setupVirtualizerCroller();
        setupEnableSwitch();
        subscribeEvents();
    }

    /**
     * 更新第二个旋转器颜色
     */
    private void updateVirtualizerCrollerColor(boolean enabled) {
        if (virtualizerCroller != null) {
            // The arc and primary colors change together: the accent color when enabled and grey
            // when disabled.
            virtualizerCroller.setProgressArcColor(enabled ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.color_9e9e9e));
            virtualizerCroller.setProgressPrimaryColor(enabled ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.color_9e9e9e));
        }
    }

    /**
     * 设置低音增强旋转器
     */
    private void setupBassCroller() {
        // The stored value is scaled by integer division by 50 for the knob, so 1000 and 1049 both
        // give 20; bus updates use the same scale.
        bassCroller.setProgress(MusicSettings.getBassBoostData(0) / 50);
        bassCroller.setOnCrollerChangeListener(new CrollerBassChangeListener(this));
    }

    /**
     * 设置均衡器开关切换监听器
     */
    private void setupEnableSwitch() {
        // Initial state is set before the listener is attached, so these calls do not reach the
        // service or rewrite the setting.
        mSwitchCompat.setChecked(MusicSettings.isEqualizerEnabled());
        updateBassCrollerColor(MusicSettings.isEqualizerEnabled());
        updateVirtualizerCrollerColor(MusicSettings.isEqualizerEnabled());
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The service is switched first, then the setting is persisted, then every control is
            // recolored to match.
            PlayerManager.getInstance().setServiceEqualizerEnabled(isChecked);
            MusicSettings.setEqualizerEnabled(isChecked);
            updateBandColors(isChecked);
            updatePresetLabelStates(isChecked);
            updateBassCrollerColor(isChecked);
            updateVirtualizerCrollerColor(isChecked);
        });
    }

    /**
     * 设置均衡器波段滑块
     */
    private void setupBandSliders() {
        if (CollectionUtils.isEmpty(equalizerBeans)) return;
        // Each band gets an equal share of the screen width minus 46dp, with a floor of 50dp so
        // that many bands scroll instead of shrinking. For example, at 1080px and density 3 with
        // five bands, (1080-138)/5 = 188px per band, which is above the 150px floor.
        int width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 46.0F);
        int size = width / equalizerBeans.size();
        size = size < DisplayUtils.dip2px(this, 50.0F) ? DisplayUtils.dip2px(this, 50.0F) : size;
        final int finalSize = size;
        // The rebuild is posted, so it runs after the current call returns. It removes all old
        // sliders first, so a later call replaces the sliders instead of adding more.
        mLlEqualizer.post(() -> {
            mLlEqualizer.removeAllViews();
            for (int i = 0; i < equalizerBeans.size(); i++) {
                VerticalSeekBarLayout view = new VerticalSeekBarLayout(this);
                EqualizerBean equalizerBean = equalizerBeans.get(i);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.base.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(finalSize, -1);
                } else {
                    params.width = finalSize;
                }
                view.base.setLayoutParams(params);
                view.nameView.setText(equalizerBean.getFrequencyLabel());
                view.valueView.setText(equalizerBean.getLevelText());
                // The slider range is the band's level span, so a min of -1500 and a max of 1500
                // give a max of 3000. The progress is taken from getLevel as is.
                view.seekBar.setMax(equalizerBean.getMaxLevel() - equalizerBean.getMinLevel());
                view.seekBar.setProgress(equalizerBean.getLevel());
                view.seekBar.setOnSeekBarChangeListener(new BandSeekBarListener(this, equalizerBean));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mLlEqualizer.addView(view);
            }
            // Recoloring inside the posted block makes the tint reach the sliders that were just
            // created.
            updateBandColors(mSwitchCompat.isChecked());
        });
    }

    /**
     * 设置预设标签视图
     */
    private void setupPresetLabels() {
        if (CollectionUtils.isEmpty(presetBeans)) return;
        // The loop runs one step past the end to append the Custom entry with id -1; the two lists
        // are only appended to, never cleared.
        for (int i = 0; i <= presetBeans.size(); i++) {
            if (i == presetBeans.size()) {
                presetNames.add("Custom");
                presetValues.add((short) -1);
            } else {
                presetNames.add(presetBeans.get(i).getName());
                presetValues.add(presetBeans.get(i).getPresetId());
            }
        }
        mLaberGroupLl.post(() -> {
            if (mLaberGroupLl == null) return;
            for (int i = 0; i < presetNames.size(); i++) {
                TextView textView;
                // An existing TextView child at the same index is reused when present, and a
                // margin-spaced one is created otherwise. Labels already in the layout are
                // therefore restyled instead of duplicated.
                if (mLaberGroupLl.getChildCount() - 1 >= i
                        && mLaberGroupLl.getChildAt(i) instanceof TextView) {
                    textView = (TextView) mLaberGroupLl.getChildAt(i);
                } else {
                    textView = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(CircleDimens.dpToPx(10, this), 0, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    mLaberGroupLl.addView(textView);
                }
                textView.setTextSize(15);
                textView.setText(presetNames.get(i));
                // A label is white, and selected, only when its id equals the saved current
                // preset.
                textView.setTextColor(getResources().getColor(MusicSettings.getCurrentPreset() == presetValues.get(i) ? R.color.white : R.color.color_676767));
                textView.setBackground(getResources().getDrawable(R.drawable.equalizer_laber_textview));
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                // The tag carries the preset id that refreshPresetSelection later compares with
                // the saved current preset.
                textView.setTag(presetValues.get(i));
                textView.setSelected(MusicSettings.getCurrentPreset() == presetValues.get(i));
                textView.setClickable(true);
                int presetIndex = i;
                textView.setOnClickListener(v -> {
                    try {
                        // 切换预设
                        MusicSettings.setEqualizerEnabled(true);
                        // If the switch was off, checking it runs its listener, which enables the
                        // service effect and recolors the controls before the preset is applied.
                        mSwitchCompat.setChecked(true);
                        PlayerManager.getInstance().setServiceEqualizerPreset(presetValues.get(presetIndex));
                        refreshPresetSelection();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                });
            }
            // This runs after all labels exist, so the disabled background can land on the
            // selected one.
            updatePresetLabelStates(mSwitchCompat.isChecked());
        });
    }

    /**
     * 设置第二个旋转器
     */
    private void setupVirtualizerCroller() {
        virtualizerCroller.setProgress(MusicSettings.getVirtualizedSoundData(0) / 50);
        virtualizerCroller.setOnCrollerChangeListener(new CrollerVirtualizerChangeListener(this));
    }

    /**
     * 刷新预设选择
     */
    private void refreshPresetSelection() {
        // The slider rebuild is posted. saveBandLevels and updateBandColors run at once, on the
        // current equalizerBeans values and the sliders that already exist.
        setupBandSliders();
        saveBandLevels();
        updateBandColors(mSwitchCompat.isChecked());
        for (int i = 0; i < mLaberGroupLl.getChildCount(); i++) {
            View v = mLaberGroupLl.getChildAt(i);
            if (v instanceof TextView) {
                // The tag is unboxed to short and compared with the saved current preset; only the
                // matching label becomes selected and white.
                if ((short) v.getTag() == MusicSettings.getCurrentPreset()) {
                    v.setSelected(true);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_676767));
                    v.setSelected(false);
                }
            }
        }
    }

    /**
     * 保存各波段的值
     */
    final void saveBandLevels() {
        if (!CollectionUtils.isEmpty(equalizerBeans)) {
            String[] data = new String[equalizerBeans.size()];
            for (int i = 0; i < equalizerBeans.size(); i++) {
                data[i] = String.valueOf(equalizerBeans.get(i).getLevel());
            }
            // A positive current preset saves into the preset slot; zero or a negative id,
            // including -1 for Custom, saves into the custom slot. Each entry is a band's level as
            // a decimal string, in band order.
            if (MusicSettings.getCurrentPreset() > 0) {
                MusicSettings.setPresetBandLevels(data);
            } else {
                MusicSettings.setCustomBandLevels(data);
            }
        }
    }

    @Override
    public void subscribeEvents() {
        addDisposable(EventBus.getInstance().subscribe(EventMessage.class, event -> {
            if (event == null) {
                return;
            }
            switch (event.code) {
                case 2015://均衡器改变，更新ui
                    refreshPresetSelection();
                    break;
                case 1047://第二个旋转器进度改变，更新ui
                    // This uses the same divide-by-50 scale as the initial knob progress.
                    virtualizerCroller.setProgress(event.arg / 50);
                    break;
                case 1046://低音增强改变，更新ui
                    bassCroller.setProgress(event.arg / 50);
                    break;
            }
        }));
    }

    private void updateBandColors(boolean enabled) {
        if (mLlEqualizer != null && mLlEqualizer.getChildCount() > 0) {
            for (int i = 0; i < mLlEqualizer.getChildCount(); i++) {
                if (mLlEqualizer.getChildAt(i) instanceof VerticalSeekBarLayout) {
                    // Each slider's progress drawable must be a LayerDrawable with at least three
                    // layers; only layer 2 and the thumb are tinted.
                    Drawable progressDrawable = (((LayerDrawable) ((VerticalSeekBarLayout) mLlEqualizer.getChildAt(i)).seekBar.getProgressDrawable()).getDrawable(2));
                    Drawable thumbDrawable = (((VerticalSeekBarLayout) mLlEqualizer.getChildAt(i)).seekBar.getThumb());
                    if (enabled) {
                        progressDrawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                        thumbDrawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        progressDrawable.setColorFilter(getResources().getColor(R.color.color_9e9e9e), PorterDuff.Mode.SRC_ATOP);
                        thumbDrawable.setColorFilter(getResources().getColor(R.color.color_9e9e9e), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equalizer;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(getString(R.string.equalizer));
        mSwitchCompat.setVisibility(View.VISIBLE);
        // Without both lists, the screen shows only its title and the switch.
        if (!CollectionUtils.isEmpty(equalizerBeans)
                && !CollectionUtils.isEmpty(presetBeans)) {
            initAll();
        }
    }

    private void updatePresetLabelStates(boolean enabled) {
        for (int i = 0; i < mLaberGroupLl.getChildCount(); i++) {
            View view = mLaberGroupLl.getChildAt(i);
            if (view instanceof TextView) {
                // When the equalizer is off, only the selected label gets the disabled background.
                // Every other label, and all labels when it is on, use the normal one.
                if (view.isSelected() && !enabled) {
                    view.setBackground(getResources().getDrawable(R.drawable.equalizer_laber_textview_disable));
                } else {
                    view.setBackground(getResources().getDrawable(R.drawable.equalizer_laber_textview));
                }
            }
        }
    }

    @Override
    public void injectComponent() {

    }

    private void updateBassCrollerColor(boolean enabled) {
        if (bassCroller != null) {
            // Mirrors updateVirtualizerCrollerColor for the bass knob.
            bassCroller.setProgressArcColor(enabled ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.color_9e9e9e));
            bassCroller.setProgressPrimaryColor(enabled ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.color_9e9e9e));
        }
    }
}
