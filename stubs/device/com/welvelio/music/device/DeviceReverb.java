package com.welvelio.music.device;

/*
 * Stand-in for the device's preset reverb effect under Robolectric (registered for every run in
 * robolectric.properties): it reports its preset as a short, as a device does.
 */

import android.media.audiofx.PresetReverb;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.util.Optional;

@Implements(PresetReverb.class)
public class DeviceReverb extends ShadowAudioEffect {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        return DeviceEqualizer.of(DeviceEqualizer.order(2).putShort((short) 0));
    }
}
