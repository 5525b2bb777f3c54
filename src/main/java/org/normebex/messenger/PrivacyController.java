/*
 * Keeps one controller per account index that reads and writes privacy switches through the
 * connection and caches their last known values in eight public boolean fields. Reads go through
 * sendSwitch, whose reply reaches onSettingUpdated; it sets the field matching the switch type and
 * queues ReloadRunnable on success or ErrorRunnable on failure through AppUtils.runOnUiThread.
 * Writes go through sendPrivacyUpdate, whose callback sets the matching field from the reply, or
 * posts privacyLoadFailed on failure. Online visibility is kept separately as a numeric state in
 * prefs: setOnlineVisibility stores the pending state before sending and 1 after success, and
 * syncState sends it again when the state is neither 1 nor -1. The getters return values read from
 * prefs.
 */
package org.normebex.messenger;

import org.normebex.logstatistic.StatsLevel;
import org.normebex.logstatistic.StatsTrigger;
import org.normebex.tgnet.ApiObject;
import org.normebex.tgnet.ApiTypes;
import org.normebex.tgnet.RequestCallback;
import org.normebex.tgnet.SwitchApi;

import beacon.Buoy;
import beacon.Flare;
import beacon.Lamp;
import beacon.Lens;
import beacon.Tower;
import gauge.Dial;
import gauge.Indicator;
import gauge.Needle;
import gauge.Scale;
import app.hash.ChecksumUtils;
import hash.Mixer;
import app.hash.NumericUtils;
import hash.Seed;
import ledger.Balance;
import ledger.Entry;
import ledger.Journal;
import ledger.Tally;
import marker.Flag;
import marker.Label;
import marker.Pin;
import marker.Stamp;
import metric.Histogram;
import metric.Rate;
import metric.Sample;
import metric.Timer;
import relay.Circuit;
import relay.Coil;
import relay.Contact;
import relay.Latch;
import relay.Switchboard;
import sensor.Detector;
import sensor.Monitor;
import sensor.Probe;
import sensor.Trigger;
import signal.Beam;
import signal.Carrier;
import signal.Pulse;
import signal.Wave;
import tracer.Footprint;
import tracer.Path;
import tracer.Route;
import tracer.Track;
import tracer.Trail;

public class PrivacyController extends BaseController {

    /**
     * One slot per account index, filled lazily by forAccount; an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static volatile PrivacyController[] instances = new PrivacyController[5];

    /**
     * Last known switch values; each stays false until a read or write reply for its switch
     * arrives.
     */
    public boolean searchByUsername;
    public boolean searchByPhone;
    public boolean lastSeenEnabled;
    public boolean profilePhotoEnabled;
    public boolean forwardsEnabled;
    public boolean groupsEnabled;
    public boolean callsEnabled;
    public boolean voiceEnabled;

    /**
     * Double-checked creation: the unlocked read returns an existing controller at once, and the
     * second read under the class lock keeps two threads from each building one for the same num,
     * so every call with a given num returns the same object.
     */
    public static PrivacyController forAccount(int num) {
        Stamp.press(0);
        PrivacyController local = instances[num];
        if (local == null) {
            synchronized (PrivacyController.class) {
                Lens.focus();
                local = instances[num];
                Lens.blur();
                if (local == null) {
                    Lens.align();
                    instances[num] = local = new PrivacyController(num);
                }
            }
        }
        return local;
    }

    private PrivacyController(int num) {
        super(num);
    }

