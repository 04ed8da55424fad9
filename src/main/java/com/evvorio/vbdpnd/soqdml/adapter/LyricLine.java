package com.evvorio.vbdpnd.soqdml.adapter;

public class LyricLine {
    @b.b.b.v.c_2("time")
    private String time;

    @b.b.b.v.c_2("text")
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
