/*
 * Forwards a tap on a pack cell to the picker callbacks with the pack at a stored index.
 */
package com.facebook.stickered.app.grid;

import android.view.View;

/* package */ final class PackClickListener implements View.OnClickListener {

    final PackGridAdapter adapter;
    /**
     * An index into packs, already shifted past the add-text cell by the adapter.
     */
    final int position;

    /* package */ PackClickListener(PackGridAdapter adapter, int selectedPosition) {
        this.adapter = adapter;
        this.position = selectedPosition;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPackSelected(adapter.packs.get(position));
        }
    }
}
