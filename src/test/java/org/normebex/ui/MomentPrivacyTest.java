/*
 * Robolectric tests of the moments privacy screens in LaunchActivity, driven through account 0's
 * settings file "momentsetting0" and a "users0" file that names ids 5 and 9. Each test writes
 * settings, calls start() to launch the activity, then reads and taps rows of the topmost
 * RecyclerView. The helpers idle the main looper, lay the list out, and match rows by the
 * "|"-joined texts of their TextViews. The assertions cover row labels, the values written back to
 * the settings, reloads on notifications, and back navigation.
 */
package org.normebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.normebex.messenger.ApplicationLoader;
import org.normebex.messenger.NotificationCenter;
import org.normebex.ui.ActionBar.ActionBar;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MomentPrivacyTest {

    /**
     * Text of the first row of the main list, ahead of the four setting rows.
     */
    private static final String RULE = "Choose who may not see your moments, whose moments you skip, and how far back friends and strangers may look.";

    /**
     * Set by start(); every helper that reads views needs start() to have run first.
     */
    private LaunchActivity activity;

    private static SharedPreferences settings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("momentsetting0", Context.MODE_PRIVATE);
    }

    /**
     * invisible and notView are comma-separated user ids; commit() writes synchronously, so the
     * file is on disk before the activity or a notification reads it.
     */
    private static void store(String invisible, String notView, int visibleRange, int strangerView) {
        settings().edit().putString("0_invisible", invisible).putString("0_notView", notView)
                .putInt("0_visibleRange", visibleRange).putInt("0_strangerView", strangerView).commit();
    }

    private void start() {
        // Only ids listed here count toward the row totals, so "5,7,9" counts 2. The file is
        // written before the activity is built so that it is there at launch.
        ApplicationLoader.applicationContext.getSharedPreferences("users0", Context.MODE_PRIVATE).edit()
                .putString("5", "Ann").putString("9", "Bob").commit();
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs work the activity posted during setup so that the first rows are present.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first, with the parent before its children, so a row's texts come out in tree order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private <T extends View> T top(Class<T> type) {
        List<T> views = find(activity.findViewById(android.R.id.content), type, new ArrayList<>());
        // Takes the last match in tree order, which these tests treat as the top screen's. No
        // match at all throws IndexOutOfBoundsException.
        return views.get(views.size() - 1);
    }

    /** The rows of the top screen's list, each as its texts joined by "|". */
    private List<View> rowViews() {
        // Applies posted updates from taps or notifications before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = top(RecyclerView.class);
        // RecyclerView creates its row views only during layout, so without this the child count
        // stays 0. Only rows that fit in the 480x800 area are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row) {
        List<String> texts = new ArrayList<>();
        for (TextView textView : find(row, TextView.class, new ArrayList<>())) {
            texts.add(textView.getText().toString());
        }
        return String.join("|", texts);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews()) {
            rows.add(text(row));
        }
        return rows;
    }

    private View row(String start) {
        for (View row : rowViews()) {
            // A prefix match, so "Don't let them see" finds the row "Don't let them see|2".
            if (text(row).startsWith(start)) {
                return row;
            }
        }
        throw new AssertionError("no row " + start + " in " + rows());
    }

    private void tap(String start) {
        row(start).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * With "5,7,9" stored, the count is 2 because 7 has no entry in users0. An empty notView gives
     * an empty label, shown as the trailing "|", not 0. Code 2 reads "Last 6 months" and 11 reads
     * "Last 15 days".
     */
    @Test
    public void startShowsTitleRuleTextAndRowsCountingKnownUsersOnly() {
        store("5,7,9", "", 2, 11);
        start();
        assertEquals("Moments", ((TextView) top(ActionBar.class).getChildAt(1)).getText().toString());
        assertEquals(Arrays.asList(RULE, "Don't let them see|2", "Don't see theirs|", "Friends can see|Last 6 months",
                "Strangers can see|Last 15 days"), rows());
    }

    @Test
    public void reloadsOnNotificationsFromDefaultsToStoredAndEmptyLabelsForUnknownCodes() {
        // With nothing stored, the rows show the defaults: no counts, "All" and "Last 7 days".
        start();
        assertEquals(Arrays.asList(RULE, "Don't let them see|", "Don't see theirs|", "Friends can see|All",
                "Strangers can see|Last 7 days"), rows());
        // Codes are per row: 4 has no friends label, and 3, which means "Last month" for friends,
        // has no strangers label. Both show empty, as does a count of 0 known users.
        store("7", "9", 4, 3);
        NotificationCenter.getInstance(0).postNotificationName(NotificationCenter.momentSettingChanged);
        assertEquals(Arrays.asList(RULE, "Don't let them see|", "Don't see theirs|1", "Friends can see|",
                "Strangers can see|"), rows());
        store("5,9", "9", 3, 12);
        NotificationCenter.getInstance(0).postNotificationName(NotificationCenter.contactPrivacyChanged);
        assertEquals(Arrays.asList(RULE, "Don't let them see|2", "Don't see theirs|1", "Friends can see|Last month",
                "Strangers can see|None"), rows());
    }

    /**
     * Tapping a user in the block list removes them and saves the remaining ids at once. Child 0
     * of the action bar is its back button.
     */
    @Test
    public void blockListRemovesTappedUserSavesAndBackButtonShowsNewCount() {
        store("5,9", "", 1, 10);
        start();
        tap("Don't let them see");
        assertEquals(Arrays.asList("Ann", "Bob"), rows());
        tap("Ann");
        assertEquals(Arrays.asList("Bob"), rows());
        assertEquals("9", settings().getString("0_invisible", null));
        top(ActionBar.class).getChildAt(0).performClick();
        assertEquals("Don't let them see|1", rows().get(1));
    }

    /**
     * rows().get(3) is the main list again, because picking a range returns there and row 0 is the
     * rule text.
     */
    @Test
    public void rangeScreensCheckCurrentChoiceAndSaveTheTappedOne() throws Exception {
        start();
        tap("Friends can see");
        assertEquals(Arrays.asList("All", "Last 6 months", "Last month"), rows());
        assertTrue(((Checkable) row("All")).isChecked());
        tap("Last month");
        assertEquals("Friends can see|Last month", rows().get(3));
        tap("Strangers can see");
        assertEquals(Arrays.asList("Last 7 days", "Last 15 days", "None"), rows());
        assertTrue(((Checkable) row("Last 7 days")).isChecked());
        tap("None");
        assertEquals("Strangers can see|None", rows().get(4));
        assertEquals(3, settings().getInt("0_visibleRange", 0));
        assertEquals(12, settings().getInt("0_strangerView", 0));

        // A save that fails (here the settings file can't be written) shows the previous value again.
        File file = ApplicationLoader.applicationContext.getSharedPreferencesPath("momentsetting0");
        // The non-empty directory at the file's path makes the next write fail. The existing .bak
        // file makes that write delete the path rather than rename the directory into the backup.
        // Each step must succeed, or the test fails here.
        assertTrue(file.delete() && new File(file, "busy").mkdirs() && new File(file + ".bak").createNewFile());
        tap("Friends can see");
        tap("All");
        assertEquals("Friends can see|Last month", rows().get(3));
    }

    @Test
    public void screensOpenedWithNoLoadedSettingStartFromTheDefaults() {
        // "0_visibleRange" is stored as a String, so the settings do not load. The block list
        // opens empty despite "5", and saving a range writes the defaults around it.
        settings().edit().putString("0_visibleRange", "2").putString("0_invisible", "5").commit();
        start();
        tap("Don't let them see");
        assertEquals(Arrays.asList(), rows());
        activity.onBackPressed();
        tap("Friends can see");
        tap("Last month");
        assertEquals(3, settings().getInt("0_visibleRange", 0));
        // The stranger value saved with the default setting is 10, shown as "Last 7 days".
        assertEquals(10, settings().getInt("0_strangerView", 0));
        assertEquals("", settings().getString("0_invisible", null));
    }

    @Test
    public void systemBackClosesTheTopScreenThenTheApp() {
        start();
        tap("Don't see theirs");
        activity.onBackPressed();
        // Five rows means the main list is back: the rule plus four settings.
        assertEquals(5, rows().size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
