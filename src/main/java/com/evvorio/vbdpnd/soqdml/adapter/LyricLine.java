package com.evvorio.vbdpnd.soqdml.adapter;

import com.google.gson.annotations.SerializedName;

public class LyricLine {
    @SerializedName("time")
    private String time;

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }

    public String getTime() {
        // A 5-char time such as "01:23" is returned as is; "01:23.45" becomes "01:23". A null time
        // throws.
        if (time.length() == 5) return time;
        // Longer timestamps are trimmed and lose their last three characters
        time = time.trim();
        return time.substring(0, time.length() - 3);
    }
}
