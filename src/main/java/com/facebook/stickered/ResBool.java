/*
 * Re-exports two boolean resource ids; Resources.getBoolean reads each value at runtime.
 */
package com.facebook.stickered;

public final class ResBool {
    public static final int config_teachMessenger = R.bool.config_teachMessenger;
    public static final int config_useVersionChecker = R.bool.config_useVersionChecker;
}
