/*
 * Fetches one YouTube video's details from the YouTube Data API v3 and lists them in a
 * RecyclerView. onCreateView installs an adapter over the shared videos list and calls loadVideos.
 * loadVideos clears the list, shows the spinner and sends a Volley GET built from the video id and
 * API key held by MusicLibrary. The response listener turns each entry of "items" into a Video,
 * whose text joins formatted view, like and dislike counts, the publish date and the channel, then
 * installs a fresh adapter and hides the spinner. A network error or a JSONException hides the
 * spinner too.
 */
package com.evvorio.vbdpnd.soqdml.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.evvorio.vbdpnd.soqdml.Aplication;
import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.adapter.Video;
import com.evvorio.vbdpnd.soqdml.adapter.VideoAdapter;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewVideoFragment extends Fragment {
    MusicLibrary library;
    private RecyclerView videoList;
    private LinearLayoutManager layoutManager;
    private VideoAdapter adapter;
    /**
     * Shared by every adapter made here; loadVideos clears and refills this same list.
     */
    private List<Video> videos = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Overwritten for each item in the response loop rather than kept per video.
     */
    private String thumbnailUrl, likeCount, dislikeCount;

    private String formatDate(String timestamp) {
        try {
            // XXX accepts an offset written as "Z" or as "+01:00"; text that does not parse yields
            // "".
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(timestamp);
            SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Formatting uses the default time zone, so the day shown can differ from the day in
            // the timestamp.
            return newFormat.format(date);
        } catch (ParseException ignored) {}
        return "";
    }

    // Shortens large counts with a magnitude suffix (k, M, B, ...).
    private String formatCount(long count) {
        char[] suffixes = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        // For 1234567, log10 gives 6, base is 2 and the result is "1.2M"; for 999 value is 2 and
        // it prints "999"; for 0 the cast of negative infinity gives Integer.MIN_VALUE and it
        // prints "0".
        int value = (int) Math.floor(Math.log10(count));
        int base = value / 3;
        // The largest long has 19 digits, giving base 6, so the length check holds for every
        // non-negative long.
        if (value >= 3 && base < suffixes.length)
            return new DecimalFormat("#0.0")
                    .format(count / Math.pow(10,base*3))+ suffixes[base];
        else return new DecimalFormat("#,##0")
                .format(count);
    }

    private void loadVideos() {
        videos.clear();
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://www.googleapis.com/youtube/v3/videos"+ "?part=snippet,contentDetails,statistics"
                    + "&id=" + library.getVideoId() + "&key=" + library.getApiKey();
        // A new request queue is made on each call; the listeners run on the main thread, so they
        // can touch the views directly.
        Volley.newRequestQueue(Aplication.getAppContext()).add(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without "items" throws here and goes straight to the catch block.
                    JSONArray items = response.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++){
                        JSONObject item = items.getJSONObject(i);
                        JSONObject snippet = item.getJSONObject("snippet");
                        if (snippet.has("thumbnails")) {
                            thumbnailUrl = snippet.getJSONObject("thumbnails")
                                    .getJSONObject("high").getString("url");
                        }
                        else {
                            // A fixed fallback image is used when the snippet has no thumbnails.
                            thumbnailUrl = "https://i.ytimg.com/vi/parIhpdepkI/hqdefault.jpg";
                        }
                        // An item without "statistics" throws and ends the loop in the same way.
                        JSONObject details = item.getJSONObject("statistics");
                        // Each count falls back to "0" on its own when missing, so the parse below
                        // cannot fail on a missing key.
                        likeCount = details.optString("likeCount", "0");
                        dislikeCount = details.optString("dislikeCount", "0");
                        Video video = new Video();
                        video.setTitle(snippet.getString("title"));
                        video.setDate(snippet.getString("publishedAt"));
                        // A missing "viewCount" throws JSONException, which stops the loop rather
                        // than skipping the item.
                        String count = formatCount(Long.parseLong(details.getString("viewCount")));
                        String publish = formatDate(snippet.getString("publishedAt"));
                        video.setPopulation("Total View : " + count + "\nPublish : " + publish + "\nLikes : "
                                + formatCount(Integer.parseInt(likeCount)) + "\nDislike : "
                                + formatCount(Integer.parseInt(dislikeCount)) +"\nChannel : "+ snippet.getString("channelTitle"));
                        video.setThumb(thumbnailUrl);
                        video.setEncrypt(item.getString("id"));
                        videos.add(video);
                    }

                    // The fresh adapter wraps the same videos list as the one set in onCreateView.
                    adapter = new VideoAdapter(getActivity(), videos);
                    videoList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // The entries added before the bad one are still shown.
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list stays empty here because loadVideos cleared it before sending the
                // request.
                progressBar.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_newvideo, container, false);

        // The library must exist before loadVideos reads the video id and API key from it.
        library = new MusicLibrary(getActivity());
        progressBar = rootView.findViewById(R.id.progress);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        videoList = rootView.findViewById(R.id.recycle_newvideo);
        videoList.setLayoutManager(layoutManager);
        // An adapter is set at once so the RecyclerView has one before the response arrives.
        adapter = new VideoAdapter(getActivity(), videos);
        videoList.setAdapter(adapter);
        // A new request is sent each time the view is created.
        loadVideos();

        return rootView;
    }
}
