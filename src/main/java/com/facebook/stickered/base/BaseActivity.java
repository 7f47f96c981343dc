/*
 * An Activity subclass with no members of its own; lint's registration warning is suppressed.
 */
package com.facebook.stickered.base;

import android.annotation.SuppressLint;
import android.app.Activity;

@SuppressLint("Registered")
public class BaseActivity extends Activity {
}
