/*
 * Shows timed lyric lines in a list and highlights the line whose time equals the player's current
 * position. PlayActivity supplies that position and receives the row to scroll to, so rebinding
 * rows, for example after notifyDataSetChanged, is what moves the highlight.
 */
package com.evvorio.vbdpnd.soqdml.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.activity.PlayActivity;

import java.util.List;

public class LyricAdapter extends RecyclerView.Adapter<LyricAdapter.LyricViewHolder> {

    /**
     * Starts at 0, so the first line keeps the highlight colour until a bound row matches; the
     * value persists between binds.
     */
    private int selectedPosition;
    private List<LyricLine> lyrics;
    private PlayActivity player;

    public LyricAdapter(PlayActivity player, List<LyricLine> lyrics) {
        this.player = player;
        this.lyrics = lyrics;
    }

    @Override
    public int getItemCount() {
        return lyrics.size();
    }

    @Override
    public void onBindViewHolder(LyricViewHolder myViewHolder, int index) {
        int currentSdk = Build.VERSION.SDK_INT;
        myViewHolder.itemView.setTag(lyrics.get(index));
        LyricLine current = lyrics.get(index);
        myViewHolder.timeText.setText(current.getTime());
        myViewHolder.lyricText.setText(current.getText());

        // Only an exact string match with PlayActivity.formatPosition() counts, so both sides must use the
        // same format, such as "01:23".
        if (player.formatPosition().equals(current.getTime())) {
            selectedPosition = index;
            Animation animation = AnimationUtils.loadAnimation(player, R.anim.fade_in);
            myViewHolder.lyricText.startAnimation(animation);
            // Tells PlayActivity which row to scroll to, so the playing line is brought into view.
            player.setScrollPosition(index);
        }

        // Both branches set a colour because holders are recycled; without the white reset, a
        // reused row would keep the highlight.
        if (selectedPosition == index) {
            // Context.getColor(int) exists only from API 23, so older devices skip colouring and
            // rows keep the layout's text colour.
            if (currentSdk < Build.VERSION_CODES.M) return;
            myViewHolder.lyricText.setTextColor(player.getColor(R.color.accentColor));
        } else {
            if (currentSdk < Build.VERSION_CODES.M) return;
            myViewHolder.lyricText.setTextColor(player.getColor(R.color.white));
        }
    }


    @Override
    public LyricViewHolder onCreateViewHolder(ViewGroup viewContainer, int index) {
        View v = LayoutInflater.from(viewContainer.getContext())
                .inflate(R.layout.item_lyric, viewContainer, false);
        return new LyricViewHolder(v);
    }

    public class LyricViewHolder extends RecyclerView.ViewHolder {

        TextView lyricText, timeText;

        public LyricViewHolder(View v) {
            super(v);
            lyricText = (TextView) v.findViewById(R.id.text1);
            timeText = (TextView) v.findViewById(R.id.text2);
        }
    }

}
