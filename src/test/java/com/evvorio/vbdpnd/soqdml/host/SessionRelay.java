/*
 * Keeps one static Entry per framework MediaSession.Token, created on first lookup, as the state
 * shared by three shadows. The session shadow writes its callback, handler, metadata and session
 * activity into the entry. The controller shadow reads metadata and the session activity from the
 * entry and keeps its callbacks there. The transport-controls shadow and media-button dispatch
 * look up the entry by the controller's token and post calls to the session callback. Every
 * relayed call is posted to a Handler, so it runs only when that looper is idled. The resetter
 * clears all entries.
 */
package com.evvorio.vbdpnd.soqdml.host;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host part: what a device's media session service does. Robolectric's controllers never see their
 * session, so these shadows relay metadata, the session activity, transport controls and media
 * buttons between a session and the controllers of its token.
 */
public final class SessionRelay {
    /**
     * A controller reaches a session's entry only when its token equals the session's token as a
     * map key.
     */
    private static final Map<MediaSession.Token, Entry> ENTRIES = new HashMap<>();

    private static final class Entry {
        MediaSession.Callback callback;
        Handler handler;
        MediaMetadata metadata;
        PendingIntent sessionActivity;
        /**
         * These two lists run in parallel: index i pairs a controller callback with the handler it
         * registered with, and register and unregister keep them aligned.
         */
        final List<MediaController.Callback> controllerCallbacks = new ArrayList<>();
        final List<Handler> controllerHandlers = new ArrayList<>();
    }

    private static Entry entry(MediaSession.Token token) {
        Entry entry = ENTRIES.get(token);
        // Get-or-create, so a controller that asks before the session has set anything gets an
        // empty entry and null metadata.
        if (entry == null) {
            entry = new Entry();
            ENTRIES.put(token, entry);
        }
        return entry;
    }

    private static void post(Handler handler, Runnable runnable) {
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(runnable);
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }

    @Implements(MediaSession.class)
    public static class RelaySession extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            // Records the callback and its handler so controllers can reach the session through
            // the token.
            Entry entry = entry(session.getSessionToken());
            entry.callback = callback;
            entry.handler = handler;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            Entry entry = entry(session.getSessionToken());
            entry.metadata = metadata;
            // Posts onMetadataChanged to each registered controller on its own handler, in
            // registration order.
            for (int i = 0; i < entry.controllerCallbacks.size(); i++) {
                final MediaController.Callback callback = entry.controllerCallbacks.get(i);
                post(entry.controllerHandlers.get(i), () -> callback.onMetadataChanged(metadata));
            }
        }

        @Implementation
        protected void setSessionActivity(PendingIntent pendingIntent) {
            entry(session.getSessionToken()).sessionActivity = pendingIntent;
        }

        @Resetter
        public static void reset() {
            // Clears every token's entry, then runs the base shadow's reset.
            ENTRIES.clear();
            ShadowMediaSession.reset();
        }
    }

    @Implements(MediaController.class)
    public static class RelayController extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            // Metadata comes from the session's entry and not from the controller, so it is null
            // until the session sets some.
            return entry(controller.getSessionToken()).metadata;
        }

        @Implementation
        @Override
        protected PendingIntent getSessionActivity() {
            return entry(controller.getSessionToken()).sessionActivity;
        }

        @Implementation
        @Override
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            // super keeps Robolectric's own record of the callback as well.
            super.registerCallback(callback, handler);
            Entry entry = entry(controller.getSessionToken());
            entry.controllerCallbacks.add(callback);
            entry.controllerHandlers.add(handler);
        }

        @Implementation
        @Override
        protected void unregisterCallback(MediaController.Callback callback) {
            super.unregisterCallback(callback);
            Entry entry = entry(controller.getSessionToken());
            // indexOf matches by equals and removes only the first match, along with its handler
            // at the same index.
            int index = entry.controllerCallbacks.indexOf(callback);
            if (index >= 0) {
                entry.controllerCallbacks.remove(index);
                entry.controllerHandlers.remove(index);
            }
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            final Entry entry = entry(controller.getSessionToken());
            // Wraps the key event in a MEDIA_BUTTON intent, posts it to the session callback and
            // returns true straight away, before the callback has run.
            final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            post(entry.handler, () -> entry.callback.onMediaButtonEvent(intent));
            return true;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class RelayControls {
        @RealObject
        private MediaController.TransportControls controls;

        private void send(Consumer<MediaSession.Callback> call) {
            // TransportControls is an inner class of MediaController; this field holds the
            // enclosing controller, whose token names the entry.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            final Entry entry = entry(controller.getSessionToken());
            // The entry's callback is read when the posted call runs, not when it is queued.
            post(entry.handler, () -> call.accept(entry.callback));
        }

        @Implementation
        protected void play() {
            send(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            send(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void stop() {
            send(MediaSession.Callback::onStop);
        }

        @Implementation
        protected void skipToNext() {
            send(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            send(MediaSession.Callback::onSkipToPrevious);
        }

        @Implementation
        protected void seekTo(long position) {
            // The position is captured in the lambda and passed to onSeekTo when the handler runs
            // it.
            send(callback -> callback.onSeekTo(position));
        }
    }
}
