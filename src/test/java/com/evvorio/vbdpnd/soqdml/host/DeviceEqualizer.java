package com.evvorio.vbdpnd.soqdml.host;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Host part: a device's equalizer answers a band level range, a centre frequency and a level for
 * each band before any is set; Robolectric's answers none in the form Equalizer reads (a range of
 * [0, 0], frequencies of 0, an int for a short level).
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    /**
     * One centre frequency per band in millihertz: 60 Hz, 230 Hz, 910 Hz, 3.6 kHz and 14 kHz. This
     * makes five bands; a band index of 5 or more throws.
     */
    private static final int[] CENTRE_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // Reads through a duplicate so the caller's buffer position is untouched, in native order
        // as the parameter was written.
        ByteBuffer asked = parameter.duplicate().order(ByteOrder.nativeOrder());
        // The first int is the parameter id; for a centre frequency, the second int is the band
        // index.
        int id = asked.getInt(0);
        if (id == Equalizer.PARAM_LEVEL_RANGE) {
            // Two shorts give the level range, -1500 to 1500 millibels.
            return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                    .putShort(0, (short) -1500).putShort(2, (short) 1500));
        } else if (id == Equalizer.PARAM_CENTER_FREQ) {
            return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                    .putInt(0, CENTRE_MILLIHERTZ[asked.getInt(4)]));
        } else if (id == Equalizer.PARAM_BAND_LEVEL) {
            // Two zero bytes read as a short level of 0 for every band.
            return Optional.of(ByteBuffer.allocate(2));
        }
        return super.getDefaultParameter(parameter);
    }
}
