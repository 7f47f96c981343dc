// Stand-in for the maker's spring library: a damped spring. Its position (state.position) moves
// towards its end value (endValue) under the configuration's tension and friction, integrated in
// 1 ms steps by the spring system's frames; listeners hear every update and the coming to rest.
package com.facebook.springs;

import java.util.ArrayList;
import java.util.List;

public final class Spring {

    /** Below this distance from the end and this speed, the spring is at rest. */
    private static final double REST_THRESHOLD = 0.005;
    /** Integration step, in milliseconds. */
    private static final long STEP_MS = 1;

    /** The spring's physical state. */
    public static final class State {
        /** Current position. */
        public double position;
        /** Current velocity, per second. */
        public double velocity;
    }

    /** Current state; state.position is the position. */
    public final State state = new State();
    /** End value the spring moves towards. */
    public double endValue;
    /** Clamp overshoot: when the position passes the end value, snap to it and rest. */
    public boolean clampOvershoot;

    private final SpringSystem system;
    private final List<SpringListener> listeners = new ArrayList<SpringListener>();
    private SpringConfig config = new SpringConfig(40, 7);
    /** Position when the current end value was set, to tell which side overshooting is. */
    private double startValue;

    Spring(SpringSystem system) {
        this.system = system;
    }

    /** Sets the configuration. */
    public final Spring setConfig(SpringConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config");
        }
        this.config = config;
        return this;
    }

    /** Adds a listener. */
    public final Spring addListener(SpringListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener");
        }
        listeners.add(listener);
        return this;
    }

    /** Puts the spring at rest at the value (position and end) and notifies onUpdate once. */
    public final Spring setCurrentValue(double value) {
        state.position = value;
        state.velocity = 0;
        endValue = value;
        startValue = value;
        system.deactivate(this);
        notifyUpdate();
        return this;
    }

    /** Sets the end value and, unless already resting there, starts moving towards it. */
    public final Spring setEndValue(double end) {
        endValue = end;
        startValue = state.position;
        if (!isAtRest()) {
            system.activate(this);
        }
        return this;
    }

    /** Brings the spring to rest where it is, without notifying. */
    public final Spring setAtRest() {
        endValue = state.position;
        startValue = state.position;
        state.velocity = 0;
        system.deactivate(this);
        return this;
    }

    private boolean isAtRest() {
        return Math.abs(state.position - endValue) < REST_THRESHOLD
                && Math.abs(state.velocity) < REST_THRESHOLD;
    }

    private boolean isOvershooting() {
        return config.tension > 0
                && ((startValue < endValue && state.position > endValue)
                        || (startValue > endValue && state.position < endValue));
    }

    /** Integrates the given time; true when the spring has come to rest (snapped to the end). */
    final boolean advance(long elapsedMs) {
        double dt = STEP_MS / 1000.0;
        for (long t = 0; t < elapsedMs; t += STEP_MS) {
            double acceleration = config.tension * (endValue - state.position)
                    - config.friction * state.velocity;
            state.velocity += acceleration * dt;
            state.position += state.velocity * dt;
            if ((clampOvershoot && isOvershooting()) || isAtRest()) {
                state.position = endValue;
                state.velocity = 0;
                startValue = endValue;
                return true;
            }
        }
        return false;
    }

    final void notifyUpdate() {
        for (SpringListener listener : new ArrayList<SpringListener>(listeners)) {
            listener.onUpdate(this);
        }
    }

    final void notifyRest() {
        for (SpringListener listener : new ArrayList<SpringListener>(listeners)) {
            listener.onRest(this);
        }
    }
}
