/*
 * Drives LivePlayerFragment and LivePlayer against a loopback ServerSocket that the player
 * connects to. hostFragment attaches the fragment and keeps the WebView's "host" bridge. call
 * invokes a plugin through that bridge and returns the newest script from the MainFragment log,
 * which page and statuses also read. Player state is observed three ways: the status digits in
 * playerStatusChange scripts, toasts from liveStatus, and the socket, where read() returning -1
 * shows the player closed it. waitFor mixes real sleeps with looper idling for socket progress;
 * timed idleMainLooper calls advance the clock for retry, pause and speed timing.
 */
package com.mh.live_extensions;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.gen.mh.webapp_extensions.fragments.MainFragment;
import com.mh.live_extensions.manager.LivePlayer;
import com.mh.live_extensions.view.PullView;
import com.mh.live_extensions.view.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {
    /**
     * Toast text that liveStatus shows while the player plays; it is compared as is.
     */
    private static final String PLAYING = "当前正在播放";
    private ServerSocket server;
    private ActivityController<FragmentActivity> activity;
    private ViewGroup root;
    private MainFragment.Bridge host;
    /**
     * Each accepted connection is held here so it stays open and reachable until the test ends.
     */
    private final List<Socket> streams = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 gives a free port for streamUrl; the 5 s timeout makes accept() throw rather than
        // hang if the player never connects.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
    }

    @After
    public void tearDown() throws IOException {
        // Closes only the listening socket.
        server.close();
    }

    private String streamUrl() {
        return "rtmp://127.0.0.1:" + server.getLocalPort() + "/live/test";
    }

    private WebView hostFragment() {
        // Keeps the controller so the lifecycle test can pause, resume and destroy the activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        LivePlayerFragment fragment = new LivePlayerFragment();
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = (ViewGroup) fragment.getView();
        // Before liveStart the WebView is child 1; liveStart then inserts a VideoView there and
        // moves the WebView to index 2. The bridge is saved in host so later calls do not depend
        // on that index.
        WebView page = (WebView) root.getChildAt(1);
        host = (MainFragment.Bridge) shadowOf(page).getJavascriptInterface("host");
        return page;
    }

    /** The page calls a plugin; returns what the page got last. */
    private String call(String plugin, String json) {
        // The plugin name is also passed as the third argument. Idling then lets the reply be
        // logged; with nothing logged yet, get(-1) throws IndexOutOfBoundsException.
        host.invoke(plugin, json, plugin);
        ShadowLooper.idleMainLooper();
        return page().get(page().size() - 1);
    }

    /** Scripts the host sent to the page. */
    private static List<String> page() {
        List<String> scripts = new ArrayList<>();
        // The log builds up over the test, so indexes and counts include scripts from every
        // earlier call.
        ShadowLog.getLogsForTag("MainFragment").forEach(item -> scripts.add(item.msg));
        return scripts;
    }

    private static String statuses() {
        StringBuilder statuses = new StringBuilder();
        // Keeps the one digit after "status": in each status script and joins them in order; a 3
        // then a 1 give "31", and a second open gives "3131".
        page().stream().filter(s -> s.contains("playerStatusChange"))
                .forEach(s -> statuses.append(s.replaceAll(".*\"status\":(\\d).*", "$1")));
        return statuses.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; the final assert turns a timeout into a test
        // failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Accepts the player's connection; it stays open for the test (the player reads it until it ends). */
    private Socket connection() throws IOException {
        Socket stream = server.accept();
        // A 5 s read timeout makes read() throw SocketTimeoutException, instead of blocking, if
        // the player keeps the connection open.
        stream.setSoTimeout(5000);
        streams.add(stream);
        return stream;
    }

    @Test
    public void pageDrivesThePlayerThroughThePlugins() throws Exception {
        WebView page = hostFragment();
        page.setBackgroundColor(Color.WHITE);
        // Makes later loadUrl calls run the client's page-finished callbacks, which is where the
        // fragment changes the background.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        page.loadUrl("file:///android_asset/live.html");
        ShadowLooper.idleMainLooper();
        assertEquals(Color.TRANSPARENT, shadowOf(page).getBackgroundColor());
        page.setBackgroundColor(Color.WHITE);
        page.loadUrl("file:///android_asset/live.html");
        ShadowLooper.idleMainLooper();
        // The fragment clears the background on the first finished load only; set to white and
        // loaded again, it stays white.
        assertEquals(Color.WHITE, shadowOf(page).getBackgroundColor());
        host.placeNativeView("PullView");
        ShadowLooper.idleMainLooper();
        // placeNativeView puts the view inside the container at root child 0.
        assertTrue(((ViewGroup) root.getChildAt(0)).getChildAt(0) instanceof PullView);

        // liveStart answers the page with success and inserts the VideoView between the container
        // and the WebView.
        assertEquals("window.onNativeResponse(\"liveStart\",{\"success\":true})", call("liveStart", "{}"));
        assertTrue(root.getChildAt(1) instanceof VideoView);
        assertSame(page, root.getChildAt(2));
        call("liveEvent", "{\"action\":\"open\",\"url\":\"" + streamUrl() + "?token=secret\"}");
        Socket stream = connection();
        // The player's statuses arrive as 3 and then 1.
        waitFor(() -> statuses().equals("31"));
        // The stream's query (its token) stays out of the logs.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("secret")));
        call("liveStatus", "{}");
        assertEquals(PLAYING, ShadowToast.getTextOfLatestToast());
        // While paused, liveStatus shows no toast, so the count stays at 1; after resume it rises
        // to 2.
        call("liveEvent", "{\"action\":\"pause\"}");
        call("liveStatus", "{}");
        assertEquals(1, ShadowToast.shownToastCount());
        call("liveEvent", "{\"action\":\"resume\"}");
        call("liveStatus", "{}");
        assertEquals(2, ShadowToast.shownToastCount());
        call("liveEvent", "{\"action\":\"stop\"}");
        // End of stream (-1) appears only once the player has closed its side, so stop closes the
        // connection.
        assertEquals(-1, stream.getInputStream().read());

        // Started again after a stop, the page gets the player's status again.
        call("liveStart", "{}");
        // liveSeek with a URL opens it again on a new connection, and the new statuses join the
        // old ones, giving "3131".
        call("liveSeek", "{\"url\":\"" + streamUrl() + "\"}");
        stream = connection();
        waitFor(() -> statuses().equals("3131"));
        call("livePlayer", "{}");
        // livePlayer closes the stream and removes the VideoView, leaving the container and the
        // WebView.
        assertEquals(-1, stream.getInputStream().read());
        assertEquals(2, root.getChildCount());
    }

    @Test
    public void fragmentPauseResumeAndDestroyDriveThePlayer() throws Exception {
        hostFragment();
        call("liveStart", "{}");
        call("liveEvent", "{\"action\":\"open\",\"url\":\"" + streamUrl() + "\"}");
        Socket stream = connection();
        waitFor(() -> statuses().equals("31"));
        // A paused activity pauses the player, so liveStatus shows no toast until the activity
        // resumes.
        activity.pause();
        call("liveStatus", "{}");
        assertEquals(0, ShadowToast.shownToastCount());
        activity.resume();
        call("liveStatus", "{}");
        assertEquals(PLAYING, ShadowToast.getTextOfLatestToast());
        // Destroying the activity closes the player's connection.
        activity.pause().stop().destroy();
        assertEquals(-1, stream.getInputStream().read());
    }

    @Test
    public void loginAndDeviceCallsAnswerThePage() {
        hostFragment();
        // liveWeb opens a dialog whose custom frame holds an EditText; a click on OK sends the
        // entered name as a nativeLogin event.
        call("liveWeb", "{}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("Ann");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String login = page().get(page().size() - 1);
        assertTrue(login, login.startsWith("window.onNativeEvent(\"nativeLogin\",") && login.contains("\"name\":\"Ann\""));

        assertTrue(call("liveInfo", "{}").contains("\"sdk\":35"));
        String snapshot = call("liveSnapshot", "{}");
        assertTrue(snapshot.contains("\"success\":true") && snapshot.contains("\"image\":\"iVBORw0KGgo")); // a PNG
        // The volume asked for is echoed back in the reply.
        assertTrue(call("liveVolume", "{\"volume\":3}").contains("\"volume\":3"));
    }

    private static List<String> record(LivePlayer player) {
        List<String> events = new ArrayList<>();
        // Only buffering, playing and failed are recorded, so each list in these tests holds just
        // those events.
        player.setListener(new LivePlayer.PlayerListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onBuffering() {
                events.add("buffering");
            }

            @Override
            public void onPlaying() {
                events.add("playing");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }

            @Override
            public void onRenderStart() {
            }

            @Override
            public void onSnapshot(Bitmap bitmap) {
            }
        });
        return events;
    }

    @Test
    public void failedConnectsRetryAfterOneTwoAndFourSecondsThenFail() throws Exception {
        // With the server closed every connect is refused, so each attempt fails.
        server.close();
        LivePlayer player = new LivePlayer(RuntimeEnvironment.getApplication());
        List<String> events = record(player);
        player.open(streamUrl());
        long[] delays = {1000, 2000, 4000};
        for (int i = 0; i < delays.length; i++) {
            // Each opening reports buffering, and so does each retry it fails into.
            int opened = 1 + 2 * i;
            waitFor(() -> events.size() == opened + 1);
            // Advances the looper clock by the given time and runs only the tasks due by then.
            ShadowLooper.idleMainLooper(delays[i] - 1, MILLISECONDS);
            assertEquals(opened + 1, events.size());
            ShadowLooper.idleMainLooper(1, MILLISECONDS);
            assertTrue(events.size() >= opened + 2);
        }
        waitFor(() -> events.contains("failed"));
        // Seven buffering events (the open, each of three failures and three retries) plus failed
        // make 8, so no fourth retry follows.
        assertEquals(8, events.size());
    }

    @Test
    public void liveStreamReopensOnResumeAfterOverFiveSecondsPausedAndWhenItEnds() throws Exception {
        LivePlayer player = new LivePlayer(RuntimeEnvironment.getApplication());
        List<String> events = record(player);
        player.open(streamUrl());
        connection();
        waitFor(() -> events.equals(List.of("buffering", "playing")));
        player.pause();
        assertFalse(player.isPlaying());
        // A pause of exactly 5 s resumes on the same connection, with no new events.
        ShadowLooper.idleMainLooper(5, SECONDS);
        player.resume(true);
        assertTrue(player.isPlaying());
        assertEquals(2, events.size());
        player.pause();
        // One millisecond past 5 s, resume reopens the stream: a new connection and a second
        // buffering then playing.
        ShadowLooper.idleMainLooper(5001, MILLISECONDS);
        player.resume(true);
        Socket stream = connection();
        waitFor(() -> events.equals(List.of("buffering", "playing", "buffering", "playing")));
        // The server ends the stream: the player reports buffering and reconnects after a second.
        stream.close();
        // Event 5 is the buffering the end causes; event 6, after the one-second wait, comes from
        // the reconnect, followed by playing.
        waitFor(() -> events.size() == 5);
        ShadowLooper.idleMainLooper(1, SECONDS);
        connection();
        waitFor(() -> events.equals(List.of("buffering", "playing", "buffering", "playing", "buffering", "buffering", "playing")));
    }

    private static List<String> speeds() {
        List<String> speeds = new ArrayList<>();
        // Each LivePlayer log line with " -> " holds a speed change; the text after the arrow is
        // the new speed, kept in order.
        ShadowLog.getLogsForTag("LivePlayer").stream().filter(item -> item.msg.contains(" -> "))
                .forEach(item -> speeds.add(item.msg.substring(item.msg.indexOf("-> ") + 3)));
        return speeds;
    }

    @Test
    public void catchUpSpeedFollowsTheCachedDuration() throws Exception {
        LivePlayer player = new LivePlayer(RuntimeEnvironment.getApplication());
        List<String> events = record(player);
        player.open(streamUrl());
        connection();
        waitFor(() -> events.contains("playing"));
        player.pause();
        // Stays under the 5 s reopen limit, so resume keeps the connection and plays from about
        // 4.5 s of cached stream.
        ShadowLooper.idleMainLooper(4500, MILLISECONDS);
        player.resume(true);
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(List.of("1.5"), speeds());
        // Drains at 1.5x down to under 1 s without a 1.2x step on the way.
        ShadowLooper.idleMainLooper(10, SECONDS);
        assertEquals(List.of("1.5", "1.0"), speeds());
        player.pause();
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        player.resume(true);
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // A 2.5 s pause leaves a smaller backlog, which picks 1.2 instead of 1.5.
        assertEquals(List.of("1.5", "1.0", "1.2"), speeds());
    }
}
