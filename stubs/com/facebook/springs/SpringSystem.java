// Stand-in for the maker's spring library: a spring system. It creates springs and, while any
// of them moves, runs frames on the main looper (a Handler posting every 16 ms, by uptime) that
// integrate each moving spring over the time since the last frame and notify its listeners.
package com.facebook.springs;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class SpringSystem {

    /** Time between frames, in milliseconds. */
    static final long FRAME_MS = 16;
    /** The most time one frame integrates, so a stalled loop does not jump far. */
    private static final long MAX_FRAME_MS = 64;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Spring> moving = new ArrayList<Spring>();
    private boolean scheduled;
    private long lastFrameTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            doFrame();
        }
    };

    private SpringSystem() {
    }

    /** Creates a new spring system. */
    public static SpringSystem create() {
        return new SpringSystem();
    }

    /** Creates a new spring in this system, at rest at 0 with a default configuration. */
    public final Spring createSpring() {
        return new Spring(this);
    }

    /** Puts the spring on the list of moving springs and makes sure frames run. */
    final void activate(Spring spring) {
        if (!moving.contains(spring)) {
            moving.add(spring);
        }
        if (!scheduled) {
            scheduled = true;
            lastFrameTime = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    /** Takes the spring off the list of moving springs. */
    final void deactivate(Spring spring) {
        moving.remove(spring);
        if (moving.isEmpty() && scheduled) {
            scheduled = false;
            handler.removeCallbacks(frame);
        }
    }

    private void doFrame() {
        scheduled = false;
        long now = SystemClock.uptimeMillis();
        long elapsed = Math.min(Math.max(now - lastFrameTime, 1), MAX_FRAME_MS);
        lastFrameTime = now;

        // Listeners may start, stop or reset springs, so work from a copy.
        List<Spring> springs = new ArrayList<Spring>(moving);
        for (Spring spring : springs) {
            if (!moving.contains(spring)) {
                continue;
            }
            boolean atRest = spring.advance(elapsed);
            if (atRest) {
                moving.remove(spring);
            }
            spring.notifyUpdate();
            if (atRest) {
                spring.notifyRest();
            }
        }

        if (!moving.isEmpty() && !scheduled) {
            scheduled = true;
            handler.postDelayed(frame, FRAME_MS);
        }
    }
}
