/*
 * Robolectric tests of OauthController's calls against a MockWebServer, whose URL becomes the
 * server address before each test. Each call runs inside notified(), which registers an observer
 * for the expected notification on account 1, idles the main looper until it fires, and returns
 * its arguments. The test then checks the recorded HTTP request and those arguments. The last two
 * tests show that refused requests, a null client and a stopped server still notify a model whose
 * checked field is null.
 */
package org.normebex.ui.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normebex.messenger.LocaleController;
import org.normebex.messenger.NotificationCenter;
import org.normebex.ui.moment.ServerConfig;
import org.normebex.ui.oauth.model.AuthToken;
import org.normebex.ui.oauth.model.Model;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OauthControllerTest {

    private static final int ACCOUNT = 1;

    /**
     * A fresh server per test instance; responses queued with enqueue are served in order, one per
     * request.
     */
    private final MockWebServer server = new MockWebServer();
    private final OauthController controller = OauthController.Companion.getController();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The address ends in "/", and the controller's requests arrive at paths under /oauth.
        ServerConfig.getInstance().setServerAddress(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the job and returns the arguments of notification id, posted on the UI thread to ACCOUNT. */
    private static Object[] notified(int id, Runnable job) throws InterruptedException {
        // A one-element array, because the lambda can only write through an effectively final
        // reference.
        Object[][] received = new Object[1][];
        NotificationCenter.NotificationCenterDelegate observer = (notification, account, args) -> {
            assertEquals(ACCOUNT, account);
            // The notification must be delivered on the main thread. An assertion failing here
            // surfaces during idleMainLooper() on the test thread.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            received[0] = args;
        };
        NotificationCenter.getInstance(ACCOUNT).addObserver(observer, id);
        job.run();
        // Polls for at most 1000 × 10 ms = 10 s, idling the main looper each time so that
        // notifications posted there are delivered. It stops as soon as arguments arrive.
        for (int i = 0; i < 1000 && received[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Removed so that this observer does not fire in a later call or test; a null result means
        // nothing arrived within the wait.
        NotificationCenter.getInstance(ACCOUNT).removeObserver(observer, id);
        return received[0];
    }

    private static Model.ThirdPartyClient client() {
        Model.ThirdPartyClient client = new Model.ThirdPartyClient();
        client.clientId = "demo-client";
        client.redirectUri = "http://localhost/callback";
        return client;
    }

    private static Model.ApplyAuth session() {
        return new Model.ApplyAuth().parse("{\"session_id\": \"s-1\", \"extras\": \"1\"}");
    }

    @Test
    public void authorizePostsTheClientAndNotifiesTheSession() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"session_id\": \"s-1\", \"extras\": \"1\"}"));
        Object[] args = notified(NotificationCenter.oauthAuthorizeLoaded,
                () -> controller.authorizeWithCallback(ACCOUNT, client(), true));

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST /oauth/authorize", request.getMethod() + " " + request.getPath());
        // A form-encoded body in this fixed field order, with the redirect URI percent-encoded.
        assertEquals("response_type=token&client_id=demo-client&redirect_uri=http%3A%2F%2Flocalhost%2Fcallback&state=1",
                request.getBody().readUtf8());
        assertEquals("s-1", ((Model.ApplyAuth) args[0]).sessionId);
        assertEquals("1", ((Model.ApplyAuth) args[0]).extras);
        // The second argument echoes the boolean passed to authorizeWithCallback.
        assertEquals(true, args[1]);
    }

    @Test
    public void applyAuthSilentlyPostsTheSessionAndNotifiesTheToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"access_token\": \"t-9\", \"open_id\": \"42\", \"expires_in\": 7200}"));
        Object[] args = notified(NotificationCenter.oauthAuthTokenLoaded,
                () -> controller.applyAuthSilently(ACCOUNT, session(), 42));

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST /oauth/token", request.getMethod() + " " + request.getPath());
        // open_id is the int passed to applyAuthSilently, and session_id comes from the parsed
        // session.
        assertEquals("session_id=s-1&open_id=42", request.getBody().readUtf8());
        AuthToken token = (AuthToken) args[0];
        assertEquals("t-9 42 7200", token.accessToken + " " + token.openId + " " + token.expiresIn);
        // args[1] is the session's extras, and args[2] is false for the silent call.
        assertEquals("1", args[1]);
        assertEquals(false, args[2]);
    }

    @Test
    public void fetchClientInfoGetsTheClientInTheCurrentLanguageOnTheSharedQueue() throws Exception {
        // The current locale's short name becomes the lang query parameter.
        LocaleController.getInstance().currentLocaleInfo.shortName = "fr";
        server.enqueue(new MockResponse().setBody(
                "{\"client_id\": \"demo-client\", \"redirect_uri\": \"http://localhost/callback\", \"name\": \"Demo App\"}"));
        CountDownLatch queued = new CountDownLatch(1);
        int[] requestsSeen = new int[1];
        Object[] args = notified(NotificationCenter.oauthClientInfoLoaded, () -> {
            controller.fetchClientInfo(ACCOUNT, "demo-client");
            // This task is queued after the fetch. Seeing one request when it runs shows the fetch
            // ran earlier on that same queue.
            controller.getQueue().postRunnable(() -> {
                requestsSeen[0] = server.getRequestCount();
                queued.countDown();
            });
        });

        // Waits up to 5 s for the queued task, so requestsSeen is set before it is checked.
        assertTrue(queued.await(5, TimeUnit.SECONDS));
        assertEquals(1, requestsSeen[0]);
        // The protocol suffix is cut so that only the method and path with query are compared.
        assertEquals("GET /oauth/client/demo-client?lang=fr", server.takeRequest(1, TimeUnit.SECONDS).getRequestLine().replace(" HTTP/1.1", ""));
        Model.ThirdPartyClient client = (Model.ThirdPartyClient) args[0];
        assertEquals("demo-client http://localhost/callback Demo App", client.clientId + " " + client.redirectUri + " " + client.name);
        assertEquals("demo-client", args[1]);
        assertEquals(false, args[2]);
    }

    @Test
    public void downloadImageAsyncFetchesTheUrlAndNotifies() throws Exception {
        server.enqueue(new MockResponse().setBody("png"));
        Object[] args = notified(NotificationCenter.oauthImageLoaded,
                () -> controller.downloadImageAsync(ACCOUNT, server.url("/logo.png").toString()));

        assertEquals("/logo.png", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // The image notification carries null as its first argument even after a successful
        // download.
        assertNull(args[0]);
    }

    /**
     * Each of the three calls must still notify, with a model whose key field is null. The caller
     * arranges the failure beforehand.
     */
    private void assertAuthorizeTokenAndClientInfoNotifyEmptyModels() throws InterruptedException {
        assertNull(((Model.ApplyAuth) notified(NotificationCenter.oauthAuthorizeLoaded,
                () -> controller.authorize(ACCOUNT, client()))[0]).sessionId);
        assertNull(((AuthToken) notified(NotificationCenter.oauthAuthTokenLoaded,
                () -> controller.applyAuth(ACCOUNT, session(), 42, false))[0]).accessToken);
        assertNull(((Model.ThirdPartyClient) notified(NotificationCenter.oauthClientInfoLoaded,
                () -> controller.fetchClientInfo(ACCOUNT, "demo-client"))[0]).clientId);
    }

    @Test
    public void refusedRequestsStillNotifyAnEmptyModel() throws Exception {
        // Each error response has a body that would parse, so the null fields show that bodies of
        // refused responses are not used.
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"session_id\": \"s-2\"}"));
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"access_token\": \"t-2\"}"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"client_id\": \"demo-client\"}"));

        assertAuthorizeTokenAndClientInfoNotifyEmptyModels();
        // Exactly three requests: one per call and no retries.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void noServerOrNoClientStillNotifiesAnEmptyModel() throws Exception {
        // A null client is answered with an empty model without contacting the server.
        assertNull(((Model.ApplyAuth) notified(NotificationCenter.oauthAuthorizeLoaded,
                () -> controller.authorize(ACCOUNT, null))[0]).sessionId);
        assertEquals(0, server.getRequestCount());

        // After shutdown the connection fails, and each call must still notify rather than stay
        // silent.
        server.shutdown();
        assertAuthorizeTokenAndClientInfoNotifyEmptyModels();
        assertNull(notified(NotificationCenter.oauthImageLoaded,
                () -> controller.downloadImageAsync(ACCOUNT, server.url("/logo.png").toString()))[0]);
    }
}
