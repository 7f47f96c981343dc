/*
 * Forwards a tap on the settings button to the adapter's picker callbacks, if a listener is set.
 */
package com.facebook.stickered.app.grid;

import android.view.View;

/* package */ final class SettingsClickListener implements View.OnClickListener {

    final PackGridAdapter adapter;

    /* package */ SettingsClickListener(PackGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onSettings();
        }
    }
}
