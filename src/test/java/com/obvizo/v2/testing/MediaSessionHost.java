/*
 * Shadows MediaSession, MediaController and TransportControls so that a session and its
 * controllers reach each other through two static maps keyed by session token. A controller joins
 * CONTROLLERS when it is constructed, and a session joins SESSIONS only when setCallback runs.
 * Session metadata and release are posted to every callback of the token's controllers on the main
 * looper. Transport calls find the session through the controller's token and post to its callback
 * on its handler. Nothing happens until that looper is idled.
 */
package com.obvizo.v2.testing;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Robolectric's system media session service is a stub. As that service does, these shadows hand a session's metadata
 * and release to the controllers of its token, and their transport controls to its callback (playback states travel
 * through the media library's own binder). Tests name them in {@code @Config(shadows = ...)}.
 */
public final class MediaSessionHost {

    /**
     * Filled by setCallback and emptied by release; transport calls to a session absent from it
     * are silently dropped.
     */
    private static final Map<MediaSession.Token, Session> SESSIONS = new HashMap<>();
    /**
     * Lists are only added to, so a token keeps its controllers after its session is released.
     */
    private static final Map<MediaSession.Token, List<Controller>> CONTROLLERS = new HashMap<>();

    private MediaSessionHost() {
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession mReal;
        private MediaSession.Callback mCallback;
        private Handler mHandler;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            mCallback = callback;
            // With no handler, session callbacks run on the main looper, which tests drive with
            // ShadowLooper.
            mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
            SESSIONS.put(mReal.getSessionToken(), this);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // The fresh default list makes a token with no controllers a no-op.
            for (Controller controller : CONTROLLERS.getOrDefault(mReal.getSessionToken(), new ArrayList<>())) {
                // The controller's own metadata is set at once, so getMetadata already returns it
                // when the posted callbacks run.
                controller.setMetadata(metadata);
                controller.post(callback -> callback.onMetadataChanged(metadata));
            }
        }

        @Implementation
        protected void release() {
            // Removed before notifying, so transport calls made from onSessionDestroyed find no
            // session.
            SESSIONS.remove(mReal.getSessionToken());
            for (Controller controller : CONTROLLERS.getOrDefault(mReal.getSessionToken(), new ArrayList<>())) {
                controller.post(MediaController.Callback::onSessionDestroyed);
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            CONTROLLERS.computeIfAbsent(token, t -> new ArrayList<>()).add(this);
        }

        private void post(Consumer<MediaController.Callback> call) {
            // The callbacks are taken now; one registered before the posts run is not called.
            for (MediaController.Callback callback : new ArrayList<>(getCallbacks())) {
                new Handler(Looper.getMainLooper()).post(() -> call.accept(callback));
            }
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @RealObject
        private MediaController.TransportControls mReal;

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
        protected void sendCustomAction(String action, Bundle args) {
            send(callback -> callback.onCustomAction(action, args));
        }

        private void send(Consumer<MediaSession.Callback> call) {
            // "this$0" holds the MediaController that encloses this inner TransportControls
            // object, read by reflection to get its token.
            MediaController controller = ReflectionHelpers.getField(mReal, "this$0");
            Session session = SESSIONS.get(controller.getSessionToken());
            if (session != null) {
                // Runs only when the session's handler looper is idled, for example by
                // Backend.until.
                session.mHandler.post(() -> call.accept(session.mCallback));
            }
        }
    }
}