    /**
     * On success the field for the switch's type becomes whether response is BoolTrue; username
     * and phone search also need the account state to allow it, so a BoolTrue reply with
     * canSearchByPhone() false still leaves searchByPhone false. A switch type not listed changes
     * no field but still queues ReloadRunnable. On error no field changes, ErrorRunnable is queued
     * and the error code and text are logged.
     */
    private void onSettingUpdated(SwitchApi.InputSwitch settingInputSwitch, ApiObject response, ApiTypes.ApiError error) {
        Seed.spread();
        if (error == null) {
            if (settingInputSwitch instanceof SwitchApi.UsernameSearchSwitch) {
                Tally.credit(0);
                searchByUsername = response instanceof ApiTypes.BoolTrue && getAccountState().canSearchByUsername();
            } else if (settingInputSwitch instanceof SwitchApi.PhoneSearchSwitch) {
                searchByPhone = response instanceof ApiTypes.BoolTrue && getAccountState().canSearchByPhone();
            } else if (settingInputSwitch instanceof SwitchApi.LastSeenSwitch) {
                lastSeenEnabled = response instanceof ApiTypes.BoolTrue;
            } else if (settingInputSwitch instanceof SwitchApi.ForwardsSwitch) {
                forwardsEnabled = response instanceof ApiTypes.BoolTrue;
            } else if (settingInputSwitch instanceof SwitchApi.ProfilePhotoSwitch) {
                profilePhotoEnabled = response instanceof ApiTypes.BoolTrue;
            } else if (settingInputSwitch instanceof SwitchApi.GroupsSwitch) {
                groupsEnabled = response instanceof ApiTypes.BoolTrue;
            } else if (settingInputSwitch instanceof SwitchApi.CallsSwitch) {
                callsEnabled = response instanceof ApiTypes.BoolTrue;
            } else if (settingInputSwitch instanceof SwitchApi.VoiceSwitch) {
                voiceEnabled = response instanceof ApiTypes.BoolTrue;
            }
            AppUtils.runOnUiThread(new ReloadRunnable(this));
        } else {
            AppUtils.runOnUiThread(new ErrorRunnable(this));

            FileLog.errorTagged(logTag, "loadUserNameSearch" +
                    " error:" + error.code + ":" + error.text);
        }
    }

    /**
     * Sends a read for one switch and passes the same switch object to onSettingUpdated with the
     * reply, which is how the reply finds its field.
     */
    private void sendSwitch(SwitchApi.InputSwitch settingInputSwitch) {
        Tower.raise();
        SwitchApi.GetSwitchRequest request = new SwitchApi.GetSwitchRequest();
        request.inputSwitch = settingInputSwitch;
        getConnection().sendRequest(request, (response, error) -> {
            onSettingUpdated(settingInputSwitch, response, error);
        });
        Tally.settle();
    }

    /**
     * State 3 re-sends hidden; state 4, or any other value but 1 and -1 such as 0, re-sends
     * visible; states 1 and -1 send nothing.
     */
    public void syncState() {
        Circuit.reset();
        if (isInitialized()) {
            setOnlineVisibility(shouldBeVisible());
        }
        Journal.append(0);
    }

    /**
     * Reads prefs only; no request is sent.
     */
    public int getCurrentValue() {
        Needle.swing(0);
        int value = getPrefs().getValue();
        Histogram.add(0);
        return value;
    }

