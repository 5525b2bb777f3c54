/*
 * Shows one group of three visibility ranges as radio rows, with the range passed in checked, and
 * reports the choice the user taps. The friends flag picks both the title and the group. choose
 * writes the chosen code into the matching field and keeps every other value of the stored
 * setting. It then hands the callback a PrivateSetting builder plus a new SettingDM and closes the
 * screen, so the stored setting itself is never replaced.
 */
package org.normebex.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.client.main.R;

import java.util.Arrays;

import org.normebex.messenger.LocaleController;
import org.normebex.messenger.SettingsController;
import org.normebex.ui.ActionBar.BaseFragment;
import org.normebex.ui.Cells.RadioCell;
import org.normebex.ui.components.common.RecyclerListView;
import org.normebex.ui.moment.db.dbmodel.SettingDM;

import srv.contact.Contact;

/**
 * The choices of the friend range (codes 1, 2, 3) or the stranger range (10, 11, 12), the given
 * one checked; a tap reports the new setting and closes the screen.
 */
public class MomentVisibleRangeFragment extends BaseFragment {

    /**
     * Declaration order matters: createView takes the first three constants for friends and the
     * last three for strangers, so a constant added in the wrong place would shift both groups.
     */
    public enum Range {
        all(1, "FriendSettingAll", R.string.FriendSettingAll),
        halfYear(2, "FriendSettingHalfYear", R.string.FriendSettingHalfYear),
        oneMon(3, "FriendSettingOneMon", R.string.FriendSettingOneMon),
        sevenDay(10, "StrangerSettingSevenDay", R.string.StrangerSettingSevenDay),
        halfMon(11, "StrangerSettingHalfMon", R.string.StrangerSettingHalfMon),
        allNot(12, "StrangerSettingAllNot", R.string.StrangerSettingAllNot);

        private final int code;
        private final String key;
        private final int res;

        Range(int code, String key, int res) {
            this.code = code;
            this.key = key;
            this.res = res;
        }
    }

    private final Range range;
    private final boolean friends;
    private final SettingDM setting;
    private final MomentPrivacyFragment.SettingCallback callback;

    public MomentVisibleRangeFragment(Range range, boolean friends, SettingDM setting, MomentPrivacyFragment.SettingCallback callback) {
        this.range = range;
        this.friends = friends;
        // No setting loaded yet: what SettingsController gives when nothing is stored.
        this.setting = setting != null ? setting : SettingsController.DEFAULT_SETTING;
        this.callback = callback;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(friends
                ? LocaleController.getString("FriendSettingAllowScope", R.string.FriendSettingAllowScope)
                : LocaleController.getString("StrangerSettingAllowScope", R.string.StrangerSettingAllowScope));
        actionBar.setActionBarMenuOnItemClick(id -> {
            if (id == -1) finishFragment();
        });
        // Indexes 0 to 3 give all, halfYear and oneMon; indexes 3 to 6 give sevenDay, halfMon and
        // allNot. The click lambda and the adapter share this array, so row n always maps to
        // ranges[n].
        Range[] ranges = friends ? Arrays.copyOfRange(Range.values(), 0, 3) : Arrays.copyOfRange(Range.values(), 3, 6);
        RecyclerListView listView = new RecyclerListView(context, null, (view, position) -> choose(ranges[position]));
        ListLayouts.attachLinear(context, 1, false, listView);
        listView.setAdapter(new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                return true;
            }

            @Override
            public int getItemCount() {
                return ranges.length;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerListView.Holder(new RadioCell(context));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                RadioCell cell = (RadioCell) holder.itemView;
                cell.setText(LocaleController.getString(ranges[position].key, ranges[position].res));
                // The check compares identity with the range passed in; if that range belongs to
                // the other group, or is null, no row is checked.
                cell.setChecked(ranges[position] == range);
            }
        });
        fragmentView = listView;
        return fragmentView;
    }

    private void choose(Range chosen) {
        // Worked case on the strangers screen: tapping row 1 (halfMon) keeps the stored
        // visibleRange, sets strangerView to 11, and passes both id lists on unchanged.
        int visibleRange = friends ? chosen.code : setting.getVisibleRange();
        int strangerView = friends ? setting.getStrangerView() : chosen.code;
        callback.apply(Contact.PrivateSetting.newBuilder().setVisibleRange(visibleRange).setStrangerView(strangerView)
                        .setInvisible(setting.getInvisible()).setNotView(setting.getNotView()),
                new SettingDM(visibleRange, strangerView, setting.getInvisible(), setting.getNotView()));
        // The screen closes after one choice, so the final setting field is never read again after
        // a change.
        finishFragment();
    }
}
