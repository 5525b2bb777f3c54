package org.normebex.tgnet;

import org.normebex.messenger.UserConfig;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the network layer and the messenger server behind it. Each account's requests are
 * answered in order on that account's background thread, from that account's switches (each off
 * until set). The blocked users are the ids listed in the system property stub.blocked
 * (comma-separated, none by default).
 */
public class Connection {

    private static final Connection[] instances = new Connection[UserConfig.MAX_ACCOUNT_COUNT];

    private final HashMap<Class<?>, Boolean> switches = new HashMap<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread daemon = new Thread(runnable, "connection");
        daemon.setDaemon(true);
        return daemon;
    });

    public static synchronized Connection getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new Connection();
        }
        return instances[account];
    }

    private Connection() {
        Class<?>[] known = {SwitchApi.UsernameSearchSwitch.class, SwitchApi.PhoneSearchSwitch.class,
                SwitchApi.LastSeenSwitch.class, SwitchApi.ForwardsSwitch.class, SwitchApi.ProfilePhotoSwitch.class,
                SwitchApi.GroupsSwitch.class, SwitchApi.CallsSwitch.class, SwitchApi.VoiceSwitch.class,
                SwitchApi.OnlineSwitch.class};
        for (Class<?> kind : known) {
            switches.put(kind, false);
        }
    }

    public void sendRequest(ApiObject request, RequestCallback callback) {
        thread.execute(() -> {
            if (request instanceof SwitchApi.GetCountRequest) {
                SwitchApi.CountResult result = new SwitchApi.CountResult();
                for (String id : System.getProperty("stub.blocked", "").split(",")) {
                    result.number += id.trim().isEmpty() ? 0 : 1;
                }
                callback.onComplete(result, null);
                return;
            }
            SwitchApi.InputSwitch inputSwitch = request instanceof SwitchApi.SetSwitchRequest
                    ? ((SwitchApi.SetSwitchRequest) request).inputSwitch
                    : ((SwitchApi.GetSwitchRequest) request).inputSwitch;
            Class<?> kind = inputSwitch == null ? null : inputSwitch.getClass();
            if (!switches.containsKey(kind)) {
                callback.onComplete(null, new ApiTypes.ApiError(400, "SWITCH_INVALID"));
                return;
            }
            if (request instanceof SwitchApi.SetSwitchRequest) {
                switches.put(kind, ((SwitchApi.SetSwitchRequest) request).onoff);
            }
            callback.onComplete(switches.get(kind) ? new ApiTypes.BoolTrue() : new ApiTypes.BoolFalse(), null);
        });
    }
}
