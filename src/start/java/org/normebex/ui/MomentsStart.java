/*
 * Seeds one account's shared preferences, launches LaunchActivity under Robolectric, and prints
 * the text of its first screen. print walks the content view tree depth first. A RecyclerView it
 * meets is given an exact 480x800 measure and layout first, because only then does it create row
 * views. Each row (a child of a RecyclerView) and each lone TextView becomes one printed line,
 * built by texts, which joins all TextView texts beneath it.
 */
package org.normebex.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.normebex.messenger.ApplicationLoader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app (LaunchActivity) under Robolectric and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsStart {

    @Test
    public void start() {
        Context context = ApplicationLoader.applicationContext;
        // What sign-in and contact sync write: the account's user id, its known users, its setting.
        context.getSharedPreferences("userconfig0", Context.MODE_PRIVATE).edit().putInt("user_id", 100).commit();
        // Keys are user ids as strings; 5 and 9 are the same ids listed in the moment settings
        // below.
        context.getSharedPreferences("users0", Context.MODE_PRIVATE).edit().putString("5", "Ann").putString("9", "Bob").commit();
        // Every key is prefixed with 100_, the user_id written above; the two lists are
        // comma-separated ids and the range is stored as an int.
        context.getSharedPreferences("momentsetting0", Context.MODE_PRIVATE).edit()
                .putString("100_invisible", "5,9").putString("100_notView", "9").putInt("100_visibleRange", 2).commit();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs work the activity posted during setup so the screen is filled before it is read.
        ShadowLooper.idleMainLooper();
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof RecyclerView) {
            // Without this exact measure and layout the RecyclerView has no size and creates no
            // rows, so the walk would find no children to print.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        // This parent check comes before the ViewGroup branch, so a row is printed whole on one
        // line instead of being split into its parts.
        if (view.getParent() instanceof RecyclerView || view instanceof TextView) {
            System.out.println(texts(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Recurses depth first and puts "  |  " between texts; a row holding TextViews "Ann"
            // and "hi" prints "Ann  |  hi". A non-TextView reaching this method is cast to
            // ViewGroup.
            texts.append(texts.length() > 0 ? "  |  " : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
