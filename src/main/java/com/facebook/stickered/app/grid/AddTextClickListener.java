/*
 * Forwards a tap on the add-text grid cell to the adapter's picker callbacks, doing nothing while
 * no listener is set.
 */
package com.facebook.stickered.app.grid;

import android.view.View;

/* package */ final class AddTextClickListener implements View.OnClickListener {

    final PackGridAdapter adapter;

    /* package */ AddTextClickListener(PackGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onAddText();
        }
    }
}
