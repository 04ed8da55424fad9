/*
 * Offers two small UI helpers bound to one Context: an accent color lookup and a short toast.
 */
package com.evvorio.vbdpnd.soqdml.ui;

import android.content.Context;
import android.widget.Toast;

import com.evvorio.vbdpnd.soqdml.R;

public class UiHelper {
    private Context context;

    public UiHelper(Context context){
        this.context = context;
    }

    /**
     * Returns the resource id, not a resolved color value.
     */
    public int getAccentColor(PreferenceStore preferences){
        return R.color.accentColor;
    }

    public void showToast(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
