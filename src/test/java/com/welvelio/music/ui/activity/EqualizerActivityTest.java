/*
 * Before each test, a song from the home list is played and EqualizerActivity is opened. open
 * waits for the five bands, the four preset labels and a laid-out last slider. Synthetic touches
 * drag band sliders and turn the bass and virtualizer knobs. Switch and preset label taps go
 * through performClick. Checks cover the screen's text, selection and colours, the AudioEffect
 * objects read by reflection from MusicPlayerManager's localPlayer, and the values MusicSettings
 * keeps. Reopening after destroy shows the state read back from storage.
 */
package com.welvelio.music.ui.activity;

import android.graphics.*;
import android.graphics.drawable.*;
import android.media.audiofx.*;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.musicplayer.enjoy.music.R;
import com.welvelio.music.MusicSettings;
import com.welvelio.music.device.Device;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.player.service.MusicPlayerManager;
import com.welvelio.music.ui.UiSupport;
import com.welvelio.music.ui.view.VerticalSeekBarLayout;
import com.welvelio.music.ui.widget.CircleProgressView.Croller;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The equalizer screen over the effects of the playing player (the device's effects: DeviceEqualizer, DeviceReverb). */
@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {
    /**
     * Kept so a test can pause, stop and destroy the screen before opening it again.
     */
    private ActivityController<EqualizerActivity> controller;
    private EqualizerActivity screen;

    @Before
    public void playASongFromTheHomeScreenAndOpenTheEqualizer() throws Exception {
        Device.install(RuntimeEnvironment.getApplication());
        RecyclerView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.recycle_view);
        // The home list must hold 10 items. Row 2 is tapped, and the equalizer opens only once a
        // song is current, so its effects exist.
        settle(() -> list.getAdapter().getItemCount() == 10);
        UiSupport.click(UiSupport.row(list, 2));
        settle(() -> PlayerManager.getInstance().getCurrentMusic() != null);
        open();
    }

    @Test
    public void bandsPresetsKnobsAndSwitchReachThePlayerAndAreShownOnReopen() {
        assertEquals(Arrays.asList("60 Hz", "230 Hz", "910 Hz", "3 kHz", "14 kHz"), texts(screen.mLlEqualizer, 1));
        assertEquals(Arrays.asList("0 dB", "0 dB", "0 dB", "0 dB", "0 dB"), texts(screen.mLlEqualizer, 0));
        assertEquals(Arrays.asList("Normal", "Rock", "Jazz", "Custom"), texts(screen.mLaberGroupLl, 0));
        // Exactly one preset label starts selected, and the effects start enabled.
        assertEquals(1, texts(screen.mLaberGroupLl, 2).size());
        assertTrue(screen.mSwitchCompat.isChecked());

        // Dragging to 0.8 of the width must pass 500, which is 5 dB. The text uses integer
        // division, so a level of 720 shows "7 dB". The stored custom value is the raw progress,
        // 720 + 1500 = 2220.
        int level = drag(1, 0.8f);
        assertTrue("level " + level, level > 500);
        assertEquals(level, effect("equalizer", Equalizer.class).getBandLevel((short) 1));
        assertEquals(level / 100 + " dB", band(1).valueView.getText().toString());
        assertEquals(String.valueOf(level + 1500), MusicSettings.getCustomBandLevels()[1]);

        // Each tap at the knob's top sets 10 of 20, which the effects report as a rounded strength
        // of 500.
        turn(screen.bassCroller);
        turn(screen.virtualizerCroller);
        settle(() -> effect("bassBoost", BassBoost.class).getRoundedStrength() == 500
                && effect("virtualizer", Virtualizer.class).getRoundedStrength() == 500);

        // Turning the switch off disables both the equalizer and the bass boost on the player.
        screen.mSwitchCompat.performClick();
        settle(() -> !effect("equalizer", Equalizer.class).getEnabled() && !effect("bassBoost", BassBoost.class).getEnabled());

        // The new instance must rebuild band 1's level, both knobs and the off switch from stored
        // settings.
        controller.pause().stop().destroy();
        open();
        assertEquals(level / 100 + " dB", band(1).valueView.getText().toString());
        assertEquals("10 10", screen.bassCroller.getProgress() + " " + screen.virtualizerCroller.getProgress());
        assertFalse(screen.mSwitchCompat.isChecked());
    }

    @Test
    public void choosingAPresetStoresItAndItsLevelsAndCustomBringsBackTheUsersLevels() {
        // Dragging to 0.2 of the width must fall below -500. The switch is then turned off, so the
        // preset tap below is shown to turn it back on.
        int custom = drag(4, 0.2f);
        assertTrue("custom " + custom, custom < -500);
        screen.mSwitchCompat.performClick();
        assertFalse(MusicSettings.isEqualizerEnabled());

        label("Rock").performClick();
        // Rock's 5, 3, -1, 3 and 5 dB are stored as level + 1500. For example, 500 becomes "2000"
        // and -100 becomes "1400".
        settle(() -> texts(screen.mLaberGroupLl, 2).equals(Arrays.asList("Rock"))
                && texts(screen.mLlEqualizer, 0).equals(Arrays.asList("5 dB", "3 dB", "-1 dB", "3 dB", "5 dB")));
        assertEquals(1, MusicSettings.getCurrentPreset());
        assertTrue(screen.mSwitchCompat.isChecked() && MusicSettings.isEqualizerEnabled());
        Equalizer equalizer = effect("equalizer", Equalizer.class);
        assertTrue(equalizer.getEnabled());
        assertEquals(500, equalizer.getBandLevel((short) 4));
        assertEquals(Arrays.asList("2000", "1800", "1400", "1800", "2000"), Arrays.asList(MusicSettings.getPresetBandLevels()));

        label("Custom").performClick();
        // Custom restores the dragged band 4 level. Band 0 was never dragged, so it stays at 0,
        // and the current preset becomes -1.
        settle(() -> texts(screen.mLaberGroupLl, 2).equals(Arrays.asList("Custom")) && equalizer.getBandLevel((short) 4) == custom);
        assertEquals(-1, MusicSettings.getCurrentPreset());
        assertEquals(0, equalizer.getBandLevel((short) 0));
        assertEquals(custom / 100 + " dB", band(4).valueView.getText().toString());
        assertEquals(String.valueOf(custom + 1500), MusicSettings.getCustomBandLevels()[4]);
    }

    @Test
    public void enableSwitchColoursSlidersKnobsAndTheSelectedPreset() {
        // The accent colour applies while the switch is on, colour_9e9e9e while it is off, and the
        // selected preset label takes the disabled background only while off.
        assertColours(R.color.colorAccent, R.drawable.equalizer_laber_textview);
        screen.mSwitchCompat.performClick();
        assertColours(R.color.color_9e9e9e, R.drawable.equalizer_laber_textview_disable);
        screen.mSwitchCompat.performClick();
        assertColours(R.color.colorAccent, R.drawable.equalizer_laber_textview);
    }

    private void assertColours(int colourRes, int selectedBackground) {
        int colour = screen.getResources().getColor(colourRes);
        PorterDuffColorFilter tint = new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP);
        for (int i = 0; i < 5; i++) {
            // Layer 2 of the progress drawable and the thumb must both carry a SRC_ATOP filter in
            // the state colour.
            assertEquals(tint, filter(((LayerDrawable) band(i).seekBar.getProgressDrawable()).getDrawable(2)));
            assertEquals(tint, filter(band(i).seekBar.getThumb()));
        }
        for (Croller knob : new Croller[]{screen.bassCroller, screen.virtualizerCroller}) {
            // The knob is drawn onto a bitmap canvas whose shadow records each circle. The paint
            // of the last circle drawn must have the state colour.
            Canvas canvas = new Canvas(Bitmap.createBitmap(knob.getWidth(), knob.getHeight(), Bitmap.Config.ARGB_8888));
            knob.draw(canvas);
            ShadowLegacyCanvas drawn = Shadow.extract(canvas);
            assertEquals(colour, drawn.getDrawnCircle(drawn.getCirclePaintHistoryCount() - 1).paint.getColor());
        }
        for (int i = 0; i < screen.mLaberGroupLl.getChildCount(); i++) {
            View label = screen.mLaberGroupLl.getChildAt(i);
            // Unselected labels keep the normal background in both states.
            assertEquals(label.isSelected() ? selectedBackground : R.drawable.equalizer_laber_textview,
                    shadowOf(label.getBackground()).getCreatedFromResId());
        }
    }

    /** The colour filter as the drawable passes it on to the one it draws. */
    private static ColorFilter filter(Drawable d) {
        while (d != null && d.getColorFilter() == null) {
            // Steps through a DrawableWrapper's inner drawable, otherwise getCurrent. When a
            // drawable returns itself, the walk ends with null.
            Drawable inner = d instanceof DrawableWrapper ? ((DrawableWrapper) d).getDrawable() : d.getCurrent();
            d = inner == d ? null : inner;
        }
        return d == null ? null : d.getColorFilter();
    }

    private void open() {
        controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        screen = controller.get();
        // Waiting for band 4's slider to have a width matters because drag computes touch points
        // from that width.
        settle(() -> screen.mLlEqualizer.getChildCount() == 5 && screen.mLaberGroupLl.getChildCount() == 4
                && band(4).seekBar.getWidth() > 0);
    }

    private VerticalSeekBarLayout band(int i) {
        return (VerticalSeekBarLayout) screen.mLlEqualizer.getChildAt(i);
    }

    private View label(String name) {
        return screen.mLaberGroupLl.getChildAt(texts(screen.mLaberGroupLl, 0).indexOf(name));
    }

    /** Per child: 0 its text (band: level), 1 band name, 2 text of selected children only. */
    private List<String> texts(ViewGroup group, int what) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Band children are read through band(i), and label children are the TextViews
            // themselves.
            TextView t = v instanceof VerticalSeekBarLayout ? (what == 1 ? band(i).nameView : band(i).valueView) : (TextView) v;
            if (what != 2 || v.isSelected()) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** Drags a band's thumb from the middle to the given fraction of the slider; returns the level. */
    private int drag(int band, float to) {
        SeekBar bar = band(band).seekBar;
        // The touch moves along the x axis. It starts at the middle and moves halfway to the
        // target, then to the target itself. For to = 0.8, that is 0.5, 0.65, then 0.8 of the
        // width. Subtracting 1500 turns the progress into the level.
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * (to + 0.5f) / 2, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * to, y);
        shadowOf(Looper.getMainLooper()).idle();
        return bar.getProgress() - 1500;
    }

    /** Touches the top of the dial: the middle of the range, 10 of 20. */
    private static void turn(Croller knob) {
        // Down and up at x = width / 2, y = 0, with no move in between.
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth() / 2f, 0);
        touch(knob, MotionEvent.ACTION_UP, knob.getWidth() / 2f, 0);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys. recycle returns the event to
        // the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One of the effects the player attached to its session. */
    private static <T extends AudioEffect> T effect(String field, Class<T> type) {
        // Reads the private "localPlayer" field, then the named effect on it. cast throws if the
        // field holds another effect type.
        Object player = ReflectionHelpers.getField(MusicPlayerManager.getInstance(), "localPlayer");
        return type.cast(ReflectionHelpers.getField(player, field));
    }

    private static void settle(Callable<Boolean> condition) {
        // Fails without a message when Device.settle reports false within its 10000 limit.
        assertTrue(Device.settle(condition, 10000));
    }
}
