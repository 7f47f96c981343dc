package com.facebook.stickered.app;

import com.parse.ParseAnalytics;
import com.parse.ParseConfig;

import tasks.Continuation;
import tasks.Task;

/**
 * Runs on the main thread: a fetched config is recorded and checked for a newer version.
 */
final class SendAnalyticsSuccess implements Continuation<ParseConfig, Task<Void>> {

    final VersionCheckState state;

    SendAnalyticsSuccess(VersionCheckState state) {
        this.state = state;
    }

    @Override
    public Task<Void> then(Task<ParseConfig> task) {
        if (!task.isFailed()) {
            ParseAnalytics.trackEventInBackground("VersionCheckSuccess");
            state.check(task.getResult());
        }
        return task.withoutResult();
    }
}
