/*
 * Holds the moment privacy setting as an immutable value made by a builder. Builder setters chain
 * by returning the same builder, and build copies the four current values into a new
 * PrivateSetting. A builder left untouched yields codes 0 and empty id lists.
 */
package srv.contact;

/**
 * Messages of the contact service.
 */
public final class Contact {

    /**
     * The account's moment privacy setting: friend and stranger range codes, and the comma-separated
     * ids of users who may not see the account's moments (invisible) and whose moments it skips
     * (notView).
     */
    public static final class PrivateSetting {
        private final int visibleRange;
        private final int strangerView;
        private final String invisible;
        private final String notView;

        /**
         * Fields are copied at construction, so changing the builder after build leaves settings
         * already built unchanged, and one builder can build several values.
         */
        private PrivateSetting(Builder builder) {
            visibleRange = builder.visibleRange;
            strangerView = builder.strangerView;
            invisible = builder.invisible;
            notView = builder.notView;
        }

        public static Builder newBuilder() {
            return new Builder();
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

        public static final class Builder {
            private int visibleRange;
            private int strangerView;
            /**
             * Both lists default to empty strings rather than null, so a setting built without
             * setInvisible or setNotView still returns strings from its getters, unless null is
             * set explicitly.
             */
            private String invisible = "";
            private String notView = "";

            public Builder setVisibleRange(int value) {
                visibleRange = value;
                return this;
            }

            public Builder setStrangerView(int value) {
                strangerView = value;
                return this;
            }

            public Builder setInvisible(String value) {
                invisible = value;
                return this;
            }

            public Builder setNotView(String value) {
                notView = value;
                return this;
            }

            public PrivateSetting build() {
                return new PrivateSetting(this);
            }
        }
    }
}
