/*
 * Offers four buttons for 15, 30, 45 and 60 minutes. A tap schedules a one-time alarm that
 * delivers a pause media-button intent, shows a toast and closes the screen.
 */
package com.evvorio.vbdpnd.soqdml.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media.session.MediaButtonReceiver;

import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.ui.UiHelper;

/**
 * Pauses playback after the chosen number of minutes.
 */
public class SleepTimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_timer);

        int[] buttons = {R.id.timer15, R.id.timer30, R.id.timer45, R.id.timer60};
        // Paired with buttons by position, so both arrays must keep the same length and order.
        int[] minutes = {15, 30, 45, 60};
        for (int i = 0; i < buttons.length; i++) {
            // A final copy per pass gives each listener its own minute count.
            final int chosen = minutes[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTimer(chosen);
                }
            });
        }
    }

    private void setTimer(int minutes) {
        // The alarm sends a pause media button, which the playback service hands to its session.
        PendingIntent pauseIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                PlaybackStateCompat.ACTION_PAUSE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, sleep included, and wakes the device
        // when due. 30 minutes gives now + 1800000 ms, and the long literal keeps the product in
        // long.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + minutes * 60000L, pauseIntent);
        new UiHelper(this).showToast("Music will stop in " + minutes + " minutes");
        finish();
    }
}
