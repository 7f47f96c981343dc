/*
 * Final class with no members, fields or methods; instances carry no state.
 */
package com.facebook.stickered.analytics;

public final class Stub {
}
