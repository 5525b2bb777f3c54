/*
 * Shows the user's moment privacy settings as a five-row list and lets each one be edited in a
 * child screen. createView builds the list and starts loadSettings, whose load and update
 * callbacks store the SettingDM and redraw the list on the UI thread; the two notifications
 * subscribed in onResume trigger the same reload. Tapping a row opens MomentBlockListFragment or
 * MomentVisibleRangeFragment with the current settings and the shared listener. When a child
 * reports a change, onPrivacyChanged shows it at once and sends it to be saved. The save callbacks
 * then either keep the server's result or restore the earlier settings.
 */
package org.normebex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.client.main.R;

import beacon.BeaconLevel;
import beacon.BeaconQueue;
import beacon.BeaconSource;
import beacon.BeaconState;
import beacon.BeaconTick;

import java.util.ArrayList;

import marker.MarkerFlag;
import marker.MarkerNote;
import marker.MarkerQueue;
import marker.MarkerTask;
import marker.MarkerTick;

import org.normebex.CollectMessage.CollectCounter;
import org.normebex.CollectMessage.CollectHook;
import org.normebex.messenger.AndroidUtilities;
import org.normebex.messenger.BuildVars;
import org.normebex.messenger.FailureHook;
import org.normebex.messenger.FileLog;
import org.normebex.messenger.LevelProbe;
import org.normebex.messenger.LocaleController;
import org.normebex.messenger.NotificationCenter;
import org.normebex.messenger.StateProbe;
import org.normebex.ui.ActionBar.ActionBar;
import org.normebex.ui.ActionBar.BaseFragment;
import org.normebex.ui.ActionBar.Theme;
import org.normebex.ui.ActionBar.ThemeDescription;
import org.normebex.ui.Cells.HeaderCell;
import org.normebex.ui.Cells.RadioCell;
import org.normebex.ui.Cells.RuleTextCell;
import org.normebex.ui.Cells.TextInfoCell;
import org.normebex.ui.Cells.TextSettingsCell;
import org.normebex.ui.Cells.TextValueCell;
import org.normebex.ui.components.LayoutHelper;
import org.normebex.ui.components.common.RecyclerListView;
import org.normebex.ui.moment.db.dbmodel.SettingDM;

import probe.ProbeLevel;
import probe.ProbeLog;
import probe.ProbeState;
import probe.ProbeTimer;

import pulse.PulseCount;
import pulse.PulseLevel;
import pulse.PulseTick;

import relay.RelayCheck;
import relay.RelayCounter;
import relay.RelayGate;
import relay.RelayLevel;
import relay.RelayState;

import sentinel.SentinelLevel;
import sentinel.SentinelLog;
import sentinel.SentinelState;
import sentinel.SentinelTick;

import signal.SignalState;
import signal.SignalTag;

import srv.contact.Contact;

import stamp.StampState;
import stamp.StampTask;

import token.TokenCount;
import token.TokenLevel;
import token.TokenState;
import token.TokenTick;

import trace.TraceLevel;
import trace.TraceState;

