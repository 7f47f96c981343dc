/*
 * Shows a view, or hides it with GONE so it also takes no layout space.
 */
package com.facebook.stickered.base;

import android.view.View;

public final class ViewUtils {

    public static void setVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
