package com.facebook.stickered.app;

import com.parse.ParseAnalytics;
import com.parse.ParseConfig;

import tasks.Continuation;
import tasks.Task;

/**
 * Runs whatever the config fetch gave: a failure is recorded, and the outcome is passed on.
 */
final class SendAnalyticsFailure implements Continuation<ParseConfig, Task<ParseConfig>> {

    final VersionCheckState state;

    SendAnalyticsFailure(VersionCheckState state) {
        this.state = state;
    }

    @Override
    public Task<ParseConfig> then(Task<ParseConfig> task) {
        if (task.isFailed()) {
            ParseAnalytics.trackEventInBackground("VersionCheckFailure");
        }
        return task;
    }
}
