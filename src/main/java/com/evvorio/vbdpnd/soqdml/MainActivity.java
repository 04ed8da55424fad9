/*
 * Shows the main screen: a ViewPager of four fragment pages, an options menu whose sync entry
 * reloads the library through MusicLibrary and whose privacy and about entries show text in a
 * dialog, and an interstitial ad that other code can request. The ad is shown as soon as it loads.
 * The caller's listener runs either when the ad is dismissed or when loading fails, so the caller
 * goes on in both cases. The newest ad is kept in a field so onDestroy can destroy it.
 */
package com.evvorio.vbdpnd.soqdml;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evvorio.vbdpnd.soqdml.activity.PlayActivity;
import com.evvorio.vbdpnd.soqdml.adapter.FragmentTabAdapter;
import com.evvorio.vbdpnd.soqdml.ui.AboutInfo;
import com.evvorio.vbdpnd.soqdml.ui.FavoritesFragment;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;
import com.evvorio.vbdpnd.soqdml.ui.NewVideosFragment;
import com.evvorio.vbdpnd.soqdml.ui.PlaylistFragment;
import com.evvorio.vbdpnd.soqdml.ui.RefreshListener;
import com.evvorio.vbdpnd.soqdml.ui.SongsFragment;

public class MainActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pages: saved favourites, bundled playlist, songs on the device, videos. The dock below
        // the pager is declared in the layout.
        ViewPager pager = findViewById(R.id.pager);
        // Pages take their index from the order of these addFragment calls. MainScreenTest reads
        // them by index 0 to 3, so reordering the calls changes what each index shows.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new SongsFragment());
        adapter.addFragment(new PlaylistFragment());
        adapter.addFragment(new FavoritesFragment());
        adapter.addFragment(new NewVideosFragment());
        pager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled entry returns true; any other id goes to the superclass.
        if (id == R.id.sync) {
            // reloadAll writes the addresses the two fetches read, so it runs first.
            MusicLibrary library = new MusicLibrary(this);
            library.reloadAll();
            library.fetchVideoIds();
            library.fetchKeywords();
            return true;
        } else if (id == R.id.privacy) {
            showDialog("Privacy Policy", new MusicLibrary(this).getPrivacyPolicy());
            return true;
        } else if (id == R.id.about) {
            showDialog("About", PlayActivity.fromHtml(AboutInfo.aboutText));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The OK button has no listener of its own, so tapping it just closes the dialog.
     */
    private void showDialog(String title, CharSequence message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }

    /**
     * Called by AdVideoAdapter: the listener runs once the ad is dismissed or fails to load.
     */
    public void loadInterstitialAd(final RefreshListener listener) {
        // Each call replaces the field with a new ad.
        interstitialAd = new InterstitialAd(this, getString(R.string.code_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal and a load error both call onRefresh, so the listener fires whether or
                // not the ad was seen.
                listener.onRefresh();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onRefresh();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing from onAdLoaded puts the ad up the moment it is ready.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The field is null until loadInterstitialAd has run.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
