/*
 * Exercises the player's controls through its own listeners and views, reusing
 * PlayerActivityLiveTest's helpers to open the player, play a channel, read the playing URL and
 * wait on conditions. Film tests build on filmDetails, which selects the Action category and opens
 * one film's details panel. Series tests build on playFirstEpisode and then nextEpisodeCard, so
 * each step can assume the episode is already playing or already at its end. Results are read from
 * toasts, shared preferences, the latest dialog, the media player's tracks and time, and the
 * services the application started.
 */
package com.valterel.code;

import static com.valterel.code.PlayerActivityLiveTest.open;
import static com.valterel.code.PlayerActivityLiveTest.play;
import static com.valterel.code.PlayerActivityLiveTest.playingUrl;
import static com.valterel.code.PlayerActivityLiveTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowDialog;
import com.valterel.util.BgPlayService;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.golden8k.iptv.car.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppState;
import unnamed.Category;
import unnamed.ChannelItem2;
import unnamed.TestSession;
import unnamed.TestUi;

/** The player's controls as the app drives them: tracks button, aspect button, the search field, PiP, skip intro, quality. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityControlsTest {
    @Before
    public void login() throws Exception {
        // open() and play() need a logged-in session, so each test logs in before building the
        // player.
        TestSession.codeLogin();
    }

    /** Opens the film list (Action) and the details panel of Fast Road (201). */
    static PlayerActivity filmDetails() throws Exception {
        return filmDetails(0);
    }

    /** Opens the film list (Action) and the details panel of its film at position. */
    static PlayerActivity filmDetails(int position) throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 1));
        // The index stays -1 if no category is named Action, and the last match wins if several
        // are. The index is then passed as both position and id, as an AdapterView click would
        // pass them.
        int action = -1;
        for (int i = 0; i < a.catItems.size(); i++) if ("Action".equals(((Category) a.catItems.get(i)).name)) action = i;
        a.catClickListener.onItemClick(a.channelList, null, action, action);
        // Films load asynchronously, so the grid must be filled before a position in it can be
        // clicked.
        waitFor(() -> !a.gridItems.isEmpty());
        a.chnClickListener.onItemClick(a.gridView, null, position, position);
        return a;
    }

    @Test
    public void tracksButtonOnAStreamThatDeclaresNoTracksSaysThereIsNothingToChoose() throws Exception {
        PlayerActivity a = filmDetails();
        // The first child of the details button row is Watch; playback has to be running before
        // the tracks button has anything to read.
        a.detailsLoader.buttonRow.getChildAt(0).performClick(); // Watch
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        // hintView2 acts as the tracks button on a film and as the quality button on a channel
        // with variants. For Fast Road, which declares no tracks, it is expected to toast
        // tracks_none instead of opening a dialog.
        a.hintView2.performClick(); // btnTracks
        assertEquals(a.getString(R.string.tracks_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tracksButtonOffersTheRenditionsOfTheFilmsPlaylistAndTheChoiceReachesThePlayer() throws Exception {
        PlayerActivity a = filmDetails(1); // Night Harbour: audio English, Arabic; subtitles French
        a.detailsLoader.buttonRow.getChildAt(0).performClick(); // Watch
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        a.hintView2.performClick();
        assertTrue(TestUi.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Arabic"));
        // The button is pressed again before the second pick, so a fresh dialog is read each time.
        // After choosing Arabic and then French, the player is expected to report audio track 2
        // and subtitle track 3.
        a.hintView2.performClick();
        assertTrue(TestUi.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "French"));
        assertEquals(2, a.mediaPlayer.getAudioTrack());
        assertEquals(3, a.mediaPlayer.getSpuTrack());
        a.hintView2.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // In a reopened dialog, chosen entries are expected to be prefixed with a check mark and
        // two spaces; finding both marked labels proves both choices were remembered.
        assertTrue("the choice is marked", TestUi.clickText(dialog, "\u2713  Arabic") && TestUi.clickText(dialog, "\u2713  French"));
    }

    @Test
    public void aspectButtonCyclesTheVideoScale() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        play(a, 2, 0);
        // One press is expected to move video_scale from its default 0 to 1, toast the zoom label
        // and end the aspect label with it.
        a.aspectButton.performClick();
        assertEquals(1, AppState.prefs.getInt("video_scale", 0));
        assertEquals(a.getString(R.string.scale_zoom), ShadowToast.getTextOfLatestToast());
        assertTrue(a.aspectLabel.getText().toString().endsWith(a.getString(R.string.scale_zoom)));
    }

    @Test
    public void searchFieldFiltersTheList() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        // Position 2 is News; idling lets the list refresh before the search field is set.
        a.catClickListener.onItemClick(a.channelList, null, 2, 2); // News
        shadowOf(Looper.getMainLooper()).idle();
        // With surrounding spaces and a lower-case query, only "Weather 24" is expected to match,
        // so the query must be trimmed and compared without regard to case.
        a.searchInput.setText("  weather ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.gridItems.size());
        assertEquals("Weather 24", ((ChannelItem2) a.gridItems.get(0)).title);
    }

    @Test
    public void clearingTheSearchFieldRestoresTheList() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        a.catClickListener.onItemClick(a.channelList, null, 2, 2); // News
        shadowOf(Looper.getMainLooper()).idle();
        a.searchInput.setText("weather");
        shadowOf(Looper.getMainLooper()).idle();
        a.searchInput.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the field is expected to bring back News' two channels.
        assertEquals(2, a.gridItems.size());
    }

    @Test
    public void aSearchResultFurtherDownThanTheOpenCategoryIsLongPlays() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        a.catClickListener.onItemClick(a.channelList, null, 2, 2); // News: two channels
        shadowOf(Looper.getMainLooper()).idle();
        // "o" matches three channels across categories, more than News holds. Position 2, Cartoon
        // Club, lies past News' two items, so the click must resolve against the search results
        // rather than the open category.
        a.searchInput.setText("o"); // Sport One, Motor TV, Cartoon Club
        shadowOf(Looper.getMainLooper()).idle();
        a.chnClickListener.onItemClick(a.gridView, null, 2, 2);
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        assertEquals("Cartoon Club", a.currentItem.title);
    }

    /** Series mode: The Lighthouse S01E01, playing. */
    private PlayerActivity playFirstEpisode() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 2));
        int cat = -1;
        for (int i = 0; i < a.catItems.size(); i++) if ("Series".equals(((Category) a.catItems.get(i)).name)) cat = i;
        a.catClickListener.onItemClick(a.channelList, null, cat, cat);
        waitFor(() -> !a.gridItems.isEmpty());
        a.chnClickListener.onItemClick(a.gridView, null, 0, 0); // The Lighthouse
        waitFor(() -> a.detailsLoader.childContainer.getChildCount() > 0);
        a.detailsLoader.childContainer.getChildAt(0).performClick(); // S01E01
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        return a;
    }

    /** S01E01 played to its end: the next-episode card is up. */
    private PlayerActivity nextEpisodeCard() throws Exception {
        PlayerActivity a = playFirstEpisode();
        // Seeking to 1.5 s before the end, for example 1,498,500 ms on a 1,500,000 ms episode, is
        // expected to raise the next-episode overlay.
        a.seekTo(a.mediaPlayer.getLength() - 1500L);
        waitFor(a::isOverlayAttached);
        assertTrue("next-episode card", a.isOverlayAttached());
        return a;
    }

    @Test
    public void theNextEpisodeCardCountsDownThenPlaysTheNextEpisode() throws Exception {
        PlayerActivity a = nextEpisodeCard();
        // The card's Play label starts at 5. After 1.5 s it is expected to show 4, and when the
        // count runs out, episode 402 plays and the overlay is detached.
        String label = a.elapsedText.getText().toString();
        assertTrue("Play shows the countdown: " + label, label.contains("5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue("counting down: " + a.elapsedText.getText(), a.elapsedText.getText().toString().contains("4"));
        waitFor(() -> playingUrl(a).contains("id=402&") && a.mediaPlayer.isPlaying());
        assertTrue(playingUrl(a), playingUrl(a).contains("/android/getvod?id=402&"));
        assertFalse(a.isOverlayAttached());
    }

    @Test
    public void playOnTheCardPlaysTheNextEpisodeAtOnce() throws Exception {
        PlayerActivity a = nextEpisodeCard();
        // Pressing Play on the card is expected to detach the overlay immediately and start
        // episode 402 without waiting for the countdown.
        a.elapsedText.performClick();
        assertFalse(a.isOverlayAttached());
        waitFor(() -> playingUrl(a).contains("id=402&") && a.mediaPlayer.isPlaying());
        assertTrue(playingUrl(a), playingUrl(a).contains("/android/getvod?id=402&"));
    }

    @Test
    public void cancelRemovesTheCard() throws Exception {
        PlayerActivity a = nextEpisodeCard();
        // The reference is taken before cancelling, so a null parent afterwards shows the card was
        // actually removed from its view rather than just hidden.
        View card = a.actionButtons;
        a.cancelButton.performClick();
        assertFalse(a.isOverlayAttached());
        assertEquals("the card is off the screen", null, card.getParent());
    }

    private static void touch(PlayerActivity a, int action, float x, float y, long time) {
        // Arguments are down time 0, event time, action, x, y and meta state 0. Recycling returns
        // the event to the pool once onTouchEvent has handled it.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        a.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void swipeOnTheRightChangesTheVolumeAndATapShowsTheControls() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        play(a, 2, 0);
        // With the browse list and the controls both hidden, the touches below reach the gesture
        // handling, and a later tap can be seen making the controls visible.
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)); // hides the browse list
        a.setControlsVisibility(View.GONE);
        AudioManager audio = (AudioManager) a.getSystemService(android.content.Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        DisplayMetrics m = a.getBaseContext().getResources().getDisplayMetrics();
        // x at 90% of the width is on the right side. The finger moves from 80% to 30% of the
        // height in ten steps of 5% every 20 ms, an upward swipe that is expected to raise the
        // music volume.
        float x = m.widthPixels * 0.9f;
        touch(a, MotionEvent.ACTION_DOWN, x, m.heightPixels * 0.8f, 0);
        for (int i = 1; i <= 10; i++) touch(a, MotionEvent.ACTION_MOVE, x, m.heightPixels * (0.8f - 0.05f * i), 20 * i);
        assertTrue("volume up", audio.getStreamVolume(AudioManager.STREAM_MUSIC) > before);
        assertEquals(View.VISIBLE, a.volumeBrightnessView.getVisibility());
        touch(a, MotionEvent.ACTION_UP, x, m.heightPixels * 0.3f, 220);
        assertEquals("the overlay hides on finger-up", View.INVISIBLE, a.volumeBrightnessView.getVisibility());

        // A touch at the centre with 50 ms between down and up counts as a tap rather than a
        // swipe.
        touch(a, MotionEvent.ACTION_DOWN, m.widthPixels / 2f, m.heightPixels / 2f, 1000);
        touch(a, MotionEvent.ACTION_UP, m.widthPixels / 2f, m.heightPixels / 2f, 1050);
        assertEquals("a tap shows the controls", View.VISIBLE, a.controlsContainer.getVisibility());
    }

    @Test
    public void leavingThePlayerInCarModeKeepsTheAudioInTheBackground() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("INITIAL_MODE", 0);
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        play(a, 2, 0);
        // Pausing while a channel plays is expected to start BgPlayService; getNextStartedService
        // returns the first service start recorded by the application.
        c.pause();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue("BgPlayService started", started != null);
        assertEquals(BgPlayService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pressingHomeWhilePlayingEntersPictureInPicture() throws Exception {
        // Robolectric reports the picture-in-picture feature only once it is declared, and
        // userLeaving() then delivers onUserLeaveHint as pressing Home would.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("INITIAL_MODE", 0);
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        play(a, 2, 0);
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)); // hides the browse list
        c.userLeaving(); // onUserLeaveHint
        assertTrue("in picture-in-picture", a.isInPictureInPictureMode());
    }

    @Test
    public void skipIntroJumpsToTheStoredIntroEnd() throws Exception {
        PlayerActivity a = playFirstEpisode();
        // The intro end, 80 s, is stored under the current category's type. The accepted window of
        // 80 s up to 90 s leaves room for playback to move on after the seek.
        AppState.prefs.edit().putLong("intro_" + a.currentCategory2.type, 80000L).apply();
        waitFor(() -> a.skipIntroButton != null && a.skipIntroButton.getVisibility() == View.VISIBLE);
        a.skipIntroButton.performClick();
        assertTrue("time " + a.mediaPlayer.getTime(), a.mediaPlayer.getTime() >= 80000L && a.mediaPlayer.getTime() < 90000L);
        assertEquals(View.GONE, a.skipIntroButton.getVisibility());
    }

    @Test
    public void choosingAQualityPlaysThatVariant() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        play(a, 4, 0); // Kids: Cartoon Club, with Cartoon Club SD as its second variant
        assertTrue(PlayerActivity.hasMultipleVariants(a.currentItem));
        a.hintView2.performClick(); // quality button
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> sd = new ArrayList<>();
        // findViewsWithText matches any text containing the query, ignoring case, so labels such
        // as "Cartoon Club SD" are found too; removeIf keeps only the exact "SD" entry.
        d.getWindow().getDecorView().findViewsWithText(sd, "SD", View.FIND_VIEWS_WITH_TEXT);
        sd.removeIf(v -> !"SD".equals(((TextView) v).getText().toString()));
        sd.get(0).performClick();
        // The choice is expected to be saved as q_pref and to switch playback to the variant's
        // stream, channel 106.
        assertEquals("SD", AppState.prefs.getString("q_pref", null));
        waitFor(() -> playingUrl(a).contains("id=106&") && a.mediaPlayer.isPlaying());
        assertTrue(playingUrl(a), playingUrl(a).contains("/android/getchn?id=106&"));
    }
}
