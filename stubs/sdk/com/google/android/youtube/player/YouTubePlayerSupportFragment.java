// Stand-in for the YouTube Android Player API: a support Fragment showing a plain view with the cued video id;
// initialize() hands a StandInYouTubePlayer to the listener once the fragment starts. No video is played.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Player fragment. initialize() may be called before the fragment is added; the listener hears
 * the result in onStart: failure (DEVELOPER_KEY_INVALID) without a key, else success with this
 * fragment's player (wasRestored is true when the same player is handed out again).
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;
    private StandInYouTubePlayer player;
    private TextView label;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        label = new TextView(getActivity());
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.BLACK);
        label.setTextColor(Color.WHITE);
        label.setMinHeight((int) (180 * getResources().getDisplayMetrics().density));
        showVideo(player != null ? player.getVideoId() : null);
        return label;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener == null) {
            return;
        }
        YouTubePlayer.OnInitializedListener pending = listener;
        listener = null;
        if (developerKey == null || developerKey.isEmpty()) {
            pending.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        boolean restored = player != null;
        if (!restored) {
            player = new StandInYouTubePlayer(this);
        }
        pending.onInitializationSuccess(this, player, restored);
    }

    /** The player handed out, or null before a successful initialization. */
    public StandInYouTubePlayer getPlayer() {
        return player;
    }

    void showVideo(String videoId) {
        if (label != null) {
            label.setText(videoId == null ? "Video" : "Video " + videoId);
        }
    }
}
