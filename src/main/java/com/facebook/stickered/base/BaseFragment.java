/*
 * Adds findView, a lookup in the fragment's view whose result is cast, unchecked, to the caller's
 * type.
 */
package com.facebook.stickered.base;

import android.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    public final <T extends View> T findView(int resId) {
        return (T) getView().findViewById(resId);
    }

}
