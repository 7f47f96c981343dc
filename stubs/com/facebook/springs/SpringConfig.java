// Stand-in for the maker's spring library: a spring configuration. Tension pulls the spring
// towards its end value (acceleration = tension * distance), friction damps its velocity
// (acceleration = -friction * velocity); the mass is 1.
package com.facebook.springs;

public final class SpringConfig {

    public final double tension;
    public final double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
