/*
 * Loads the round launcher icon into an ImageView through Picasso, using the same icon as
 * placeholder.
 */
package com.evvorio.vbdpnd.soqdml.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evvorio.vbdpnd.soqdml.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Objects;

public class ThumbnailLoader {
    private Context context;

    public ThumbnailLoader(Context context) {
        this.context = context;
    }

    public void loadThumbnail(ImageView imageView){
        RequestCreator creator = Picasso.get().load(R.mipmap.ic_launcher_round);
        Drawable placeholder = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_round);
        // requireNonNull throws if the drawable cannot be resolved. The image is cropped to fill
        // 400 by 400, and onlyScaleDown leaves smaller sources at their size.
        creator.placeholder(Objects.requireNonNull(placeholder))
                .centerCrop()
                .resize(400,400)
                .onlyScaleDown()
                .into(imageView);
    }
}
