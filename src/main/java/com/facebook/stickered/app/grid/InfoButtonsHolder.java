/*
 * Holds the settings and licenses buttons of the pack grid's last row.
 */
package com.facebook.stickered.app.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.stickered.ResId;

public final class InfoButtonsHolder extends RecyclerView.ViewHolder {

    View settingsButton;
    View licensesButton;

    public InfoButtonsHolder(View itemView) {
        super(itemView);
        settingsButton = itemView.findViewById(ResId.settings_button);
        licensesButton = itemView.findViewById(ResId.licenses_button);
        // The settings button is hidden on every holder, so only licenses can be tapped.
        settingsButton.setVisibility(View.GONE);
    }
}
