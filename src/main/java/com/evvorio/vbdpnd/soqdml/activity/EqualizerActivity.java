/*
 * Builds the equalizer screen at run time: for each band of an Equalizer on session 0 it adds a
 * centre-frequency label and a SeekBar to the bands layout. A SeekBar runs from zero, so each bar
 * shifts the band level range down by the minimum level and adds it back when the user drags. The
 * equalizer is enabled on create and released on destroy.
 */
package com.evvorio.vbdpnd.soqdml.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvorio.vbdpnd.soqdml.R;

import java.text.DecimalFormat;

/**
 * One slider per band of the equalizer on the output mix.
 */
public class EqualizerActivity extends AppCompatActivity {
    private Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        LinearLayout bands = findViewById(R.id.bands);

        // Session 0 is the output mix.
        equalizer = new Equalizer(0, 0);
        equalizer.setEnabled(true);
        // Levels are in millibels. With a range of -1500 to 1500, a bar gets max 3000 and a band
        // at 0 starts at progress 1500.
        short[] range = equalizer.getBandLevelRange();
        final short minLevel = range[0];
        short maxLevel = range[1];

        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short thisBand = band;
            TextView label = new TextView(this);
            label.setText(formatFrequency(equalizer.getCenterFreq(band)));
            label.setTextColor(ContextCompat.getColor(this, R.color.white));
            bands.addView(label);

            SeekBar seekBar = new SeekBar(this);
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Changes made from code arrive with fromUser false and are ignored.
                    if (fromUser) {
                        equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(seekBar);
        }
    }

    /**
     * The centre frequency comes in milliHertz: 60000 shows as "60 Hz", 3600000 as "3.6 kHz".
     */
    private String formatFrequency(int milliHertz) {
        // Integer division drops the remainder: 60500 milliHertz shows as 60 Hz.
        int hertz = milliHertz / 1000;
        if (hertz < 1000) {
            return hertz + " Hz";
        }
        // At most one decimal is kept: 14000 Hz shows as "14 kHz".
        return new DecimalFormat("#.#").format(hertz / 1000f) + " kHz";
    }

    @Override
    protected void onDestroy() {
        equalizer.release();
        super.onDestroy();
    }
}
