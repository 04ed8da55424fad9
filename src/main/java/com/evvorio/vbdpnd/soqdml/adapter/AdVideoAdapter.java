/*
 * Binds Video records to item_video rows and, on a tap, runs an interstitial ad through the
 * hosting MainActivity before opening the plyv screen. Each row's hidden text views keep the id,
 * encrypt and title values, which the click handler reads back into Intent extras, so binding must
 * fill them first. The context given at construction serves both the ad call and startActivity.
 */
package com.evvorio.vbdpnd.soqdml.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvorio.vbdpnd.soqdml.Aplication;
import com.evvorio.vbdpnd.soqdml.MainActivity;
import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.activity.plyv;
import com.evvorio.vbdpnd.soqdml.ui.RefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdVideoAdapter extends RecyclerView.Adapter<AdVideoAdapter.AdVideoViewHolder> {

    private Context context;
    private List<Video> videos;

    public class AdVideoViewHolder extends RecyclerView.ViewHolder {

        TextView idText;
        TextView titleText;
        TextView dateText;
        TextView populationText;
        TextView thumbText;
        TextView encryptText;
        ImageView thumbnail;

        public AdVideoViewHolder(View v) {
            super(v);
            idText = (TextView) v.findViewById(R.id.id);
            titleText = (TextView) v.findViewById(R.id.title);
            dateText = (TextView) v.findViewById(R.id.date);
            populationText = (TextView) v.findViewById(R.id.populasi);
            thumbText = (TextView) v.findViewById(R.id.thumb);
            encryptText = (TextView) v.findViewById(R.id.encrypt);
            thumbnail = (ImageView) v.findViewById(R.id.imageView);

            // The listener is attached once per holder and reads the views at tap time, so it
            // follows whichever Video was last bound to this row.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the row blocks repeated taps while the ad runs; it is re-enabled
                    // only inside onRefresh, after the player has been started.
                    v.setEnabled(false);
                    ((MainActivity) context).loadInterstitialAd(new RefreshListener() {
                        @Override
                        public void onRefresh() {
                            Intent intent = new Intent(Aplication.getAppContext(), plyv.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The extras mirror the row: temp_url carries the id, vid_id the
                            // encrypt value and vid_title the title.
                            intent.putExtra("temp_url", idText.getText().toString());
                            intent.putExtra("vid_id", encryptText.getText().toString());
                            intent.putExtra("vid_title", titleText.getText().toString());
                            context.startActivity(intent);
                            v.setEnabled(true);
                        }
                    });

                }
            });
        }
    }

    public AdVideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Converts yyyy-MM-dd'T'HH:mm:ss.SSS text to dd/MM/yyyy. Parsing ignores anything after the
     * milliseconds, and both formats use the default time zone, so the day is kept. A
     * ParseException leaves the result empty, and the row then shows "Upload : " alone.
     */
    private String formatDate(String before) {
        String after = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(before);
            after = new SimpleDateFormat("dd/MM/yyyy").format(date);
        } catch (ParseException e) {
        }
        return after;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(AdVideoViewHolder myViewHolder, int index) {
        // The Video is kept as the row's tag, so code holding only the view can recover the
        // record.
        myViewHolder.itemView.setTag(videos.get(index));
        Video current = videos.get(index);
        myViewHolder.idText.setText(current.getId());
        myViewHolder.titleText.setText(current.getTitle());
        String temp = formatDate(current.getDate());
        myViewHolder.dateText.setText("Upload : " + temp);
        myViewHolder.thumbText.setText(current.getThumb());
        myViewHolder.populationText.setText(current.getPopulation());
        myViewHolder.encryptText.setText(current.getEncrypt());
        Glide.with(Aplication.getAppContext()).load(current.getThumb()).centerCrop().into(myViewHolder.thumbnail);
    }

    @Override
    public AdVideoViewHolder onCreateViewHolder(ViewGroup viewContainer, int index) {
        View v = LayoutInflater.from(viewContainer.getContext()).inflate(R.layout.item_video, viewContainer, false);
        return new AdVideoViewHolder(v);
    }
}
