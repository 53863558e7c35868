// Stand-in for the YouTube Android Player API: a player that records what it is told (video, fullscreen, pause,
// style, flags, listener) and shows the video id on its fragment's view; no video is played.
package com.google.android.youtube.player;

/**
 * The player given by the stand-in YouTubePlayerSupportFragment.
 */
public class StandInYouTubePlayer implements YouTubePlayer {

    private final YouTubePlayerSupportFragment fragment;
    private String videoId;
    private boolean fullscreen;
    private boolean paused;
    private int fullscreenControlFlags;
    private PlayerStyle playerStyle = PlayerStyle.DEFAULT;
    private PlayerStateChangeListener listener;

    StandInYouTubePlayer(YouTubePlayerSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        paused = true;
        fragment.showVideo(videoId);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
        fullscreenControlFlags = flags;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        playerStyle = style;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getFullscreenControlFlags() {
        return fullscreenControlFlags;
    }

    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }

    public PlayerStateChangeListener getPlayerStateChangeListener() {
        return listener;
    }
}
