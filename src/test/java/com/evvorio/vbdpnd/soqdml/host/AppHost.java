package com.evvorio.vbdpnd.soqdml.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;

import com.evvorio.vbdpnd.soqdml.activity.PlaybackService;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part under Robolectric, as a device would: starts the stand-in servers once per
 * JVM (the JVM maps their names to this machine and trusts their certificate), registers the real
 * PlaybackService's binder, hands started services to it, decodes media and creates Picasso's
 * provider. The media sessions are relayed by {@link SessionRelay}.
 */
public final class AppHost {
    /** Length of every song, as the stand-in decoder reports it. */
    public static final int SONG_MS = 30000;
    private static final char[] PASSWORD = "changeit".toCharArray();

    public final Application app = RuntimeEnvironment.getApplication();
    public final PlaybackService service;
    private int startId;

    /**
     * The servers start first. The static song lists are cleared because they would otherwise
     * carry songs from one test into the next.
     */
    private AppHost() throws Exception {
        startServers();
        for (String name : new String[]{"allSongs", "contentSongs", "remoteSongs", "playQueue"}) {
            ReflectionHelpers.<List<?>>getStaticField(MusicLibrary.class, name).clear();
        }
        // Every source decodes as a SONG_MS-long track with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        // The authority must match the one Picasso's provider is registered under, or Picasso gets
        // no context.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // The service is only created. Its binder is registered below, because no bindService call
        // reaches it otherwise.
        service = Robolectric.buildService(PlaybackService.class).create().get();
        ComponentName component = new ComponentName(app, PlaybackService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        IBinder binder = service.onBind(bind);
        // Any bindService with the browser action and this component gets the real service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, binder);
    }

    public static AppHost start() throws Exception {
        return new AppHost();
    }

    private static synchronized void startServers() throws Exception {
        // The system property marks that the servers already run in this JVM, so later tests reuse
        // them. The method is synchronized so two callers cannot start them twice.
        if (System.getProperty("standin.started") != null) {
            return;
        }
        File keystore = new File("target/standin.p12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD);
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        // Every HttpsURLConnection in the JVM from now on trusts only the certificates in this
        // keystore.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        // The same keystore also supplies the servers' own certificate.
        StandInServer.start(new File("stubs/data"), keystore, PASSWORD);
        System.setProperty("standin.started", "true");
    }

    /** Runs what is due on the main looper and hands every started service to the service. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Under Robolectric, startService only records the intent; this loop delivers it. A
        // command may start further services, so it repeats until none are left, idling after
        // each.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are dropped.
            if (PlaybackService.class.getName().equals(intent.getComponent().getClassName())) {
                // startId counts up from 1 across the host's life.
                service.onStartCommand(intent, 0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles until the condition holds, as network answers land; false when 10 s pass first. */
    public boolean idleUntil(BooleanSupplier condition) {
        // Uses the wall clock, since network answers come from real threads, which the looper
        // clock does not drive.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // A short pause gives background threads time to deliver before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and gives up, reporting false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
