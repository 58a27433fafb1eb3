/*
 * Replacement for orhanobut Logger's PrettyFormatStrategy (not served): writes each line with
 * android.util.Log under the tag set on its builder, one plain line, no box.
 */
package com.orhanobut.logger;

import android.util.Log;

public class PrettyFormatStrategy {
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void log(int priority, String onceOnlyTag, String message) {
        Log.println(priority, tag, message);
    }

    public static class Builder {
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
