// Stand-in for the maker's spring library: a spring listener. onUpdate is called after every
// update of the spring's position, onRest once when the spring has come to rest.
package com.facebook.springs;

public class SpringListener {

    /** Called after the spring's position changed. */
    public void onUpdate(Spring spring) {
    }

    /** Called when the spring comes to rest at its end value. */
    public void onRest(Spring spring) {
    }
}
