package com.facebook.stickered.app.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.stickered.ResId;

public final class CopyrightsHolder extends RecyclerView.ViewHolder {

    final TextView copyrights;

    public CopyrightsHolder(View view) {
        super(view);
        copyrights = (TextView) view.findViewById(ResId.copyrights);
    }
}
