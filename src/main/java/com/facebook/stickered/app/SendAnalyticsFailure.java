package com.facebook.stickered.app;

import com.parse.ParseAnalytics;
import com.parse.ParseConfig;

/**
 * Runs whatever the config fetch gave: a failure is recorded, and the outcome is passed on.
 */
final class SendAnalyticsFailure implements a.i<ParseConfig, a.j<ParseConfig>> {

    final VersionCheckState state;

    SendAnalyticsFailure(VersionCheckState state) {
        this.state = state;
    }

    @Override
    public a.j<ParseConfig> then(a.j<ParseConfig> task) {
        if (task.c()) {
            ParseAnalytics.trackEventInBackground("VersionCheckFailure");
        }
        return task;
    }
}
