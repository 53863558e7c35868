// Stand-in for the YouTube Android Player API: the player interface and its nested types as the app uses them.
// The only implementation is StandInYouTubePlayer, which plays nothing.
package com.google.android.youtube.player;

/**
 * A video player handed out by YouTubePlayerSupportFragment.initialize.
 */
public interface YouTubePlayer {

    /** Control flag for setFullscreenControlFlags: the player handles the system UI in fullscreen. */
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    void cueVideo(String videoId);

    void pause();

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int flags);

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    /** What gives out players (the fragment). */
    interface Provider {
    }

    /** Result of YouTubePlayerSupportFragment.initialize. */
    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Playback events. */
    interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /** Looks of the player controls. */
    enum PlayerStyle {
        DEFAULT
    }

    /** Why playback failed (the stand-in never fails playback). */
    enum ErrorReason {
    }
}
