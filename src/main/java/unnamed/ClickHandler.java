/*
 * Handles clicks on player controls, choosing its behaviour from the action code fixed at
 * construction and acting on the PlayerActivity it holds. Most branches call activity methods or
 * shared AppState. Several of them then store the current playback position in the activity's
 * bufferEnd. Action 5 builds and shows a track-picker dialog from the VLC player's audio and
 * subtitle tracks, and action 1 cycles the stored video scale preference.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.ArrayList;

import org.videolan.libvlc.MediaPlayer;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Codes 0 to 12 each have a branch; any other value toggles the favourite state of the current
     * item.
     */
    public final int action;
    public final PlayerActivity activity;

    public ClickHandler(final PlayerActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            default: {
                // Nothing happens when no item is current.
                if (this.activity.currentItem != null) {
                    ArrayList<ChannelItem2> gridItems = this.activity.gridItems;
                    // Linear search of the visible grid by id; n stays -1 when the current item is
                    // not in the grid.
                    int n = -1;
                    for (int i = 0; i < gridItems.size(); ++i) {
                        if (((ChannelItem2) gridItems.get(i)).id == this.activity.currentItem.id) {
                            n = i;
                            break;
                        }
                    }
                    // When the item is in the grid and the shown category equals the content type,
                    // the activity's own toggle runs at grid position n. Otherwise AppState flips
                    // the flag, and the stored favourite entry is saved or removed to match the
                    // result.
                    if (n >= 0 && this.activity.categoryId == this.activity.contentType) {
                        this.activity.toggleFavorite(n);
                    } else {
                        final boolean toggleFavorite = AppState.toggleFavorite(this.activity.contentType, this.activity.currentItem.id);
                        // The item's flag takes the value returned by AppState.toggleFavorite, so
                        // the in-memory item and the stored favourite agree.
                        this.activity.currentItem.favorite = toggleFavorite;
                        if (toggleFavorite) {
                            AppState.saveFavorite(this.activity.contentType, this.activity.currentItem);
                        } else {
                            AppState.removeFavorite(this.activity.contentType, this.activity.currentItem.id);
                        }
                    }
                    // Stores the current playback position in bufferEnd after the action. The
                    // volume, back and scale branches do the same.
                    this.activity.bufferEnd = this.activity.getPlaybackPosition();
                    this.activity.updateFavoriteState();
                    return;
                }
                return;
            }
            case 12: {
                try {
                    // Any exception from the AudioManager is swallowed, so a failed adjustment
                    // leaves the click without effect. Case 12 passes direction 1 and case 11
                    // passes -1.
                    this.activity.audioManager.adjustStreamVolume(3, 1, 1);
                }
                catch (final Exception ex) {}
                this.activity.bufferEnd = this.activity.getPlaybackPosition();
                return;
            }
            case 11: {
                try {
                    this.activity.audioManager.adjustStreamVolume(3, -1, 1);
                }
                catch (final Exception ex2) {}
                this.activity.bufferEnd = this.activity.getPlaybackPosition();
                return;
            }
            case 10: {
                // Content type 0 refreshes the channel list, and any other type updates the
                // playback view.
                if (this.activity.contentType == 0) {
                    this.activity.refreshChannelList();
                }
                else {
                    this.activity.updatePlaybackView();
                }
                return;
            }
            case 9: {
                // Sends a pair of events for key code 87 through the activity's own
                // dispatchKeyEvent, so this click reuses the activity's key handling; case 8 does
                // the same with 88.
                this.activity.dispatchKeyEvent(new KeyEvent(0, 87));
                this.activity.dispatchKeyEvent(new KeyEvent(1, 87));
                return;
            }
            case 8: {
                this.activity.dispatchKeyEvent(new KeyEvent(0, 88));
                this.activity.dispatchKeyEvent(new KeyEvent(1, 88));
                return;
            }
            case 7: {
                this.activity.handleBack();
                this.activity.bufferEnd = this.activity.getPlaybackPosition();
                // The HideControlsRunnable is posted on controlsContainer with a 250 ms delay, so
                // it runs on the UI thread after this click has returned.
                this.activity.controlsContainer.postDelayed(new HideControlsRunnable(this.activity, 21), 250L);
                return;
            }
            case 6: {
                this.activity.seekToResumePosition();
                return;
            }
            case 5: {
                // Content type 0 gets a quality dialog instead of the track picker.
                if (this.activity.contentType == 0) {
                    this.activity.showQualityDialog();
                    return;
                }
                // Without a VLC player there are no tracks to list.
                if (this.activity.mediaPlayer == null) {
                    return;
                }
                ArrayList<MediaPlayer.TrackDescription> filterTracks;
                ArrayList<MediaPlayer.TrackDescription> filterTracks2;
                int audioTrack;
                int spuTrack;
                // Track lists and current selections are read together; any exception from the
                // player silently abandons the dialog.
                try {
                    filterTracks = PlayerActivity.filterTracks(this.activity.mediaPlayer.getAudioTracks());
                    filterTracks2 = PlayerActivity.filterTracks(this.activity.mediaPlayer.getSpuTracks());
                    audioTrack = this.activity.mediaPlayer.getAudioTrack();
                    spuTrack = this.activity.mediaPlayer.getSpuTrack();
                }
                catch (final Exception ex3) {
                    return;
                }
                // The picker needs more than one audio track or at least one subtitle track. For
                // example, one audio track with no subtitles only shows the tracks_none toast.
                if (filterTracks.size() <= 1) {
                    if (filterTracks2.isEmpty()) {
                        Toast.makeText(this.activity, this.activity.getString(R.string.tracks_none), 0).show();
                        return;
                    }
                }
                // Padding and corner radius scale with screen density: at density 2.0 both are 36
                // px.
                final float density = this.activity.getResources().getDisplayMetrics().density;
                final LinearLayout childView = new LinearLayout(this.activity);
                childView.setOrientation(1);
                final float radius = 18.0f * density;
                final int n3 = (int) radius;
                childView.setPadding(n3, n3, n3, n3);
                final GradientDrawable background = new GradientDrawable();
                background.setColor(-266724834);
                background.setCornerRadius(radius);
                childView.setBackground(background);
                final ScrollView view2 = new ScrollView(this.activity);
                view2.addView(childView);
                // The dialog is created before the rows so each row's listener can be given it.
                final AlertDialog show = new AlertDialog.Builder(this.activity).setView(view2).create();
                // [0] = first selectable row, [1] = row of the currently selected track
                final View[] array = new View[2];
                // Audio rows appear only with more than one audio track. The subtitle section, by
                // contrast, appears with a single track and puts an Off row ahead of the tracks.
                if (filterTracks.size() > 1) {
                    childView.addView(this.activity.makeLabel(this.activity.getString(R.string.tracks_audio), density));
                    for (int j = 0; j < filterTracks.size(); ++j) {
                        final MediaPlayer.TrackDescription trackDescription = (MediaPlayer.TrackDescription) filterTracks.get(j);
                        final String name = trackDescription.name;
                        String string;
                        if (name == null) {
                            string = "";
                        }
                        else {
                            string = name.trim();
                        }
                        // A null or blank name falls back to a numbered label; e.g. the third
                        // unnamed track gets track_n with 3.
                        String string2 = string;
                        if (string.isEmpty()) {
                            string2 = this.activity.getString(R.string.track_n, j + 1);
                        }
                        final int id = trackDescription.id;
                        // A row is marked selected when its id equals the player's current audio
                        // track. Listener mode 0 is used for audio rows and 1 for subtitle rows.
                        final TextView buttonView = this.activity.makeButton(string2, id == audioTrack, density,
                                new TrackChoiceListener(this.activity, trackDescription, show, 0));
                        childView.addView(buttonView);
                        if (array[0] == null) {
                            array[0] = buttonView;
                        }
                        if (id == audioTrack && array[1] == null) {
                            array[1] = buttonView;
                        }
                    }
                }
                if (!filterTracks2.isEmpty()) {
                    childView.addView(this.activity.makeLabel(this.activity.getString(R.string.tracks_subs), density));
                    String label = this.activity.getString(R.string.tracks_off);
                    // Off is marked selected when the current subtitle track id is negative.
                    final TextView offView = this.activity.makeButton(label, spuTrack < 0, density,
                            new TrackOffListener(this.activity, show, 1));
                    childView.addView(offView);
                    if (array[0] == null) {
                        array[0] = offView;
                    }
                    if (spuTrack < 0 && array[1] == null) {
                        array[1] = offView;
                    }
                    for (int k = 0; k < filterTracks2.size(); ++k) {
                        final MediaPlayer.TrackDescription trackDescription2 = (MediaPlayer.TrackDescription) filterTracks2.get(k);
                        final String name2 = trackDescription2.name;
                        String string3;
                        if (name2 == null) {
                            string3 = "";
                        }
                        else {
                            string3 = name2.trim();
                        }
                        String string4 = string3;
                        if (string3.isEmpty()) {
                            string4 = this.activity.getString(R.string.track_n, k + 1);
                        }
                        final int id2 = trackDescription2.id;
                        final TextView buttonView2 = this.activity.makeButton(string4, id2 == spuTrack, density,
                                new TrackChoiceListener(this.activity, trackDescription2, show, 1));
                        childView.addView(buttonView2);
                        // Subtitle track rows only fill array[1], because array[0] is always set
                        // by an audio row or the Off row before this loop.
                        if (id2 == spuTrack && array[1] == null) {
                            array[1] = buttonView2;
                        }
                    }
                }
                show.show();
                if (show.getWindow() != null) {
                    // A ColorDrawable of 0 replaces the dialog window's background; the null check
                    // covers a dialog without a window.
                    show.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
                // The target is the selected row, falling back to the first row. It is handed to a
                // ViewRunnable posted on that view, so the runnable runs after show() returns.
                View view3 = array[1];
                if (view3 == null) {
                    view3 = array[0];
                }
                if (view3 != null) {
                    view3.post(new ViewRunnable(view3, 1));
                }
                return;
            }
            case 4: {
                this.activity.updatePlaybackView();
                return;
            }
            case 3: {
                // Acts only when viewMode is 3.
                if (this.activity.viewMode == 3) {
                    this.activity.navigateBack();
                }
                return;
            }
            case 2: {
                this.activity.onBackPressed();
                return;
            }
            case 1: {
                int int1;
                // With no prefs the index starts at 0 and the new value is not saved, yet
                // applyVideoScale and the toast still run.
                if (AppState.prefs != null) {
                    int1 = AppState.prefs.getInt("video_scale", 0);
                }
                else {
                    int1 = 0;
                }
                // Wraps around the label list: with 4 labels, a stored 3 becomes 0.
                final int n8 = (int1 + 1) % PlayerActivity.scaleLabels.length;
                if (AppState.prefs != null) {
                    AppState.prefs.edit().putInt("video_scale", n8).apply();
                }
                this.activity.applyVideoScale();
                this.activity.updateScaleButton();
                Toast.makeText(this.activity, this.activity.getString(PlayerActivity.scaleLabels[n8]), 0).show();
                this.activity.bufferEnd = this.activity.getPlaybackPosition();
                return;
            }
            case 0: {
                this.activity.enterPip();
                return;
            }
        }
    }
}
