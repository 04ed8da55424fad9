/*
 * Keeps the app's song lists and play queue in static lists that every instance shares. It fills
 * them from a bundled JSON asset, from a recursive scan of external storage, and from JSON fetched
 * over the network with Volley. Network results arrive later on Volley callbacks, which append to
 * the shared lists or write into PreferenceStore, so a caller reading the lists right after
 * reloadAll may see them before the responses land. Server addresses are held as reversed Base64
 * in string resources or preferences, and reloadAll stores the two preference-held ones before its
 * own fetches read them. The play queue is serialised with Gson into preferences and restored by
 * the constructor whenever the shared queue is empty, and playSongs hands playback to a service
 * found through an action intent.
 */
package com.evvorio.vbdpnd.soqdml.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.evvorio.vbdpnd.soqdml.Aplication;
import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.adapter.FavoritesDb;
import com.evvorio.vbdpnd.soqdml.adapter.Song;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicLibrary {
    /**
     * allSongs ends up holding scanned files plus fetched songs, contentSongs holds asset songs
     * plus fetched songs, and remoteSongs holds only fetched songs; being static, all four lists
     * outlive any one instance and last for the process.
     */
    private static ArrayList<Song> allSongs = new ArrayList<>();
    private static ArrayList<Song> contentSongs = new ArrayList<>();
    private static ArrayList<Song> remoteSongs = new ArrayList<>();
    private static ArrayList<Song> playQueue = new ArrayList<>();

    private Context context;
    private PreferenceStore prefs;
    /**
     * Per-instance counter used by scanDirectory for album ids; nothing resets it, so a second
     * scan on the same instance continues numbering where the first stopped.
     */
    private int totalSongs;

    public MusicLibrary(Context context) {
        this.context = context;
        prefs = new PreferenceStore(context);
        // The saved queue is restored only when the shared queue is empty, so a queue already set
        // earlier in the process is kept over the stored copy.
        if (playQueue.isEmpty()) {
            try {
                Type type = new TypeToken<ArrayList<Song>>() {
                }.getType();
                // With no saved value, Gson returns null for a null string and setPlayQueue then
                // returns false, leaving the queue empty; any parse failure is swallowed by the
                // catch below.
                ArrayList<Song> sessionList = new Gson().fromJson(prefs.getString("key", null), type);
                setPlayQueue(sessionList);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scans only while allSongs is empty. Fetched songs are also appended to allSongs, so the scan
     * is skipped once they have arrived; reloadAll clears the list first so its call rescans.
     */
    private void ensureLocalSongs() {
        if (allSongs.isEmpty()) {
            scanDirectory(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
        }
    }

    /**
     * Fetches only when nothing has been fetched yet, so repeated calls do not stack duplicate
     * requests after a successful load.
     */
    private void ensureRemoteSongs() {
        if (remoteSongs.isEmpty())
            fetchRemoteSongs();

    }

    /**
     * Sends a GET to the address stored under realPath and expects a JSON array; the apikey field
     * of its first element is stored. An empty array or missing field throws JSONException, which
     * is printed, and network errors are ignored, so the old key stays.
     */
    private void fetchApiKey() {
        final String val = getRealUrl();
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                val,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(0);
                            String apiKey = jsonObject.getString("apikey");
                            saveApiKey(apiKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Each call builds a new Volley request queue from the application context rather than
        // reusing one.
        Volley.newRequestQueue(Aplication.getAppContext()).add(request);
    }

    private void clearQueue() {
        playQueue.clear();
    }

    /**
     * Turns an implicit action intent into an explicit one aimed at the single matching service;
     * zero matches or more than one give null.
     */
    private Intent resolveServiceIntent(Intent base) {
        PackageManager pm = this.context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(base, 0);
        if (services == null || services.size() != 1) {
            return null;
        }
        ResolveInfo ri = services.get(0);
        ServiceInfo si = ri.serviceInfo;
        String pkg = si.packageName;
        String cls = si.name;
        ComponentName cn = new ComponentName(pkg, cls);
        Intent explicit = new Intent(base);
        explicit.setComponent(cn);
        return explicit;
    }

    /**
     * Reads content.json as an array whose elements must each carry every field read below; the
     * first element missing one throws JSONException, which ends the loop while keeping the songs
     * already added.
     */
    private void loadContentSongs() {
        try {
            JSONArray arr = new JSONArray(readAsset("content.json"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);

                String id = obj.getString("id");
                String path = obj.getString("path");
                String title = obj.getString("title");
                String artist = obj.getString("artist");
                String lyric = obj.getString("lyric");
                String uri = obj.getString("path");
                // The duration is read as whole milliseconds.
                long duration = obj.getInt("duration");
                // The duration in milliseconds is shown as elapsed minutes and seconds; for example
                // 215000 gives "03:35", and 3723000 gives "62:03".
                String time = String.format("%02d:%02d", duration / 60000, duration / 1000 % 60);

                Song song = new Song();
                song.setAlbumId(id);
                song.setName(path);
                song.setTitle(title);
                song.setArtist(artist);
                song.setAlternateName(lyric);
                song.setPath(uri);
                song.setDuration(time);
                contentSongs.add(song);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ensureContentSongs() {
        if (contentSongs.isEmpty()) {
            loadContentSongs();
        }
    }

    /**
     * Sends a GET to the address stored under finePath and reads its music array. Each entry
     * becomes one Song appended to remoteSongs, contentSongs and allSongs alike; nothing checks
     * for duplicates, so fetching again without clearing the lists adds every song a second time.
     */
    public void fetchRemoteSongs() {
        final String val = getFineUrl();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                val,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("music");
                            try {
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object = array.getJSONObject(i);

                                    String id = object.getString("id");
                                    String title = object.getString("title");
                                    String artist = object.getString("artist");
                                    String lyric = object.getString("lyric");
                                    String base64Uri = object.getString("path");
                                    // The path field comes as reversed Base64, so it is reversed
                                    // back and decoded before use.
                                    String uri = decodeBase64(reverseString(base64Uri));
                                    long duration = object.getInt("duration");
                                    String time = String.format("%02d:%02d", duration / 60000, duration / 1000 % 60);

                                    Song song = new Song();
                                    song.setAlbumId(id);
                                    song.setTitle(title);
                                    song.setArtist(artist);
                                    song.setAlternateName(lyric);
                                    song.setPath(uri);
                                    song.setDuration(time);

                                    remoteSongs.add(song);
                                    contentSongs.add(song);
                                    allSongs.add(song);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        Volley.newRequestQueue(Aplication.getAppContext()).add(request);
    }

    /**
     * Reads the video array from the same finePath response; every id is written to one preference
     * key, so only the last id in the array remains stored.
     */
    public void fetchVideoIds() {
        final String val = getFineUrl();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                val,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("video");
                            try {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String videoId = object.getString("id");
                                    saveVideoId(videoId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        Volley.newRequestQueue(Aplication.getAppContext()).add(request);
    }

    /**
     * Sizes the buffer from available() and fills it with a single read call, then decodes the
     * bytes as UTF-8; an IOException is printed and gives null.
     */
    public String readAsset(String file) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            return null;

        }
        return json;
    }

    /**
     * An empty list is ignored. Otherwise the queue and the chosen index are both stored before
     * the start request is sent.
     */
    public void playSongs(int songIndex, ArrayList<Song> songList) {
        if (!songList.isEmpty()) {
            setPlayQueue(songList);
            saveMusicId(songIndex);
            Intent playIntent = new Intent("com.evvorio.vbdpnd.soqdml.action.PLAY");
            ContextCompat.startForegroundService(this.context, resolveServiceIntent(playIntent));
        }
    }

    /**
     * With an empty queue, falls back to the fetched songs in reverse order; if none have been
     * fetched, setPlayQueue returns false and the empty queue is returned. The live shared list is
     * returned, not a copy.
     */
    public ArrayList<Song> getPlayQueue() {
        if (playQueue.isEmpty()) {
            ArrayList<Song> reversedAll = new ArrayList<>(remoteSongs);
            Collections.reverse(reversedAll);
            setPlayQueue(reversedAll);
        }
        return playQueue;
    }

    /**
     * Null or an empty list leaves the current queue untouched and returns false. A non-empty list
     * replaces the queue wholly, since it is cleared before the new songs are added, and true is
     * returned before the background save has finished.
     */
    public boolean setPlayQueue(final ArrayList<Song> songs) {
        if (songs != null && !songs.isEmpty()) {
            clearQueue();
            playQueue.addAll(songs);
            try {
                // Saving runs on a separate thread to keep JSON serialisation off the caller's
                // thread; it serialises a copy taken here, so later changes to the caller's list
                // do not reach the saved value.
                final ArrayList<Song> saved = new ArrayList<>(songs);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        prefs.putString("key", new Gson().toJson(saved));
                    }
                }).start();
            } catch (Exception e) {
                e.getStackTrace();
            }
            return true;
        }
        return false;
    }

    public void saveApiKey(String apiKey) {
        prefs.putString("apiKey", apiKey);
    }

    public void saveMusicId(int index) {
        prefs.putInt("musicID", index);
    }

    public void saveKeywords(String keywords) {
        // A term with fewer than ten comma-separated parts stores empty keywords for the missing
        // ones. Parts past the tenth are dropped.
        ArrayList<String> arr = new ArrayList<>(Arrays.asList(keywords.split(",")));
        while (arr.size() < 10) arr.add("");
        // For example, "rock,jazz" stores kw1 as rock, kw2 as jazz and kw3 to kw10 as empty; split
        // also drops trailing empty parts, so "a,,b," gives only the three parts a, empty and b.
        prefs.putString("kw1", String.valueOf(arr.get(0)));
        prefs.putString("kw2", String.valueOf(arr.get(1)));
        prefs.putString("kw3", String.valueOf(arr.get(2)));
        prefs.putString("kw4", String.valueOf(arr.get(3)));
        prefs.putString("kw5", String.valueOf(arr.get(4)));
        prefs.putString("kw6", String.valueOf(arr.get(5)));
        prefs.putString("kw7", String.valueOf(arr.get(6)));
        prefs.putString("kw8", String.valueOf(arr.get(7)));
        prefs.putString("kw9", String.valueOf(arr.get(8)));
        prefs.putString("kw10", String.valueOf(arr.get(9)));
    }

    public void saveVideoId(String videoId) {
        prefs.putString("videoID", videoId);
    }

    /**
     * Both paths are written first because fetchApiKey and fetchRemoteSongs read them. Clearing
     * the three song lists next is what lets the ensure calls reload rather than skip, while the
     * play queue is left as it is.
     */
    public void reloadAll() {
        prefs.putString("finePath",
                Aplication.getAppContext().getString(R.string.is_key_3) +
                        Aplication.getAppContext().getString(R.string.is_key_4)
        );
        prefs.putString("realPath",
                Aplication.getAppContext().getString(R.string.is_key_1) +
                        Aplication.getAppContext().getString(R.string.is_key_2)
        );

        contentSongs.clear();
        allSongs.clear();
        remoteSongs.clear();

        fetchApiKey();
        ensureContentSongs();
        ensureLocalSongs();
        ensureRemoteSongs();
        getSavedSongs();
    }

    /**
     * Opens and closes the favourites database on every call, and reports true whatever the insert
     * did.
     */
    public boolean storeSong(Song song) {
        FavoritesDb favDb = new FavoritesDb(context);
        favDb.open();
        favDb.insert(song);
        favDb.close();
        return true;
    }

    /**
     * Returns a copy, so callers can change their list without touching the shared one.
     */
    public ArrayList<Song> getContentSongs() {
        ensureContentSongs();
        return new ArrayList<>(contentSongs);
    }

    public ArrayList<Song> getLocalSongs() {
        ensureLocalSongs();
        return new ArrayList<>(allSongs);
    }

    public ArrayList<Song> getSavedSongs() {
        FavoritesDb favDb = new FavoritesDb(context);
        favDb.open();
        ArrayList<Song> favoriteSongs = new ArrayList<>(favDb.getAll());
        favDb.close();
        return favoriteSongs;
    }

    public String getApiKey() {
        return prefs.getString("apiKey", "");
    }


    /**
     * Joins the two resource parts in the order shown, reverses the whole string and decodes it as
     * Base64.
     */
    public String getDefaultUrl() {
        return decodeBase64(reverseString(
                Aplication.getAppContext().getString(R.string.is_key_12) +
                        Aplication.getAppContext().getString(R.string.is_key_11))
        );
    }

    /**
     * For example, "abc" gives "cba".
     */
    public String reverseString(String string) {
        return new StringBuilder(string).reverse().toString();
    }

    /**
     * A missing value gives 0, and any negative stored value is clamped to 0, so -1 becomes 0.
     */
    public int getMusicId() {
        int id = prefs.getInt("musicID", 0);
        return id > -1 ? id : 0;
    }

    public String getContentUrl() {
        return decodeBase64(reverseString(
                Aplication.getAppContext().getString(R.string.is_key_8) +
                        Aplication.getAppContext().getString(R.string.is_key_7))
        );
    }

    public String getConfigUrl() {
        return decodeBase64(reverseString(
                Aplication.getAppContext().getString(R.string.is_key_6) +
                        Aplication.getAppContext().getString(R.string.is_key_5))
        );
    }

    public String getFineUrl() {
        // The stored value is Base64 written in reverse
        return decodeBase64(reverseString(
                Objects.requireNonNull(prefs.getString("finePath", "")))
        );
    }

    public String getVideoUrl() {
        return decodeBase64(reverseString(
                Aplication.getAppContext().getString(R.string.is_key_10) +
                        Aplication.getAppContext().getString(R.string.is_key_9))
        );
    }

    public String decodeBase64(String str) {
        // Invalid input makes Base64.decode throw IllegalArgumentException.
        byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    /**
     * Takes the privacy text from the array's first element and replaces every #app_name# with the
     * app_name resource. An empty array leaves the result null, as does a JSONException.
     */
    public String getPrivacyPolicy() {
        String privacyPolicy = null;
        try {
            JSONArray arr = new JSONArray(readAsset("privacy.json"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(0);
                privacyPolicy = obj.getString("privacy").replace("#app_name#", Aplication.getAppContext().getString(R.string.app_name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return privacyPolicy;
    }

    public String getRealUrl() {
        // The stored value is Base64 written in reverse
        return decodeBase64(reverseString(
                Objects.requireNonNull(prefs.getString("realPath", "")))
        );
    }

    public String getVideoId() {
        return prefs.getString("videoID", "");
    }

    /**
     * Every term in the keywords array is passed to saveKeywords, which overwrites kw1 to kw10
     * each time, so the stored keywords come from the last element alone.
     */
    public void fetchKeywords() {
        final String val = getFineUrl();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                val,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("keywords");
                            try {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String term = object.getString("term");
                                    saveKeywords(term);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        Volley.newRequestQueue(Aplication.getAppContext()).add(request);
    }

    /**
     * Walks the tree depth-first; listFiles returns null for a path it cannot list, and that
     * directory is then skipped.
     */
    public void scanDirectory(File directory) {
        File[] fileList = directory.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    scanDirectory(fileList[i]);
                } else {
                    // Because && binds tighter than ||, each half pairs one extension with the
                    // size test: a .mp3 or .MP3 file must be at least 4,000,000 bytes, so a
                    // 3,900,000-byte file is skipped, and a file ending in .Mp3 never matches.
                    if (fileList[i].getAbsolutePath().endsWith(".mp3") && fileList[i].length() >= 4000000 ||
                            fileList[i].getAbsolutePath().endsWith(".MP3") && fileList[i].length() >= 4000000) {
                        Song song = new Song();
                        // The counter is kept across the recursive calls, so every song found
                        // gets its own album id.
                        song.setAlbumId(String.valueOf(totalSongs));
                        song.setTitle(fileList[i].getName());
                        song.setPath(fileList[i].getAbsolutePath());
                        // The artist field is given the file's absolute path, and the duration
                        // below is a fixed string rather than a value read from the file.
                        song.setArtist(fileList[i].getAbsolutePath());
                        song.setDuration("3666666");
                        allSongs.add(song);
                        totalSongs++;
                    }
                }
            }
        }
    }
}
