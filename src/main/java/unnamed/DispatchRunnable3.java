/*
 * One Runnable type whose integer selector picks a job to run on an untyped payload. The jobs are
 * a fetch of a "/json/url/" path through RadioBrowser, the accept loop and per-request handler of
 * a small HTTP remote-control server, a reset of remote pairing, splash-screen follow-up work, and
 * forwarding to a frame-writer listener or a Kotlin function. Each branch casts the payload
 * without checking, so its runtime type must match the selector. The accept branch starts one
 * selector-4 instance per connection on the remote server's executor, and that instance parses the
 * request line, headers and body before routing it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.view.ViewKt;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.common.video.SurfaceHolderFrameWriter;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;
import com.valterel.code.LoginActivity;
import com.valterel.code.SplashActivity;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

public final class DispatchRunnable3 implements Runnable {
    /**
     * Chooses the branch in run. Any value of 13 or more, and any negative value, falls to the
     * default, which invokes a Kotlin function.
     */
    public final int which;
    /**
     * Cast in run to the type the chosen branch expects: String, ServerSocket, Socket,
     * RemotePairingUpdater, ProgressBar, SplashActivity, frame-writer listener or Function0.
     */
    public final Object payload;

    public DispatchRunnable3(Object obj, int i) {
        this.which = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.which) {
            case 0:
                // Selectors 0, 1, 6, 7, 11 and 12 always throw UnsupportedOperationException.
                throw new UnsupportedOperationException("PreCacheHelper internal");
            case 1:
                throw new UnsupportedOperationException("ProcessLifecycleOwner internal");
            case 2:
                String str = (String) this.payload;
                try {
                    // Both the result and any failure are ignored; this branch only triggers the
                    // request.
                    RadioBrowser.fetchUrl("/json/url/" + str);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 3:
                // accept loop of the remote-control server; each client is handled on the executor
                ServerSocket serverSocket = (ServerSocket) this.payload;
                // Closing the socket from another thread makes accept throw SocketException, and
                // the catch then ends the loop.
                while (!serverSocket.isClosed()) {
                    try {
                        Socket accept = serverSocket.accept();
                        // Each connection gets a fresh selector-4 runnable, so this loop can go
                        // straight back to accept.
                        RemoteServer.EXECUTOR.execute(new DispatchRunnable3(accept, 4));
                    } catch (Exception unused2) {
                        return;
                    }
                }
                return;
            case 4:
                // handles a single HTTP request of the remote-control server
                try (Socket socket = (Socket) this.payload) {
                    // With the 8 second read timeout, a silent client raises an exception. The
                    // outer catch swallows it, and try-with-resources closes the socket.
                    socket.setSoTimeout(8000);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(socket.getInputStream());
                    String readLine = RemoteServer.readLine(bufferedInputStream);
                    if (readLine != null) {
                        // The request line has the form "METHOD TARGET VERSION", and only the
                        // first two tokens are used. For example, "GET /api/search?q=news
                        // HTTP/1.1" gives method GET and target "/api/search?q=news".
                        String[] split = readLine.split(" ");
                        if (split.length >= 2) {
                            String str2 = split[0];
                            String str3 = split[1];
                            String str4 = "";
                            // 63 is '?'. The query is split off, so the example gives path
                            // "/api/search" and query "q=news".
                            int indexOf = str3.indexOf(63);
                            String substring = "";
                            if (indexOf >= 0) {
                                substring = str3.substring(indexOf + 1);
                                str3 = str3.substring(0, indexOf);
                            }
                            String str5 = "";
                            int i = 0;
                            // Headers are read until a blank line or the end of the stream. Names
                            // are matched case-insensitively after lowering them with the root
                            // locale.
                            while (true) {
                                String readLine2 = RemoteServer.readLine(bufferedInputStream);
                                if (readLine2 == null || readLine2.isEmpty()) {
                                    break;
                                }
                                // 58 is ':'. A line with no colon, or with a colon in first
                                // position, is skipped.
                                int indexOf2 = readLine2.indexOf(58);
                                if (indexOf2 > 0) {
                                    String lowerCase = readLine2.substring(0, indexOf2).trim().toLowerCase(Locale.ROOT);
                                    String trim = readLine2.substring(indexOf2 + 1).trim();
                                    if (lowerCase.equals("content-length")) {
                                        try {
                                            // A value that fails to parse leaves the previous
                                            // length unchanged.
                                            i = Math.min(4096, Integer.parseInt(trim));
                                        } catch (Exception unused3) {
                                        }
                                    }
                                    if (lowerCase.equals("x-token")) {
                                        str5 = trim;
                                    }
                                }
                            }
                            // A negative length gives an empty body. For example, -5 gives 0, and
                            // 9000 was already cut to 4096 above.
                            int max = Math.max(0, i);
                            byte[] bArr = new byte[max];
                            int i2 = 0;
                            // Reads until the declared length or the end of the stream. A short
                            // body keeps only the bytes that arrived, and i2 counts them.
                            while (i2 < max) {
                                int read = bufferedInputStream.read(bArr, i2, max - i2);
                                if (read < 0) {
                                    break;
                                } else {
                                    i2 += read;
                                }
                            }
                            String str6 = new String(bArr, 0, i2, StandardCharsets.UTF_8);
                            OutputStream outputStream = socket.getOutputStream();
                            // The control page and pairing are the only routes open without a
                            // token. Every other route requires the X-Token header to match a
                            // stored token.
                            if (str2.equals("GET") && (str3.equals("/") || str3.equals("/index.html"))) {
                                RemoteServer.writeResponse(outputStream, 200, "text/html; charset=utf-8", RemoteServer.loadPageBytes());
                            } else if (str3.equals("/api/pair") && str2.equals("POST")) {
                                // authenticate returns a token for an accepted pairing body.
                                // Otherwise it returns null, which is answered with 403.
                                String authenticate = RemoteServer.authenticate(str6);
                                if (authenticate == null) {
                                    RemoteServer.writeResponse(outputStream, 403, "application/json", "{\"ok\":false}".getBytes(StandardCharsets.UTF_8));
                                } else {
                                    RemoteServer.writeResponse(outputStream, 200, "application/json", ("{\"ok\":true,\"token\":\"" + authenticate + "\"}").getBytes(StandardCharsets.UTF_8));
                                }
                            } else if (!RemoteServer.getRemoteTokens().contains(str5)) {
                                RemoteServer.writeResponse(outputStream, 401, "application/json", "{\"ok\":false}".getBytes(StandardCharsets.UTF_8));
                            } else {
                                // Routes that reach the shared reply answer 200 with an ok flag.
                                // Search, lists and unknown paths write their own reply and return
                                // early.
                                boolean ok = false;
                                if (str3.equals("/api/ping")) {
                                    ok = true;
                                } else if (str3.equals("/api/key") && str2.equals("POST")) {
                                    // The trimmed body goes to sendKey, and its boolean result
                                    // becomes the ok flag.
                                    ok = RemoteHelper.sendKey(str6.trim());
                                } else {
                                    if (str3.equals("/api/text") && str2.equals("POST")) {
                                        // The activity reference may be empty. In that case ok
                                        // stays false; otherwise the text work is posted to the
                                        // main handler instead of running on this socket thread.
                                        Activity activity = (Activity) RemoteHelper.activityRef.get();
                                        if (activity != null) {
                                            RemoteHelper.mainHandler.post(new DispatchRunnable4(12, activity, str6));
                                            ok = true;
                                        }
                                    } else {
                                        if (str3.equals("/api/search")) {
                                            // Uses the first "q" parameter and URL-decodes it. If
                                            // there is no q, or decoding fails, the search runs on
                                            // the empty string. For example, "page=2&q=la%20liga"
                                            // gives "la liga".
                                            String[] split2 = substring.split("&");
                                            int length = split2.length;
                                            int i3 = 0;
                                            while (i3 < length) {
                                                String str7 = split2[i3];
                                                int indexOf3 = str7.indexOf(61);
                                                if (indexOf3 > 0 && str7.substring(0, indexOf3).equals("q")) {
                                                    try {
                                                        str4 = URLDecoder.decode(str7.substring(indexOf3 + 1), "UTF-8");
                                                    } catch (Exception unused4) {
                                                    }
                                                    break;
                                                }
                                                i3++;
                                            }
                                            RemoteServer.writeResponse(outputStream, 200, "application/json; charset=utf-8", RemoteHelper.searchJson(str4).getBytes(StandardCharsets.UTF_8));
                                            return;
                                        } else if (str3.equals("/api/lists")) {
                                            RemoteServer.writeResponse(outputStream, 200, "application/json; charset=utf-8", RemoteHelper.getHomeJson().getBytes(StandardCharsets.UTF_8));
                                            return;
                                        } else if (str3.equals("/api/open") && str2.equals("POST")) {
                                            // body is "<mode>:<channel id>"
                                            String trim2 = str6.trim();
                                            Activity activity2 = (Activity) RemoteHelper.activityRef.get();
                                            // No launch happens when there is no activity or when
                                            // EngineHelper reports opening as blocked; ok then
                                            // stays false.
                                            if (activity2 != null && !EngineHelper.isOpenBlocked()) {
                                                try {
                                                    // For example, body "1:42" gives mode 1 and id 42. A
                                                    // missing colon makes substring throw with index -1,
                                                    // and non-numbers fail to parse. Both are caught,
                                                    // and ok stays false.
                                                    int indexOf4 = trim2.indexOf(58);
                                                    int parseInt = Integer.parseInt(trim2.substring(0, indexOf4));
                                                    int parseInt2 = Integer.parseInt(trim2.substring(indexOf4 + 1));
                                                    // Only modes 0 to 2 with a positive id are launched.
                                                    if (parseInt >= 0 && parseInt <= 2 && parseInt2 > 0) {
                                                        RemoteHelper.mainHandler.post(new LaunchRunnable(activity2, parseInt, parseInt2, 1));
                                                        ok = true;
                                                    }
                                                } catch (Exception unused5) {
                                                }
                                            }
                                        } else {
                                            RemoteServer.writeResponse(outputStream, 404, "application/json", "{\"ok\":false}".getBytes(StandardCharsets.UTF_8));
                                            return;
                                        }
                                    }
                                }
                                // The boolean is printed as Java text, giving {"ok":true} or
                                // {"ok":false}.
                                RemoteServer.writeResponse(outputStream, 200, "application/json", ("{\"ok\":" + ok + "}").getBytes(StandardCharsets.UTF_8));
                            }
                        }
                    }
                } catch (Exception unused6) {
                }
                return;
            case 5:
                ServerSocket server = RemoteServer.server;
                SharedPreferences sharedPreferences = AppState.prefs;
                if (sharedPreferences != null) {
                    // Saved remote tokens are cleared only when preferences are loaded. The
                    // pairing code is regenerated and the payload updater runs either way.
                    sharedPreferences.edit().remove("remote_tokens").apply();
                }
                RemoteServer.generatePairingCode();
                ((RemotePairingUpdater) this.payload).run();
                return;
            case 6:
                throw new UnsupportedOperationException("SearchBar internal");
            case 7:
                throw new UnsupportedOperationException("SphericalGLSurfaceView internal");
            case 8:
                int flags = SplashActivity.DEFAULT_FLAGS;
                ((ProgressBar) this.payload).setVisibility(View.VISIBLE);
                return;
            case 9:
                int i = SplashActivity.DEFAULT_FLAGS;
                SplashActivity splashActivity = (SplashActivity) this.payload;
                // Does nothing once the splash is finishing or destroyed, so a run that arrives
                // after the screen is gone starts nothing.
                if (splashActivity.isFinishing() || splashActivity.isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(splashActivity, LoginActivity.class);
                Intent intent2 = splashActivity.getIntent();
                // History extras are copied only when INITIAL_HISTORY is true. If absent, the mode
                // defaults to 0 and the channel id to -1.
                if (intent2 != null && intent2.getBooleanExtra("INITIAL_HISTORY", false)) {
                    intent.putExtra("INITIAL_MODE", intent2.getIntExtra("INITIAL_MODE", 0));
                    intent.putExtra("INITIAL_HISTORY", true);
                    intent.putExtra("INITIAL_HISTORY_CHN_ID", intent2.getIntExtra("INITIAL_HISTORY_CHN_ID", -1));
                }
                splashActivity.startActivity(intent);
                // The fade is set right after startActivity, where overridePendingTransition
                // applies, and then the splash is closed.
                splashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                splashActivity.finish();
                return;
            case 10:
                ((SurfaceHolderFrameWriter.Listener) this.payload).onEnded();
                return;
            case 11:
                throw new UnsupportedOperationException("SurfaceHolderFrameWriter internal");
            case 12:
                throw new UnsupportedOperationException("TextInputLayout internal");
            default:
                ((kotlin.jvm.functions.Function0) this.payload).invoke();
                return;
        }
    }
}
