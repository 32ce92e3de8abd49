/*
 * getDefaultParameter answers fixed values for the parameter ids it knows and leaves any other id
 * to Robolectric's shadow. native_setParameter stores each value through that shadow and, for a
 * preset, also stores that preset's row of LEVELS as the five band levels.
 */
package com.welvelio.music.device;

/*
 * Stand-in for the device's equalizer effect under Robolectric (registered for every run in
 * robolectric.properties): 5 bands, -1500..1500 mB, presets Normal, Rock, Jazz; choosing a preset sets
 * its band levels. Robolectric's own shadow has no level range and no presets.
 */

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    static final int[] CENTER_MHZ = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESETS = {"Normal", "Rock", "Jazz"};
    static final short[][] LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -100, 300, 500}, {400, 200, -200, 200, 500}};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        ByteBuffer k = key.duplicate().order(ByteOrder.nativeOrder());
        int arg = k.limit() >= 8 ? k.getInt(4) : 0;
        switch (k.getInt(0)) {
            case 1: return of(order(4).putShort((short) -1500).putShort((short) 1500)); // level range
            case 2: return of(order(2).putShort((short) 0)); // band level
            case 3: return of(order(4).putInt(CENTER_MHZ[arg])); // centre frequency
            case 7: return of(order(2).putShort((short) PRESETS.length));
            case 8: return of(order(32).put(PRESETS[arg].getBytes())); // preset name
            default: return super.getDefaultParameter(key);
        }
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        int status = super.native_setParameter(psize, param, vsize, value);
        if (psize == 4 && ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == 6) { // preset
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < 5; band++) {
                super.native_setParameter(8, order(8).putInt(2).putInt(band).array(), 2,
                        order(2).putShort(LEVELS[preset][band]).array());
            }
        }
        return status;
    }

    static ByteBuffer order(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    static Optional<ByteBuffer> of(ByteBuffer value) {
        value.rewind();
        return Optional.of(value);
    }
}
