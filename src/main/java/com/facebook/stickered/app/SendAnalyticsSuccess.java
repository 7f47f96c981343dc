package com.facebook.stickered.app;

import com.parse.ParseAnalytics;
import com.parse.ParseConfig;

/**
 * Runs on the main thread: a fetched config is recorded and checked for a newer version.
 */
final class SendAnalyticsSuccess implements a.i<ParseConfig, a.j<Void>> {

    final VersionCheckState state;

    SendAnalyticsSuccess(VersionCheckState state) {
        this.state = state;
    }

    @Override
    public a.j<Void> then(a.j<ParseConfig> task) {
        if (!task.c()) {
            ParseAnalytics.trackEventInBackground("VersionCheckSuccess");
            state.check(task.d());
        }
        return task.h();
    }
}
