/*
 * Binds Video records to item_video rows and opens the plyv screen straight away when a row is
 * tapped. Each row's hidden text views keep the id, encrypt and title values, and the click
 * handler reads them back into Intent extras, so whatever was last bound decides what opens.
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
import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.activity.plyv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context;
    private List<Video> videos;

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView idText;
        TextView titleText;
        TextView dateText;
        TextView populationText;
        TextView thumbText;
        TextView encryptText;
        ImageView thumbnail;

        public VideoViewHolder(View v) {
            super(v);
            idText = (TextView) v.findViewById(R.id.id);
            titleText = (TextView) v.findViewById(R.id.title);
            dateText = (TextView) v.findViewById(R.id.date);
            populationText = (TextView) v.findViewById(R.id.populasi);
            thumbText = (TextView) v.findViewById(R.id.thumb);
            encryptText = (TextView) v.findViewById(R.id.encrypt);
            thumbnail = (ImageView) v.findViewById(R.id.imageView);
            // One listener is attached per holder at creation; because it reads the views at tap
            // time, it stays correct after the holder is rebound to another position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent is built with the application context but started with the
                    // adapter's context.
                    Intent intent = new Intent(Aplication.getAppContext(), plyv.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The extras are filled as follows: temp_url gets the id, vid_id the encrypt
                    // value, and vid_title the title.
                    intent.putExtra("temp_url", idText.getText().toString());
                    intent.putExtra("vid_id", encryptText.getText().toString());
                    intent.putExtra("vid_title", titleText.getText().toString());
                    context.startActivity(intent);
                }
            });

        }
    }

    public VideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Turns yyyy-MM-dd'T'HH:mm:ss.SSS into dd/MM/yyyy in the default time zone, ignoring any text
     * after the milliseconds. A ParseException leaves the empty string, so the row shows "Upload :
     * " with nothing after it.
     */
    private String formatDate(String temp) {
        String after = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(temp);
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
    public void onBindViewHolder(VideoViewHolder myViewHolder, int index) {
        // Keeps the Video as the row's tag for code that holds only the view.
        myViewHolder.itemView.setTag(videos.get(index));
        Video current = videos.get(index);
        myViewHolder.idText.setText(current.getId());
        myViewHolder.titleText.setText(current.getTitle());
        String temp = formatDate(current.getDate());
        myViewHolder.dateText.setText("Upload : " + temp);
        myViewHolder.thumbText.setText(current.getThumb());
        myViewHolder.populationText.setText(current.getPopulation());
        myViewHolder.encryptText.setText(current.getEncrypt());
        // Glide is given the application context, so the load follows the app's lifecycle rather
        // than a screen's.
        Glide.with(Aplication.getAppContext()).load(current.getThumb()).centerCrop().into(myViewHolder.thumbnail);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewContainer, int index) {
        View v = LayoutInflater.from(viewContainer.getContext()).inflate(R.layout.item_video, viewContainer, false);
        return new VideoViewHolder(v);
    }
}
