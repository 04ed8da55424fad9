package com.evvorio.vbdpnd.soqdml.adapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads timed lyrics: a leading '#' followed by a JSON array of {"time", "text"} objects, with
 * times such as "00:02.00".
 */
public class LyricLoader {

    public static List<LyricLine> parse(String text) {
        Type type = new TypeToken<List<LyricLine>>() {
        }.getType();
        // Empty text throws; the first character is dropped whether or not it is '#'.
        return new Gson().fromJson(text.substring(1), type);
    }
}
