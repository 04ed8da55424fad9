package com.evvorio.vbdpnd.soqdml.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvorio.vbdpnd.soqdml.R;

/**
 * Video screen: shows the title and plays the video's embed page.
 */
public class plyv extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plyv);

        TextView titleView = findViewById(R.id.vid_title);
        titleView.setText(getIntent().getStringExtra("vid_title"));

        webView = findViewById(R.id.web);
        // The embed page runs its player in JavaScript, and the chrome client lets it show video.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // vid_id becomes the last part of the embed address.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("vid_id"));
    }

    @Override
    protected void onDestroy() {
        // Destroying the page stops its sound when the screen closes.
        webView.destroy();
        super.onDestroy();
    }
}
