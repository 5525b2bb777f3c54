/*
 * Shows the known users on one of the two id lists of a moment privacy setting, and lets a tap
 * take a user off that list. createView reads the list from the setting, looks up each id through
 * getMessagesController and binds the users' names to text rows. removeUser rewrites the id
 * string, swaps in a new SettingDM and hands the callback both a PrivateSetting builder and that
 * SettingDM. The setting field is the state these steps share, so each removal starts from the
 * list the previous one left.
 */
package org.normebex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.client.main.R;

import java.util.ArrayList;

import org.normebex.messenger.AndroidUtilities;
import org.normebex.messenger.LocaleController;
import org.normebex.messenger.MessagesController;
import org.normebex.messenger.SettingsController;
import org.normebex.ui.ActionBar.BaseFragment;
import org.normebex.ui.Cells.TextSettingsCell;
import org.normebex.ui.components.common.RecyclerListView;
import org.normebex.ui.moment.db.dbmodel.SettingDM;

import srv.contact.Contact;

/**
 * The known users of one list (who may not see the user's moments, or whose moments the user
 * skips); tapping a user takes them off the list and reports the new setting.
 */
public class MomentBlockListFragment extends BaseFragment {

    public enum ListType {NoAllowWath, NoWath}

    private final ListType listType;
    private SettingDM setting;
    private final MomentPrivacyFragment.SettingCallback callback;
    private final ArrayList<MessagesController.User> users = new ArrayList<>();
    private RecyclerListView listView;

    public MomentBlockListFragment(ListType listType, SettingDM setting, MomentPrivacyFragment.SettingCallback callback) {
        this.listType = listType;
        // No setting loaded yet: what SettingsController gives when nothing is stored.
        this.setting = setting != null ? setting : SettingsController.DEFAULT_SETTING;
        this.callback = callback;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(listType == ListType.NoAllowWath
                ? LocaleController.getString("FriendSettingNoAllowWhoWatch", R.string.FriendSettingNoAllowWhoWatch)
                : LocaleController.getString("FriendSettingNoAWatchWho", R.string.FriendSettingNoAWatchWho));
        actionBar.setActionBarMenuOnItemClick(id -> {
            if (id == -1) finishFragment();
        });
        // Ids with no user known to the MessagesController are skipped, so there can be fewer rows
        // than ids, and row positions need not match positions in the id string.
        for (int id : AndroidUtilities.toIdList(listIds())) {
            MessagesController.User user = getMessagesController().getUser(id);
            if (user != null) {
                users.add(user);
            }
        }
        // A tap on row n removes entry n of users; the adapter enables every row.
        listView = new RecyclerListView(context, null, (view, position) -> removeUser(position));
        ListLayouts.attachLinear(context, 1, false, listView);
        listView.setAdapter(new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                return true;
            }

            @Override
            public int getItemCount() {
                return users.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerListView.Holder(new TextSettingsCell(context));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextSettingsCell) holder.itemView).setText(users.get(position).name);
            }
        });
        fragmentView = listView;
        return fragmentView;
    }

    private String listIds() {
        return listType == ListType.NoAllowWath ? setting.getInvisible() : setting.getNotView();
    }

    private void removeUser(int position) {
        ArrayList<Integer> ids = AndroidUtilities.toIdList(listIds());
        // Integer.valueOf selects remove(Object), which deletes the id value rather than the
        // element at that index. For example, with ids 5,7,9 and user 7 unknown, the rows show 5
        // and 9; tapping row 1 removes id 9 and leaves "5,7".
        ids.remove(Integer.valueOf(users.remove(position).id));
        // An emptied list joins to an empty string.
        String list = TextUtils.join(",", ids);
        // Only the list being edited changes; both range codes and the other list are carried over
        // from the current setting.
        setting = listType == ListType.NoAllowWath
                ? new SettingDM(setting.getVisibleRange(), setting.getStrangerView(), list, setting.getNotView())
                : new SettingDM(setting.getVisibleRange(), setting.getStrangerView(), setting.getInvisible(), list);
        listView.getAdapter().notifyDataSetChanged();
        // The callback gets the unbuilt builder along with the new SettingDM, and both hold the
        // same four values.
        callback.apply(Contact.PrivateSetting.newBuilder().setVisibleRange(setting.getVisibleRange()).setStrangerView(setting.getStrangerView())
                .setInvisible(setting.getInvisible()).setNotView(setting.getNotView()), setting);
    }
}
