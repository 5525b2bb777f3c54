/*
 * Plain field holders. Each switch subclass is empty and names a switch by its type alone. A get
 * or set request points at one switch, while the count request has no fields and its result brings
 * the number back.
 */
package org.normebex.tgnet;

/**
 * The privacy switches, the requests that read or write one, and the blocked users count.
 */
public class SwitchApi {

    public static class InputSwitch extends ApiObject {
    }

    public static class UsernameSearchSwitch extends InputSwitch {
    }

    public static class PhoneSearchSwitch extends InputSwitch {
    }

    public static class LastSeenSwitch extends InputSwitch {
    }

    public static class ForwardsSwitch extends InputSwitch {
    }

    public static class ProfilePhotoSwitch extends InputSwitch {
    }

    public static class GroupsSwitch extends InputSwitch {
    }

    public static class CallsSwitch extends InputSwitch {
    }

    public static class VoiceSwitch extends InputSwitch {
    }

    public static class OnlineSwitch extends InputSwitch {
    }

    public static class GetSwitchRequest extends ApiObject {
        public InputSwitch inputSwitch;
    }

    public static class SetSwitchRequest extends ApiObject {
        /**
         * The value to give the switch named by inputSwitch.
         */
        public boolean onoff;
        public InputSwitch inputSwitch;
    }

    public static class GetCountRequest extends ApiObject {
    }

    public static class CountResult extends ApiObject {
        public int number;
    }
}
