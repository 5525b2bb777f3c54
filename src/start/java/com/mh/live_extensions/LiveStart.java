/*
 * Checks the live plugins by hand by printing what the page is sent, rather than asserting. It
 * binds a loopback ServerSocket for the player to connect to and attaches LivePlayerFragment with
 * commitNow so its view exists at once. It then fetches the "host" JavaScript interface from the
 * fragment's controller, so plugin calls take the same bridge path the page uses. After the player
 * connects, it spins the main looper until events() sees two status scripts, then dumps the
 * MainFragment log.
 */
package com.mh.live_extensions;

import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.gen.mh.webapp_extensions.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Does the host's part under Robolectric: hosts LivePlayerFragment in an activity, then calls its
 * plugins as the page would, on a stream server on this machine (a loopback socket), and prints
 * what the page gets.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStart {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getLocalPort; the 10 s
        // timeout makes accept() throw instead of blocking forever if the player never connects.
        try (ServerSocket streamServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            streamServer.setSoTimeout(10_000);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            LivePlayerFragment fragment = new LivePlayerFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commitNow();
            MainFragment.Bridge page = (MainFragment.Bridge) shadowOf(fragment.getController())
                    .getJavascriptInterface("host");

            String url = "rtmp://127.0.0.1:" + streamServer.getLocalPort() + "/live/test";
            page.invoke("liveStart", "{}", "1");
            page.invoke("liveEvent", "{\"action\":\"open\",\"url\":\"" + url + "\"}", "2");
            // Runs the tasks the two plugin calls posted to the main looper before the thread
            // blocks in accept().
            ShadowLooper.idleMainLooper();
            try (Socket player = streamServer.accept()) {
                System.out.println("stream server " + url + ": player connected from " + player.getRemoteSocketAddress());
                // Polls at most 100 times with 10 ms sleeps, about 1 s, idling the looper each
                // round so status scripts get logged; it stops as soon as two playerStatusChange
                // entries exist.
                for (int i = 0; i < 100 && events() < 2; i++) {
                    Thread.sleep(10);
                    ShadowLooper.idleMainLooper();
                }
            }
            // Prints the whole log after the player socket is closed, so it includes any script
            // that closing caused before this line.
            ShadowLog.getLogsForTag("MainFragment").forEach(item -> System.out.println("page <- " + item.msg));
        }
    }

    /**
     * Counts all logged scripts that mention playerStatusChange, including any from earlier calls
     * in the same run.
     */
    private static long events() {
        return ShadowLog.getLogsForTag("MainFragment").stream()
                .filter(item -> item.msg.contains("playerStatusChange")).count();
    }
}
