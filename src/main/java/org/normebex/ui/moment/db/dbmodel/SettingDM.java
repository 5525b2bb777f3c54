package org.normebex.ui.moment.db.dbmodel;

/**
 * A moment privacy setting as the screens show it: range codes (friends 1, 2, 3; strangers 10,
 * 11, 12) and comma-separated user id lists.
 */
public class SettingDM {
    private final int visibleRange;
    private final int strangerView;
    private final String invisible;
    private final String notView;

    public SettingDM(int visibleRange, int strangerView, String invisible, String notView) {
        this.visibleRange = visibleRange;
        this.strangerView = strangerView;
        this.invisible = invisible;
        this.notView = notView;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public int getStrangerView() {
        return strangerView;
    }

    public String getInvisible() {
        return invisible;
    }

    public String getNotView() {
        return notView;
    }
}