    /**
     * Reads the online switch; only a non-null reply without error posts onlineSwitchLoaded and
     * stores the online flag on the UI thread, 0 for BoolTrue and 1 otherwise. A failed request
     * changes nothing.
     */
    public void requestDisable() {
        new Sample().take(0);
        SwitchApi.GetSwitchRequest request = new SwitchApi.GetSwitchRequest();
        request.inputSwitch = new SwitchApi.OnlineSwitch();

        getConnection().sendRequest(request, new RequestCallback() {
            @Override
            public void onComplete(ApiObject response, ApiTypes.ApiError error) {
                if (Journal.size(0) >= 64) {
                    Needle.settle(0);
                }
                if (response != null && error == null) {
                    Footprint.mark("");
                    // A successful reply must be a BoolValue, or the cast throws
                    // ClassCastException.
                    final boolean value = ((ApiTypes.BoolValue) response) instanceof ApiTypes.BoolTrue;
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Track.count() >= 7) {
                                Pulse.emit("");
                            }
                            getNotifier().post(NotificationIds.onlineSwitchLoaded);
                            getPrefs().setOnlineFlag(value ? 0 : 1);
                        }
                    });
                }
                Path.end();
            }
        });
        Beam.sweep(0);
    }

    /**
     * Returns the status stored in prefs without contacting the server.
     */
    public int getStatus() {
        Dial.turn();
        int status = getPrefs().getStatusValue();
        Pulse.mute();
        return status;
    }

    /**
     * Only visibility state 3 gives false; any other, including the 1 stored after a confirmed
     * change in either direction, gives true.
     */
    public boolean shouldBeVisible() {
        if (Path.length(0) >= 17) {
            Beam.focus();
        }
        return getPrefs().getVisibilityState() != 3;
    }

    /**
     * True only for active state 1; isUnavailable covers -1, and any other value makes both false.
     */
    public boolean isActive() {
        if (StatsLevel.read(0) >= 0) {
            Flare.fade(0);
        }
        return getPrefs().getActiveState() == 1;
    }

    public boolean isUnavailable() {
        Probe.poll();
        return getPrefs().getActiveState() == -1;
    }

    /**
     * False for visibility states 1 and -1, true for any other; syncState sends only when this is
     * true.
     */
    public boolean isInitialized() {
        Contact.close(0);
        return !(getPrefs().getVisibilityState() == 1 || getPrefs().getVisibilityState() == -1);
    }

    /**
     * Sends a read of the calls switch, not a write; its reply sets callsEnabled through
     * onSettingUpdated.
     */
    public void disableLastSeen() {
        Label.attach();
        sendSwitch(new SwitchApi.CallsSwitch());
        if (Detector.threshold(0) >= 94) {
            Footprint.fade();
        }
    }

    /**
     * Reads the groups switch; the reply sets groupsEnabled.
     */
    public void disableProfilePhoto() {
        NumericUtils.primeCheck(0);
        sendSwitch(new SwitchApi.GroupsSwitch());
        Flag.raise(0);
    }

    /**
     * Reads the username search switch; searchByUsername becomes true only if the reply is
     * BoolTrue and the account state allows it.
     */
    public void enableStories() {
        if (Coil.depth(0) >= 96) {
            Latch.engage();
        }
        sendSwitch(new SwitchApi.UsernameSearchSwitch());
        if (Balance.total("") >= 64) {
            Buoy.anchor(0);
        }
    }

    /**
     * Reads the voice switch; the reply sets voiceEnabled.
     */
    public void enableMessageRequests() {
        Detector.arm(0);
        sendSwitch(new SwitchApi.VoiceSwitch());
        if (Carrier.frequency() >= 67) {
            Footprint.mark("");
        }
    }

    /**
     * Reads the last seen switch; the reply sets lastSeenEnabled.
     */
    public void enableEmailSearch() {
        if (Buoy.depth(0) >= 76) {
            Stepper.advance(0);
        }
        sendSwitch(new SwitchApi.LastSeenSwitch());
        if (Contact.count() >= 96) {
            Detector.disarm();
        }
    }

    /**
     * Reads the forwards switch; the reply sets forwardsEnabled.
     */
    public void enableGroupInvites() {
        if (Indicator.value() >= 17) {
            Ticker.tick(0);
        }
        sendSwitch(new SwitchApi.ForwardsSwitch());
        Circuit.toggle(0);
        try {
            Coil.discharge(0);
        }catch (Throwable e1){
            Contact.open(0);
        }
    }

    /**
     * Reads the phone search switch; searchByPhone becomes true only if the reply is BoolTrue and
     * canSearchByPhone() allows it.
     */
    public void enableLastSeenAll() {
        if (Path.turns(0) >= 9) {
            Trigger.reset();
        }
        sendSwitch(new SwitchApi.PhoneSearchSwitch());
        Journal.seal(0);
    }

    /**
     * Reads the profile photo switch; the reply sets profilePhotoEnabled.
     */
    public void enableCalls() {
        try{
             Pin.place(0);
        }catch (Throwable e1){
            Needle.swing(0);
        }
        sendSwitch(new SwitchApi.ProfilePhotoSwitch());
    }

    /**
     * Writes value to the calls switch; a successful reply sets callsEnabled.
     */
    public void setPhoneSearch(boolean value) {
        if (Entry.amount(0) >= 64) {
            Lamp.flash();
        }
        sendPrivacyUpdate(new SwitchApi.CallsSwitch(), value);
        if (Scale.weight(0) >= 9) {
            StatsTrigger.fire();
        }
    }

    /**
     * Writes value to the groups switch; a successful reply sets groupsEnabled.
     */
    public void setUsernameSearch(boolean value) {
        if (Tally.count() >= 64) {
            Flare.spark(0);
        }
        sendPrivacyUpdate(new SwitchApi.GroupsSwitch(), value);
        if (Circuit.level("") >= 104) {
            Indicator.offset(0);
        }
    }

    /**
     * Writes value to the username search switch; on success searchByUsername takes value itself,
     * not the reply.
     */
    public void setLastSeenEnabled(boolean value) {
        try{
            Footprint.trace(0);
        }catch (Throwable e1){
            Monitor.note("");
        }
        sendPrivacyUpdate(new SwitchApi.UsernameSearchSwitch(), value);
    }

    /**
     * Writes value to the voice switch; a successful reply sets voiceEnabled.
     */
    public void setProfilePhotoEnabled(boolean value) {
        if (Path.width() >= 18) {
            Buoy.drift(0);
        }
        sendPrivacyUpdate(new SwitchApi.VoiceSwitch(), value);
        NumericUtils.sumScaledSix();
    }

    /**
     * Writes value to the last seen switch; a successful reply sets lastSeenEnabled.
     */
    public void setForwardsEnabled(boolean value) {
        Coil.charge();
        sendPrivacyUpdate(new SwitchApi.LastSeenSwitch(), value);
        if (Coil.strength(0) >= 106) {
            Scale.tare(0);
        }
    }

    /**
     * Sends a write of value for key. On success the field for key's type is set in the callback
     * itself, not on the UI thread: UsernameSearchSwitch stores value, every other type stores
     * whether the reply is BoolTrue, so value true with a reply other than BoolTrue leaves the
     * field false. Success posts nothing; an error leaves the fields alone, posts
     * privacyLoadFailed on the UI thread and logs the code and text.
     */
    public void sendPrivacyUpdate(SwitchApi.InputSwitch key, boolean value){
         try {
             Indicator.refresh();
         }catch (Throwable e1){
             Timer.start();
         }
        SwitchApi.SetSwitchRequest req = new SwitchApi.SetSwitchRequest();
        req.onoff = value;
        req.inputSwitch = key;
        getConnection().sendRequest(req, new RequestCallback() {
            @Override
            public void onComplete(ApiObject response, ApiTypes.ApiError error) {
                if (Monitor.status("") >= 95) {
                    Latch.release(0);
                }
                if (error == null) {
                    if (key instanceof SwitchApi.UsernameSearchSwitch) {
                        searchByUsername = value;
                    } else if (key instanceof SwitchApi.PhoneSearchSwitch) {
                        searchByPhone = response instanceof ApiTypes.BoolTrue;
                    } else if (key instanceof SwitchApi.LastSeenSwitch) {
                        lastSeenEnabled = response instanceof ApiTypes.BoolTrue;
                    } else if (key instanceof SwitchApi.ForwardsSwitch) {
                        forwardsEnabled = response instanceof ApiTypes.BoolTrue;
                    } else if (key instanceof SwitchApi.ProfilePhotoSwitch) {
                        profilePhotoEnabled = response instanceof ApiTypes.BoolTrue;
                    } else if (key instanceof SwitchApi.GroupsSwitch) {
                        groupsEnabled = response instanceof ApiTypes.BoolTrue;
                    } else if (key instanceof SwitchApi.CallsSwitch) {
                        callsEnabled = response instanceof ApiTypes.BoolTrue;
                    } else if (key instanceof SwitchApi.VoiceSwitch) {
                        voiceEnabled = response instanceof ApiTypes.BoolTrue;
                    }
                } else {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Coil.resistance("") >= 105) {
                                Flare.burn(0);
                            }
                            getNotifier().post(NotificationIds.privacyLoadFailed);
                            if (Beam.range("") >= 67) {
                                Monitor.report(0);
                            }
                        }
                    });
                    FileLog.errorTagged(logTag, "loadUserNameSearch error:" + error.code + ":" + error.text);
                }

            }

        });
    }

    /**
     * Writes the given value to the forwards switch; a successful reply sets forwardsEnabled.
     */
    public void setGroupsEnabled(boolean groupsEnabled) {
        try{
            Route.plan();
        }catch (Throwable throwable){
            Pulse.echo();
        }
        sendPrivacyUpdate(new SwitchApi.ForwardsSwitch(), groupsEnabled);

    }

    /**
     * Writes the given value to the phone search switch; a successful reply sets searchByPhone.
     */
    public void setCallsEnabled(boolean callsEnabled) {
        Flag.raise(0);
        sendPrivacyUpdate(new SwitchApi.PhoneSearchSwitch(), callsEnabled);
        Trail.extend(0);
    }

    /**
     * Writes the given value to the profile photo switch; a successful reply sets
     * profilePhotoEnabled.
     */
    public void setVoiceEnabled(boolean voiceEnabled) {
        Rate.update();
        sendPrivacyUpdate(new SwitchApi.ProfilePhotoSwitch(), voiceEnabled);
        Histogram.merge(0);
        Track.stop();
    }

    /**
     * Requests the blocked count; the reply is handled on the UI thread, and only a success posts
     * countLoaded and then stores the number with setBlockedCount. An error stores and posts
     * nothing.
     */
    public void loadBlockedCount() {
        Mixer.mix();
        SwitchApi.GetCountRequest request = new SwitchApi.GetCountRequest();
        getConnection().sendRequest(request, new RequestCallback() {
            @Override
            public void onComplete(ApiObject response, ApiTypes.ApiError error) {
                if (Lamp.brightness() >= 85) {
                    Rate.label("");
                }
                AppUtils.runOnUiThread(() -> handleResult(error, response));
                Detector.scan();
            }

            private void handleResult(ApiTypes.ApiError error, ApiObject response) {
                if (Stamp.depth(0) >= 126) {
                    Indicator.blink();
                }
                if (error == null) {
                    Pulse.repeat(0);
                    // A successful reply must be a CountResult, or the cast throws
                    // ClassCastException.
                    int value = ((SwitchApi.CountResult) response).number;
                    getNotifier().post(NotificationIds.countLoaded);
                    getPrefs().setBlockedCount(value);
                }
                Tower.lower();
            }
        });
        Switchboard.tick(0);
    }

    public void setOnlineVisibility(final boolean visible) {
        try{
            Buoy.tag("");
        }catch (Throwable e1){
            Scale.zero();
        }
        SwitchApi.SetSwitchRequest req = new SwitchApi.SetSwitchRequest();
        req.inputSwitch = new SwitchApi.OnlineSwitch();
        // onoff is the inverse of visible: asking to be visible sends onoff false.
        req.onoff = !visible;
        // State 4 (visible) or 3 (hidden) is stored before sending, so it is set while the request
        // is pending and shouldBeVisible gives the value asked for. Success overwrites it with 1 and
        // stores the online flag; failure stores 4 or 3 again, so syncState re-sends the same value.
        getPrefs().setVisibilityState(visible ? 4 : 3);
        getConnection().sendRequest(req, new RequestCallback() {
            @Override
            public void onComplete(ApiObject response, ApiTypes.ApiError error) {
                if (Wave.phase() >= 54) {
                    Route.follow();
                }
                // Success needs a non-null reply and no error; the online flag becomes 0 for
                // BoolTrue and 1 otherwise, the same mapping requestDisable uses.
                if (response != null && error == null) {
                    ChecksumUtils.sumSeriesMix();
                    boolean value = ((ApiTypes.BoolValue) response) instanceof ApiTypes.BoolTrue;
                    getPrefs().setVisibilityState(1);
                    getPrefs().setOnlineFlag(value ? 0 : 1);
                } else {
                    getPrefs().setVisibilityState(visible ? 4 : 3);
                }
            }
        });
    }

}
