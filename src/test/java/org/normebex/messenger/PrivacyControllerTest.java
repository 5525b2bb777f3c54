/*
 * Tests PrivacyController through the NotificationCenter posts it makes. awaitPost registers an
 * observer for one notification id, runs a job, and idles the main looper until that id is posted
 * or about 5 s pass. Each test uses a different account number, 0 to 4. assertFlagsOn reads the
 * controller's public boolean fields and checks them against a table that maps each step to a
 * flag.
 */
package org.normebex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.normebex.tgnet.Connection;
import org.normebex.tgnet.SwitchApi;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyControllerTest {

    // Runs the job, then idles the main looper until the account's notification id is posted.
    private static void awaitPost(int account, int id, Runnable job) throws InterruptedException {
        // A one-element array so the lambda can set it.
        boolean[] posted = {false};
        NotificationCenter.NotificationCenterDelegate observer = (event, from, args) -> posted[0] = true;
        NotificationCenter.getInstance(account).addObserver(observer, id);
        job.run();
        for (int i = 0; i < 500 && !posted[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Removed before the assert, so the observer is gone whether or not the wait succeeded.
        NotificationCenter.getInstance(account).removeObserver(observer, id);
        assertTrue(posted[0]);
    }

    // The flags that steps 0..done set, named by flagOf, are on; the rest are off.
    private static void assertFlagsOn(PrivacyController c, int[] flagOf, int done) {
        // This order fixes the indexes used in flagOf: 0 is searchByUsername and 7 is
        // voiceEnabled.
        boolean[] flags = {c.searchByUsername, c.searchByPhone, c.lastSeenEnabled, c.profilePhotoEnabled,
                c.forwardsEnabled, c.groupsEnabled, c.callsEnabled, c.voiceEnabled};
        for (int step = 0; step < flagOf.length; step++) {
            // With flagOf {6, 5, 0, 7, 2, 4, 1, 3} and done = 0, only flags[6], callsEnabled, may
            // be on; done = 2 adds groupsEnabled and searchByUsername.
            assertEquals(step <= done, flags[flagOf[step]]);
        }
    }

    @Test
    public void eachSwitchIsSetAndLoadedIntoTheFlagItsCommentNames() throws InterruptedException {
        // Account 1 is given a username, which a loaded username search needs, as the next test
        // shows.
        UserConfig.getInstance(1).getPreferences().edit().putString("username", "ann").putString("phone", "555").commit();
        PrivacyController c = PrivacyController.forAccount(1);
        Runnable[] sets = {() -> c.setPhoneSearch(true), () -> c.setUsernameSearch(true), () -> c.setLastSeenEnabled(true),
                () -> c.setProfilePhotoEnabled(true), () -> c.setForwardsEnabled(true), () -> c.setGroupsEnabled(true),
                () -> c.setCallsEnabled(true), () -> c.setVoiceEnabled(true)};
        Runnable[] loads = {c::disableLastSeen, c::disableProfilePhoto, c::enableStories, c::enableMessageRequests,
                c::enableEmailSearch, c::enableGroupInvites, c::enableLastSeenAll, c::enableCalls};
        // flagOf[step] is the flag that both sets[step] and loads[step] are expected to turn on.
        int[] flagOf = {6, 5, 0, 7, 2, 4, 1, 3};
        for (int step = 0; step < sets.length; step++) {
            sets[step].run();
            // Replies come in order: once the count is loaded, the set has been answered.
            awaitPost(1, NotificationIds.countLoaded, c::loadBlockedCount);
            assertFlagsOn(c, flagOf, step);
        }
        // All flags are cleared so the load loop shows the flags coming back on one step at a
        // time.
        c.searchByUsername = c.searchByPhone = c.lastSeenEnabled = c.profilePhotoEnabled = false;
        c.forwardsEnabled = c.groupsEnabled = c.callsEnabled = c.voiceEnabled = false;
        for (int step = 0; step < loads.length; step++) {
            awaitPost(1, NotificationIds.privacySettingsUpdated, loads[step]);
            assertFlagsOn(c, flagOf, step);
        }
    }

    @Test
    public void loadedUsernameSearchNeedsAUsernameWhileSettingStoresTheValueAsked() throws InterruptedException {
        PrivacyController c = PrivacyController.forAccount(2);
        c.setLastSeenEnabled(true);
        // setLastSeenEnabled maps to searchByUsername (flagOf[2] = 0), and setting turns it on
        // even though account 2 has no username.
        awaitPost(2, NotificationIds.countLoaded, c::loadBlockedCount);
        assertTrue(c.searchByUsername);
        awaitPost(2, NotificationIds.privacySettingsUpdated, c::enableStories);
        // Loading the same switch leaves it off until a username is stored, then turns it on.
        assertFalse(c.searchByUsername);
        UserConfig.getInstance(2).getPreferences().edit().putString("username", "bob").commit();
        awaitPost(2, NotificationIds.privacySettingsUpdated, c::enableStories);
        assertTrue(c.searchByUsername);
    }

    @Test
    public void errorsPostLoadFailed() throws InterruptedException {
        PrivacyController c = PrivacyController.forAccount(3);
        // An empty InputSwitch and an ErrorRunnable each lead to a privacyLoadFailed post.
        awaitPost(3, NotificationIds.privacyLoadFailed, () -> c.sendPrivacyUpdate(new SwitchApi.InputSwitch(), true));
        awaitPost(3, NotificationIds.privacyLoadFailed, () -> AppUtils.runOnUiThread(new ErrorRunnable(c)));
    }

    @Test
    public void blockedCountIsLoadedFromTheServer() throws InterruptedException {
        // Three comma-separated ids give a count of 3; the property is cleared in finally so later
        // tests never see it.
        System.setProperty("stub.blocked", "5,7,9");
        try {
            PrivacyController c = PrivacyController.forAccount(0);
            assertEquals(0, c.getCurrentValue());
            awaitPost(0, NotificationIds.countLoaded, c::loadBlockedCount);
            assertEquals(3, c.getCurrentValue());
        } finally {
            System.clearProperty("stub.blocked");
        }
    }

    @Test
    public void onlineStatusIsUnavailableUntilTheFirstReplyAndVisibilityPendingUntilAnswered() throws InterruptedException {
        PrivacyController c = PrivacyController.forAccount(4);
        // Before any reply, the status reads -1; after the requestDisable reply it is 1 and
        // active.
        assertTrue(c.isUnavailable());
        assertEquals(-1, c.getStatus());
        awaitPost(4, NotificationIds.onlineSwitchLoaded, c::requestDisable);
        assertFalse(c.isUnavailable());
        assertTrue(c.isActive());
        assertEquals(1, c.getStatus());

        // Holds the account's connection so the visibility requests stay pending.
        CountDownLatch hold = new CountDownLatch(1);
        Connection.getInstance(4).sendRequest(new SwitchApi.GetCountRequest(), (response, error) -> {
            try {
                // The wait lasts at most 5 s, so a failed test cannot block the connection
                // forever.
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        // While a request is pending (or after it failed), syncState re-sends the value asked for.
        c.setOnlineVisibility(true);
        // While pending, shouldBeVisible follows the latest value asked, and syncState leaves both
        // it and isInitialized unchanged.
        assertTrue(c.isInitialized());
        assertTrue(c.shouldBeVisible());
        c.syncState();
        assertTrue(c.isInitialized());
        assertTrue(c.shouldBeVisible());
        c.setOnlineVisibility(false);
        c.syncState();
        assertFalse(c.shouldBeVisible());
        hold.countDown();
        awaitPost(4, NotificationIds.countLoaded, c::loadBlockedCount);
        // Once the held reply is released and the count is loaded, the visibility replies have
        // been handled: the state is no longer initialized, the status is 0, and a further
        // syncState does not start it again.
        assertFalse(c.isInitialized());
        assertEquals(0, c.getStatus());
        assertFalse(c.isActive());
        c.syncState();
        assertFalse(c.isInitialized());
    }
}
