/*
 * Fetches video details from the YouTube Data API and shows them in a RecyclerView. onCreateView
 * builds the view, the MusicLibrary and an empty adapter, then calls loadVideos, which shows the
 * progress bar and queues a Volley GET. On success each item becomes a Video whose population text
 * holds formatted views, date, likes, dislikes and channel, and a fresh adapter is set; on failure
 * only the progress bar is hidden. The videos list is shared by every adapter this fragment
 * builds.
 */
package com.evvorio.vbdpnd.soqdml.ui;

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
import com.evvorio.vbdpnd.soqdml.adapter.AdVideoAdapter;
import com.evvorio.vbdpnd.soqdml.adapter.Video;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewVideosFragment extends Fragment {
    MusicLibrary library;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AdVideoAdapter adapter;
    private List<Video> videos;
    private ProgressBar progressBar;
    /**
     * likeCount, dislikeCount and thumbnailUrl are scratch fields overwritten for each item in the
     * response loop.
     */
    private String likeCount;
    private String dislikeCount;
    private String thumbnailUrl;

    /**
     * Turns a timestamp with an offset such as Z or +02:00 into dd/MM/yyyy, rendered in the
     * device's default time zone, so the day can differ from the one in the input. Unparseable
     * input yields an empty string rather than an exception.
     */
    private String formatDate(String date) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return output.format(input.parse(date));
        } catch (ParseException pe) {
            return "";
        }
    }

    /**
     * Picks a suffix from the power of ten: exp is the floor of log10 and i the group of three
     * digits. For 12,345,678, exp is 7 and i is 2, so the value becomes 12.345678 and prints as
     * 12.3M; for 1500 it prints 1.5k.
     */
    private String formatCount(long count) {
        char[] symbols = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        double value = count;
        int exp = (int) Math.floor(Math.log10(value));
        int i = exp / 3;

        if (exp >= 3 && i < symbols.length) {
            value = value / Math.pow(10, i * 3);
            return new DecimalFormat("#0.0").format(value) + symbols[i];
        } else {
            return new DecimalFormat("#,##0").format((long) value);
        }
    }

    /**
     * Creates the list once per instance; later loads clear and refill it rather than replacing
     * it.
     */
    public NewVideosFragment() {
        this.videos = new ArrayList<>();
    }

    private void loadVideos() {
        // Clearing first keeps a reload from appending to the previous results.
        videos.clear();
        progressBar.setVisibility(View.VISIBLE);
        // The video id and API key come from MusicLibrary; the requested parts supply the snippet
        // and statistics fields read below.
        final String url =
                "https://www.googleapis.com/youtube/v3/videos"
                        + "?part=snippet,contentDetails,statistics"
                        + "&id=" + library.getVideoId()
                        + "&key=" + library.getApiKey();

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("items");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JSONObject snippet = jsonObject.getJSONObject("snippet");
                                // When thumbnails are present the high entry must exist, otherwise
                                // getJSONObject throws and ends the loop; without thumbnails a
                                // fixed fallback image URL is used.
                                if (snippet.has("thumbnails")) {
                                    JSONObject high = snippet.getJSONObject("thumbnails").getJSONObject("high");
                                    thumbnailUrl = high.getString("url");
                                } else {
                                    thumbnailUrl = "https://i.ytimg.com/vi/parIhpdepkI/hqdefault.jpg";
                                }

                                JSONObject stats = jsonObject.getJSONObject("statistics");
                                // Each count falls back to "0" on its own when missing.
                                likeCount = stats.optString("likeCount", "0");
                                dislikeCount = stats.optString("dislikeCount", "0");

                                Video video = new Video();
                                video.setTitle(snippet.getString("title"));
                                video.setDate(snippet.getString("publishedAt"));
                                // viewCount is required, unlike the like and dislike counts, so a
                                // missing one throws JSONException and stops the loop.
                                video.setPopulation(
                                        "Total View : ".concat(formatCount(Long.parseLong(stats.getString("viewCount")))).concat("\n")
                                                .concat("Publish : ").concat(formatDate(snippet.getString("publishedAt"))).concat("\n")
                                                .concat("Likes : " + formatCount(Integer.parseInt(likeCount))).concat("\n")
                                                .concat("Dislike : " + formatCount(Integer.parseInt(dislikeCount))).concat("\n")
                                                .concat("Channel : ").concat(snippet.getString("channelTitle")));
                                video.setThumb(thumbnailUrl);
                                video.setEncrypt(jsonObject.getString("id"));
                                videos.add(video);
                            }
                            // A new adapter is built over the same list each time results arrive.
                            // The adapter set in onCreateView is then replaced.
                            adapter = new AdVideoAdapter(getActivity(), videos);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            // The items added before the bad one are still shown.
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the progress bar is hidden; the list keeps whatever it held, which
                        // after the clear in loadVideos is empty.
                        progressBar.setVisibility(View.GONE);
                    }
                });

        // A new request queue is created for each call; Volley delivers both listeners on the main
        // thread, so they can touch views directly.
        Volley.newRequestQueue(Aplication.getAppContext()).add(objectRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_newvideo, container, false);
        library = new MusicLibrary(getActivity());
        progressBar = v.findViewById(R.id.progress);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView = v.findViewById(R.id.recycle_newvideo);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdVideoAdapter(getActivity(), videos);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter and progress bar are set, since loadVideos shows the bar at once
        // and the response replaces the adapter.
        loadVideos();
        return v;
    }


}