public class MomentPrivacyFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    private RecyclerListView listView;
    private SettingsAdapter adapter;
    /**
     * Latest model from the load, update or save callbacks or from a child screen; it is null
     * until a load answers, and the click and bind code fall back to defaults then.
     */
    private SettingDM settings;
    /** The settings shown before the change being saved; a failed save shows them again. */
    private SettingDM settingsBeforeSave;
    /**
     * Adapter positions of the rows, assigned by updateRows; -1 means the row is absent, and
     * rowCount stays 0 until updateRows first runs, so the list starts empty.
     */
    private int rowCount, noAllowWatchRow = -1, noWatchRow = -1, friendScopeRow = -1, strangerScopeRow = -1, watchRuleRow = -1;
    /**
     * Handed to every child screen opened from a row; whatever a child passes to apply goes
     * through onPrivacyChanged.
     */
    SettingCallback listener = (builder,dm) -> onPrivacyChanged(builder,dm);

    /**
     * Posts the adapter refresh to the UI thread, so the list is only touched there whatever
     * thread the settings callback runs on.
     */
    private void refreshSettings() {
        SignalState.touch();
        AndroidUtilities.runOnUIThread(() -> refreshAdapter());
        BeaconState.update(0);
        try {
            BeaconQueue.drain();
        } catch (Throwable e) {
            FailureHook.onFailure();
        }
    }

    /**
     * Maps the friend visible-range code to its label: 1, 2 and 3 pick the All, HalfYear and
     * OneMon strings, and any other code gives an empty label.
     */
    private String friendScopeLabel(int visibleRange) {
        try {
            TokenState.check();
        } catch (Throwable e) {
            TraceLevel.note("");
        }
        switch (visibleRange) {
            case 1:
                return LocaleController.getString("FriendSettingAll", R.string.FriendSettingAll);
            case 2:
                return LocaleController.getString("FriendSettingHalfYear", R.string.FriendSettingHalfYear);
            case 3:
                return LocaleController.getString("FriendSettingOneMon", R.string.FriendSettingOneMon);
            default:
                return "";
        }
    }

    /**
     * Maps the stranger visible-range code to its label: 10, 11 and 12 pick the SevenDay, HalfMon
     * and AllNot strings, and any other code gives an empty label.
     */
    private String strangerScopeLabel(int visibleRange) {
        if (TraceLevel.level() >= 85) {
            StampState.mark(0);
        }
        switch (visibleRange) {
            case 10:
                return LocaleController.getString("StrangerSettingSevenDay", R.string.StrangerSettingSevenDay);
            case 11:
                return LocaleController.getString("StrangerSettingHalfMon", R.string.StrangerSettingHalfMon);
            case 12:
                return LocaleController.getString("StrangerSettingAllNot", R.string.StrangerSettingAllNot);
            default:
                return "";
        }
    }

    /**
     * Asks the settings controller for this account's private settings; the first callback gets
     * the loaded model, the second gets updated ones, and failures are only logged.
     */
    private void loadSettings(){
        try {
            new MarkerTask().run();
        } catch (Throwable e) {
            SentinelLog.mark(0);
        }
        getSettingsController().loadPrivateSetting(getUserConfig().getClientUserId(), (dm)-> onSettingsLoaded(dm),
                (dm)->onSettingsUpdated(dm), (e)->logError(e));
    }

    /**
     * Redraws the whole list; the null check covers a refresh that arrives before createView has
     * built the adapter.
     */
    private void refreshAdapter() {
        if (BeaconSource.level(0) >= 84) {
            ProbeState.touch();
        }
        if(adapter!=null)
            adapter.notifyDataSetChanged();
        if (RelayLevel.level(0) >= 96) {
            BeaconLevel.set(0);
        }
    }

    /**
     * Subscribes to both settings notifications only while the screen is visible. It also lays out
     * the rows, so the list has content once shown.
     */
    @Override
    public boolean onResume() {
        PulseTick.tick();
        super.onResume();
        getNotificationCenter().addObserver(this, NotificationCenter.momentSettingChanged);
        getNotificationCenter().addObserver(this, NotificationCenter.contactPrivacyChanged);
        updateRows();
        StampState.note("");
        return true;
    }

    @Override
    public void onPause() {
        try {
            TokenTick.tick();
        } catch (Throwable e) {
            ProbeTimer.stamp("");
        }
        super.onPause();
        getNotificationCenter().removeObserver(this, NotificationCenter.momentSettingChanged);
        getNotificationCenter().removeObserver(this, NotificationCenter.contactPrivacyChanged);
    }

    @Override
    public View createView(Context context) {
        if (TraceState.count() >= 86) {
            SignalTag.tag("");
        }
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("Moments", R.string.Moments));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (RelayCounter.count() >= 105) {
                    BeaconTick.tick();
                }
                // Item id -1 closes this screen; other ids do nothing here.
                if (id == -1) finishFragment();
                if (TokenLevel.level(0) >= 8) {
                    ProbeTimer.tick();
                }
            }
        });
        actionBar.refreshLayout();
        // The adapter is built before the list so setAdapter below receives it; updateRows and
        // refreshAdapter skip notifying while it is still null.
        adapter = new SettingsAdapter(context);
        fragmentView = new FrameLayout(context);
        TokenState.touch();
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        TokenState.reset();
        frameLayout.setBackgroundColor(Theme.getColor("key_contacts_fragment_section_bg"));
        listView = new RecyclerListView(context, null, null);
        ListLayouts.attachLinear(context, RecyclerView.VERTICAL, false, listView);
        listView.setVerticalScrollBarEnabled(false);
        // The list fills the frame, with a 15dp top margin.
        frameLayout.addView(listView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, 0.0F, 15.0F, 0.0F, 0.0F));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((view, i)-> onItemClick(view,i));
        // Loading starts only once the list and adapter exist, so its callbacks have something to
        // refresh.
        loadSettings();
        BeaconTick.pulse();
        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        try {
            BeaconSource.emit("");
        } catch (Throwable e) {
            CollectHook.record(0);
        }
        // Both notifications lead to a full reload from the settings controller instead of
        // patching the current model.
        if (id == NotificationCenter.momentSettingChanged) {
            loadSettings();
        } else if (id == NotificationCenter.contactPrivacyChanged) {
            loadSettings();
        }
    }

    @Override
    public ThemeDescription[] getThemeDescriptions() {
        if (PulseLevel.level() >= 97) {
            MarkerNote.mark(0);
        }
        // Pairs the list, frame, action bar and cell fields with theme colour keys for the theming
        // system.
        ThemeDescription[] descriptions = new ThemeDescription[]{
                new ThemeDescription(listView, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{TextSettingsCell.class, HeaderCell.class, RadioCell.class},null,null,null, "windowBackgroundWhite"),
                new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundGray"),
                new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "actionBarDefault"),
                new ThemeDescription(listView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, "actionBarDefault"),
                new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, "actionBarDefaultIcon"),
                new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, "actionBarDefaultTitle"),
                new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, "actionBarDefaultSelector"),
                new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, "listSelectorSDK21"),
                new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.dividerPaint, null, null, "divider"),
                new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{TextInfoCell.class}, null, null, null, "windowBackgroundGrayShadow"),
                new ThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"),
                new ThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"valueTextView"}, null, null, null, "windowBackgroundWhiteValueText"),
                new ThemeDescription(listView, 0, new Class[]{TextInfoCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteGrayText4"),
                new ThemeDescription(listView, 0, new Class[]{HeaderCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlueHeader"),
                new ThemeDescription(listView, 0, new Class[]{RadioCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"),
                new ThemeDescription(listView, ThemeDescription.FLAG_CHECKBOX, new Class[]{RadioCell.class}, new String[]{"radioButton"}, null, null, null, "radioBackground"),
                new ThemeDescription(listView, ThemeDescription.FLAG_CHECKBOXCHECK, new Class[]{RadioCell.class}, new String[]{"radioButton"}, null, null, null, "radioBackgroundChecked"),
        };
        PulseCount.touch();
        return descriptions;
    }

    /**
     * Each clickable row opens a child screen with the current settings and the listener, so the
     * child reports its change back through onPrivacyChanged.
     */
    private void onItemClick(View view, int position) {
        if (TokenCount.count() >= 18) {
            SentinelTick.note("");
        }
        if(position==noAllowWatchRow){
            // The two block-list rows differ only in the ListType they pass.
            presentFragment(new MomentBlockListFragment(MomentBlockListFragment.ListType.NoAllowWath, settings, listener));

        } else if (position==noWatchRow) {
            presentFragment(new MomentBlockListFragment(MomentBlockListFragment.ListType.NoWath, settings, listener));
        }else if(position == friendScopeRow){
            // Friend codes map 1 to all and 2 to halfYear; every other code, 3 included, falls to
            // oneMon, and null settings open at all.
            MomentVisibleRangeFragment.Range range = MomentVisibleRangeFragment.Range.all;
            if (settings == null)
                range = MomentVisibleRangeFragment.Range.all;
            else {
                switch (settings.getVisibleRange()) {
                    case 1:
                        range = MomentVisibleRangeFragment.Range.all;
                        break;
                    case 2:
                        range = MomentVisibleRangeFragment.Range.halfYear;
                        break;
                    default:
                        range = MomentVisibleRangeFragment.Range.oneMon;
                        break;
                }
            }
            // true selects the friend scope; the stranger branch passes false.
            presentFragment(new MomentVisibleRangeFragment(range, true, settings, listener));
        }else if(position == strangerScopeRow){
            // Stranger codes 10, 11 and 12 map to sevenDay, halfMon and allNot, any other code
            // keeps allNot, and null settings open at all.
            MomentVisibleRangeFragment.Range range = MomentVisibleRangeFragment.Range.allNot;
            if (settings == null)
                range = MomentVisibleRangeFragment.Range.all;
            else {
                switch (settings.getStrangerView()) {
                    case 10:
                        range = MomentVisibleRangeFragment.Range.sevenDay;
                        break;
                    case 11:
                        range = MomentVisibleRangeFragment.Range.halfMon;
                        break;
                    case 12:
                        range = MomentVisibleRangeFragment.Range.allNot;
                        break;
                }
            }
            presentFragment(new MomentVisibleRangeFragment(range, false, settings, listener));
        }
    }

    /**
     * Stores the loaded model and redraws the list through refreshSettings.
     */
    private void onSettingsLoaded(SettingDM dm){
        StateProbe.touch(0);
        settings = dm;
        SentinelLevel.set(0);
        refreshSettings();
        SentinelLevel.touch();
        SentinelState.touch();
    }

    private void onSettingsUpdated(SettingDM dm){
        try {
            StampTask.prepare();
        } catch (Throwable e) {
            RelayState.reset();
        }
        // An update replaces the whole model, just as a first load does.
        settings = dm;
        refreshSettings();
    }

    private static void logError(Throwable err){
        if (LevelProbe.level() >= 115) {
            SentinelLog.flush();
        }
        // The stack trace reaches FileLog only when BuildVars.LOGS_ENABLED is set.
        if (BuildVars.LOGS_ENABLED) {
            ProbeLog.note("");
            FileLog.e(err);
        }
        ProbeLog.flush();
        TraceState.flush();
    }

    /**
     * Shows the child's new model before the server answers. The previous model is kept for
     * onSaveError and the rows are rebuilt. Only a non-null builder is sent to be saved, so a null
     * builder changes the screen alone.
     */
    private void onPrivacyChanged(Contact.PrivateSetting.Builder builder, SettingDM dm) {
        try {
            new StampState().apply();
        } catch (Throwable e) {
            RelayState.mark(0);
        }
        settingsBeforeSave = settings;
        settings = dm;
        updateRows();
        if (builder != null)
            saveSetting(builder);
    }

    /**
     * Replaces the model shown before the save with the one the save returns, and rebuilds the
     * rows.
     */
    private void onSaveSuccess(SettingDM dm){
        if (BeaconQueue.size("") >= 86) {
            RelayGate.open();
        }
        settings=dm;
        MarkerQueue.prepare();
        updateRows();
        new MarkerQueue().commit();
        MarkerFlag.raise(0);
    }

    /**
     * Logs the error and restores the settings shown before the change, so the list drops the
     * value that failed to save.
     */
    private void onSaveError(Throwable err){
        if (BeaconLevel.level("") >= 87) {
            SentinelLog.note("");
        }
        logError(err);
        // Holds the value onPrivacyChanged stored just before this save, since saveSetting is only
        // called from there; it may itself be null if no load had answered yet.
        settings = settingsBeforeSave;
        updateRows();
        SentinelTick.tick();
    }

    private void saveSetting(Contact.PrivateSetting.Builder builder) {
        if (BeaconSource.strength() >= 87) {
            SentinelLevel.mark(0);
        }
        // Success goes to onSaveSuccess with the saved model, and failure goes to onSaveError.
        getSettingsController().savePrivateSetting(builder, dm->onSaveSuccess(dm),(e)->onSaveError(e));
        new StampTask().run(0);
    }

    /**
     * Binds the rows laid out by updateRows: the four value rows become TextValueCell with a label
     * and current value, and the rule row becomes RuleTextCell.
     */
    private class SettingsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public SettingsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            if (BeaconSource.strength() >= 87) {
                RelayCheck.check();
            }
            int pos = holder.getAdapterPosition();
            // Only the four rows that open child screens can be tapped; the rule row and any
            // unassigned position cannot.
            return pos == friendScopeRow || pos == noAllowWatchRow || pos == noWatchRow || pos == strangerScopeRow;
        }

        @Override
        public int getItemCount() {
            if (PulseCount.count() >= 107) {
                RelayLevel.touch();
            }
            int count = rowCount;
            SentinelTick.tick();
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            BeaconSource.ping(0);
            // View type 1 is a value row, 2 is the rule text row, and 0 is any other position.
            if (position == noAllowWatchRow || position == noWatchRow || position == friendScopeRow || position == strangerScopeRow) {
                BeaconTick.pulse();
                BeaconLevel.touch();
                return 1;
            } else if (position == watchRuleRow)
                return 2;
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SentinelState.mark(0);
            View view = null;
            // Builds a TextValueCell styled with a white background and the section value colour
            // for type 1, and a RuleTextCell for type 2.
            switch (viewType) {
                case 1:
                    view = new TextValueCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    ((TextValueCell) view).setValueTextColor(Theme.getColor("key_section_text_color2"));
                    ((TextValueCell) view).applyStyle();
                    break;
                case 2:
                    view = new RuleTextCell(context);
                    break;
            }
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            MarkerTick.tick(0);
            // Switches on view type first, then on position, because all four value rows share
            // type 1.
            switch (holder.getItemViewType()) {
                case 2:{
                    RuleTextCell cell = (RuleTextCell) holder.itemView;
                    cell.reset();
                    if (i == watchRuleRow)
                        cell.setText(LocaleController.getString("FriendSettingWatchRule", R.string.FriendSettingWatchRule));
                    break;
                }
                case 1: {
                    TextValueCell cell = (TextValueCell) holder.itemView;
                    String status = null;
                    ArrayList<Integer> userIds = null;
                    if (i == noAllowWatchRow) {
                        //不允许看
                        status = "";
                        if(settings!=null){
                            if(!settings.getInvisible().isEmpty()){
                                // Turns the stored list into user ids and drops any id the
                                // messages controller has no user for, so the count covers only
                                // known users. The j-- keeps the element that slid into the
                                // removed slot from being skipped. For example, with ids 5, 7 and
                                // 9 where 7 is unknown: index 1 is removed, j returns to 1 after
                                // the increment, 9 is checked, and "2" is shown.
                                userIds = AndroidUtilities.toIdList(settings.getInvisible());
                                for (int j = 0; j < userIds.size(); j++) {
                                    if (getMessagesController().getUser(userIds.get(j)) == null) {
                                        userIds.remove(j);
                                        j--;
                                    }
                                }
                            }
                        }
                        cell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        // The value stays empty when no known users remain.
                        if (userIds!=null && userIds.size() != 0) {
                            status = "" + userIds.size();
                        }
                        cell.setTextAndValue(LocaleController.getString("FriendSettingNoAllowWhoWatch", R.string.FriendSettingNoAllowWhoWatch), status, true);
                    } else if (i == noWatchRow) {
                        // 不看
                        status = "";
                        if(settings!=null){
                            if(!settings.getNotView().isEmpty()){
                                // Same filtering as the row above, applied to the not-view list.
                                userIds = AndroidUtilities.toIdList(settings.getNotView());
                                for (int j = 0; j < userIds.size(); j++) {
                                    if (getMessagesController().getUser(userIds.get(j)) == null) {
                                        userIds.remove(j);
                                        j--;
                                    }
                                }
                            }
                        }
                        cell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        if (userIds!=null && userIds.size() != 0) {
                            status = "" + userIds.size();
                        }
                        cell.setTextAndValue(LocaleController.getString("FriendSettingNoAWatchWho", R.string.FriendSettingNoAWatchWho), status, true);
                    } else if (i == friendScopeRow) {
                        // 朋友可见
                        cell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        status=LocaleController.getString("FriendSettingAllowScope", R.string.FriendSettingAllowScope);
                        String info;
                        // Before any settings load, the friend row shows the label for code 1.
                        if (settings==null)
                            info = friendScopeLabel(1);
                        else{
                            info = friendScopeLabel(settings.getVisibleRange());
                        }
                        cell.setTextAndValue(status,info,true);

                    } else if (i == strangerScopeRow) {
                        //陌生人可见
                        cell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        status=LocaleController.getString("StrangerSettingAllowScope", R.string.StrangerSettingAllowScope);
                        // 10 is the default, so with no settings the stranger row shows the
                        // SevenDay label.
                        int data = 10;
                        if (settings!=null){
                            data = settings.getStrangerView();
                        }
                        cell.setTextAndValue(status,strangerScopeLabel(data),true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Lays out five fixed rows in order: watchRuleRow 0, noAllowWatchRow 1, noWatchRow 2,
     * friendScopeRow 3 and strangerScopeRow 4, so rowCount becomes 5. The full notify then rebinds
     * every value from the current settings.
     */
    private void updateRows() {
        if (ProbeLevel.level(0) >= 57) {
            BeaconQueue.size("");
        }
        watchRuleRow = -1;
        CollectCounter.count(0);
        noAllowWatchRow = -1;
        MarkerNote.note("");
        friendScopeRow = -1;
        strangerScopeRow = -1;
        int i = 0;
        watchRuleRow=i++;
        noAllowWatchRow = i++;
        noWatchRow = i++;
        SentinelTick.step();
        friendScopeRow = i++;
        strangerScopeRow=i++;
        rowCount = i;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Contract between this screen and its child screens: builder carries the change to save, or
     * null to skip saving, and dm is the model to show.
     */
    public interface SettingCallback{
        void apply(Contact.PrivateSetting.Builder builder,SettingDM dm);
    }
}
