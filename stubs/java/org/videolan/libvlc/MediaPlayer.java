// Stand-in for libVLC: its native libraries can't load on a JVM. It decodes nothing: play() checks
// in a background thread that the stream answers (an http(s) GET, or a file that exists), then
// reports Opening, Buffering, Playing, Vout, ESAdded and a running clock (TimeChanged,
// PositionChanged) to the listener on the main looper, EndReached at the length, and
// EncounteredError when the stream does not answer. The length is known only from an
// X-Content-Duration header (seconds); without one the stream counts as live and not seekable.
// Tracks are those the stream declares: the audio and subtitle renditions that an HLS master
// playlist names in its #EXT-X-MEDIA lines (ids in line order from 1, DEFAULT=YES selected); a
// stream that declares none has no tracks.
// Of the media options only ":start-time=" and ":no-video" (no Vout event) have an effect.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaPlayer {
    public static class Event extends AbstractVLCEvent {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;
        public static final int ESDeleted = 0x115;

        private final float buffering;

        Event(int type, float buffering) {
            super(type);
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(AbstractVLCEvent event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final long TICK_MS = 500L;

    private final LibVLC libVLC;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private EventListener listener;
    private Media media;
    private int state = IMedia.State.NothingSpecial;
    // Bumped by every open/stop, so results of an older open are dropped.
    private int session;
    private long length;
    // The clock: position at clockBase, and the uptime it was taken at while playing.
    private long clockPosition;
    private long clockBase;
    private int audioTrack = -1;
    private int spuTrack = -1;
    private ArrayList<TrackDescription> audioTracks = new ArrayList<>();
    private ArrayList<TrackDescription> spuTracks = new ArrayList<>();
    private boolean released;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != IMedia.State.Playing) return;
            long time = getTime();
            if (length > 0 && time >= length) {
                clockPosition = length;
                state = IMedia.State.Ended;
                emit(Event.EndReached, 0f);
                return;
            }
            emit(Event.TimeChanged, 0f);
            emit(Event.PositionChanged, 0f);
            main.postDelayed(this, TICK_MS);
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(IMedia media) {
        halt();
        this.media = (Media) media;
        length = 0;
        clockPosition = 0;
    }

    public IMedia getMedia() {
        return media;
    }

    public boolean hasMedia() {
        return media != null;
    }

    public void play() {
        if (released || media == null) return;
        if (state == IMedia.State.Paused) {
            startClock();
            emit(Event.Playing, 0f);
            return;
        }
        if (state == IMedia.State.Opening || state == IMedia.State.Playing) return;
        if (state == IMedia.State.Ended) clockPosition = 0;
        final int mySession = ++session;
        final Media m = media;
        state = IMedia.State.Opening;
        emit(Event.Opening, 0f);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TrackDescription> audio = new ArrayList<>();
                final ArrayList<TrackDescription> spu = new ArrayList<>();
                final int[] selected = {-1, -1};
                final long found = open(m, audio, spu, selected);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mySession != session) return;
                        if (found < 0) {
                            state = IMedia.State.Error;
                            emit(Event.EncounteredError, 0f);
                            return;
                        }
                        length = found;
                        // ":start-time=90.5" starts seekable media 90.5 s in.
                        for (String option : m.options) {
                            if (length > 0 && option.startsWith(":start-time=")) {
                                try {
                                    double seconds = Double.parseDouble(option.substring(12));
                                    clockPosition = Math.min(length, (long) (seconds * 1000));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                        emit(Event.Buffering, 100f);
                        if (length > 0) emit(Event.LengthChanged, 0f);
                        audioTracks = audio;
                        spuTracks = spu;
                        audioTrack = selected[0];
                        spuTrack = selected[1];
                        emit(Event.ESAdded, 0f);
                        if (!m.options.contains(":no-video")) emit(Event.Vout, 0f);
                        startClock();
                        emit(Event.Playing, 0f);
                    }
                });
            }
        }, "vlc-stand-in-open").start();
    }

    public void pause() {
        if (state != IMedia.State.Playing) return;
        clockPosition = getTime();
        state = IMedia.State.Paused;
        main.removeCallbacks(tick);
        emit(Event.Paused, 0f);
    }

    public void stop() {
        boolean active = state != IMedia.State.NothingSpecial && state != IMedia.State.Stopped;
        halt();
        if (active) emit(Event.Stopped, 0f);
    }

    public void release() {
        halt();
        listener = null;
        media = null;
        released = true;
    }

    public long getTime() {
        if (state == IMedia.State.Playing) return clockPosition + SystemClock.uptimeMillis() - clockBase;
        return clockPosition;
    }

    /** Seeks only seekable media (known length); returns the new time. */
    public long setTime(long time) {
        if (!isSeekable()) return -1;
        clockPosition = Math.max(0, Math.min(time, length));
        clockBase = SystemClock.uptimeMillis();
        return clockPosition;
    }

    public long getLength() {
        return length;
    }

    public boolean isSeekable() {
        return length > 0 && state != IMedia.State.Error;
    }

    public boolean isPlaying() {
        return state == IMedia.State.Playing;
    }

    public int getPlayerState() {
        return state;
    }

    /**
     * The aspect ratio is ignored in this stub, unlike libVLC, where it changes how the video is
     * shaped on the surface.
     */
    public void setAspectRatio(String aspect) {
    }

    /**
     * The scale is ignored in this stub, unlike libVLC, where it sets the video's scaling factor
     * (0 fits the video to the window).
     */
    public void setScale(float scale) {
    }

    /**
     * The volume is ignored in this stub and 0 is returned every time, unlike libVLC, which
     * changes the audio output volume.
     */
    public int setVolume(int volume) {
        return 0;
    }

    /**
     * This stub ignores the flag, unlike libVLC, where false turns the video track off.
     */
    public void setVideoTrackEnabled(boolean enabled) {
    }

    /** Nothing is decoded, so no video track size is known. */
    public IMedia.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    /** The stream's audio tracks after libVLC's "Disable" entry, once it answers; null when it declares none. */
    public TrackDescription[] getAudioTracks() {
        return describe(audioTracks);
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        return describe(spuTracks);
    }

    private TrackDescription[] describe(ArrayList<TrackDescription> tracks) {
        if ((state != IMedia.State.Playing && state != IMedia.State.Paused) || tracks.isEmpty()) return null;
        ArrayList<TrackDescription> all = new ArrayList<>(tracks);
        all.add(0, new TrackDescription(-1, "Disable"));
        return all.toArray(new TrackDescription[0]);
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int index) {
        spuTrack = index;
        return true;
    }

    private void startClock() {
        clockBase = SystemClock.uptimeMillis();
        state = IMedia.State.Playing;
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK_MS);
    }

    private void halt() {
        session++;
        main.removeCallbacks(tick);
        if (state == IMedia.State.Playing) clockPosition = getTime();
        if (state != IMedia.State.NothingSpecial) state = IMedia.State.Stopped;
        audioTrack = -1;
        spuTrack = -1;
    }

    private void emit(int type, float buffering) {
        final Event event = new Event(type, buffering);
        main.post(new Runnable() {
            @Override
            public void run() {
                EventListener l = listener;
                if (l != null) l.onEvent(event);
            }
        });
    }

    /**
     * Checks that the stream answers: returns its length in ms (0 when unknown), or -1 when it
     * cannot be opened. An HLS master playlist's renditions go to audio and spu, and the ids of
     * its default ones to selected.
     */
    private long open(Media m, ArrayList<TrackDescription> audio, ArrayList<TrackDescription> spu, int[] selected) {
        Uri uri = m.uri;
        String scheme = uri != null ? uri.getScheme() : null;
        if (scheme == null) return -1;
        if (scheme.equals("file")) return new File(uri.getPath()).exists() ? 0 : -1;
        if (!scheme.equals("http") && !scheme.equals("https")) return -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent", libVLC != null ? libVLC.userAgent : "LibVLC");
            int code = conn.getResponseCode();
            if (code >= 400) return -1;
            m.stats.readBytes = Math.max(0, conn.getContentLength());
            String type = conn.getContentType();
            if (type != null && type.toLowerCase(Locale.ROOT).contains("mpegurl")) {
                String playlist = new String(conn.getInputStream().readAllBytes(), "UTF-8");
                int id = 0;
                for (String line : playlist.split("\\r?\\n")) {
                    if (!line.startsWith("#EXT-X-MEDIA:")) continue;
                    String kind = attribute(line, "TYPE");
                    boolean isAudio = "AUDIO".equals(kind);
                    if (!isAudio && !"SUBTITLES".equals(kind)) continue;
                    (isAudio ? audio : spu).add(new TrackDescription(++id, attribute(line, "NAME")));
                    if ("YES".equals(attribute(line, "DEFAULT"))) selected[isAudio ? 0 : 1] = id;
                }
            }
            String duration = conn.getHeaderField("X-Content-Duration");
            if (duration == null) return 0;
            return (long) (Double.parseDouble(duration.trim()) * 1000);
        } catch (Exception e) {
            return -1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** An attribute's value in an #EXT-X-MEDIA line, without quotes; null when it is absent. */
    private static String attribute(String line, String name) {
        Matcher a = Pattern.compile("[:,]" + name + "=(\"([^\"]*)\"|[^,]*)").matcher(line);
        return a.find() ? (a.group(2) != null ? a.group(2) : a.group(1)) : null;
    }

    /** Records the views; the surfaces count as created once views are attached. */
    private static final class Vout implements IVLCVout {
        private final ArrayList<Callback> callbacks = new ArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private SurfaceView videoView;
        private SurfaceView subtitlesView;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView view) {
            videoView = view;
        }

        @Override
        public void setSubtitlesView(SurfaceView view) {
            subtitlesView = view;
        }

        @Override
        public void attachViews() {
            if (attached || videoView == null) return;
            attached = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!attached) return;
                    for (Callback c : new ArrayList<>(callbacks)) c.onSurfacesCreated(Vout.this);
                }
            });
        }

        @Override
        public void detachViews() {
            if (!attached) return;
            attached = false;
            for (Callback c : new ArrayList<>(callbacks)) c.onSurfacesDestroyed(this);
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        /**
         * The size is dropped in this stub, unlike libVLC, where it tells the video output how
         * large the window is so the picture fits it.
         */
        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }
    }
}
