package org.normebex.tgnet;

public class ApiTypes {

    public static class ApiError {
        public int code;
        public String text;

        public ApiError(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }

    /**
     * Carries no field, so a yes or no answer is told only by which subclass arrives.
     */
    public static class BoolValue extends ApiObject {
    }

    public static class BoolTrue extends BoolValue {
    }

    public static class BoolFalse extends BoolValue {
    }
}
