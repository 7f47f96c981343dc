// Stand-in for the maker's spring library: a spring listener. a(h) is called after every
// update of the spring's position, b(h) once when the spring has come to rest.
package com.facebook.b;

public class g {

    /** Called after the spring's position changed. */
    public void a(h spring) {
    }

    /** Called when the spring comes to rest at its end value. */
    public void b(h spring) {
    }
}
