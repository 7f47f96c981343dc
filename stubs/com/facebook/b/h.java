// Stand-in for the maker's spring library: a damped spring. Its position (d.a) moves towards
// its end value (h) under the configuration's tension and friction, integrated in 1 ms steps by
// the spring system's frames; listeners hear every update and the coming to rest.
package com.facebook.b;

import java.util.ArrayList;
import java.util.List;

public final class h {

    /** Below this distance from the end and this speed, the spring is at rest. */
    private static final double REST_THRESHOLD = 0.005;
    /** Integration step, in milliseconds. */
    private static final long STEP_MS = 1;

    /** The spring's physical state. */
    public static final class State {
        /** Current position. */
        public double a;
        /** Current velocity, per second. */
        public double velocity;
    }

    /** Current state; d.a is the position. */
    public final State d = new State();
    /** End value the spring moves towards. */
    public double h;
    /** Clamp overshoot: when the position passes the end value, snap to it and rest. */
    public boolean b;

    private final m system;
    private final List<g> listeners = new ArrayList<g>();
    private j config = new j(40, 7);
    /** Position when the current end value was set, to tell which side overshooting is. */
    private double startValue;

    h(m system) {
        this.system = system;
    }

    /** Sets the configuration. */
    public final h a(j config) {
        if (config == null) {
            throw new IllegalArgumentException("config");
        }
        this.config = config;
        return this;
    }

    /** Adds a listener. */
    public final h a(g listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener");
        }
        listeners.add(listener);
        return this;
    }

    /** Puts the spring at rest at the value (position and end) and notifies a(h) once. */
    public final h a(double value) {
        d.a = value;
        d.velocity = 0;
        h = value;
        startValue = value;
        system.deactivate(this);
        notifyUpdate();
        return this;
    }

    /** Sets the end value and, unless already resting there, starts moving towards it. */
    public final h b(double end) {
        h = end;
        startValue = d.a;
        if (!isAtRest()) {
            system.activate(this);
        }
        return this;
    }

    /** Brings the spring to rest where it is, without notifying. */
    public final h b() {
        h = d.a;
        startValue = d.a;
        d.velocity = 0;
        system.deactivate(this);
        return this;
    }

    private boolean isAtRest() {
        return Math.abs(d.a - h) < REST_THRESHOLD && Math.abs(d.velocity) < REST_THRESHOLD;
    }

    private boolean isOvershooting() {
        return config.tension > 0
                && ((startValue < h && d.a > h) || (startValue > h && d.a < h));
    }

    /** Integrates the given time; true when the spring has come to rest (snapped to the end). */
    final boolean advance(long elapsedMs) {
        double dt = STEP_MS / 1000.0;
        for (long t = 0; t < elapsedMs; t += STEP_MS) {
            double acceleration = config.tension * (h - d.a) - config.friction * d.velocity;
            d.velocity += acceleration * dt;
            d.a += d.velocity * dt;
            if ((b && isOvershooting()) || isAtRest()) {
                d.a = h;
                d.velocity = 0;
                startValue = h;
                return true;
            }
        }
        return false;
    }

    final void notifyUpdate() {
        for (g listener : new ArrayList<g>(listeners)) {
            listener.a(this);
        }
    }

    final void notifyRest() {
        for (g listener : new ArrayList<g>(listeners)) {
            listener.b(this);
        }
    }
}
