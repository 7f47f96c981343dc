// Stand-in for the Parse client: the app config, read from the "config" object of the data
// file (see ParseServer). Results and callbacks come on the main thread.
package com.parse;

import tasks.CompletionSource;
import tasks.Continuation;
import tasks.Task;

import org.json.JSONObject;

import java.util.Date;

public class ParseConfig {

    private final JSONObject params;

    ParseConfig(JSONObject params) {
        this.params = params;
    }

    /** The value under key parsed as an ISO-8601 date, or null when missing or not a date. */
    public Date getDate(String key) {
        return ParseServer.parseDate(getString(key));
    }

    /** The value under key when it is a string, otherwise null. */
    public String getString(String key) {
        Object value = params.opt(key);
        return value instanceof String ? (String) value : null;
    }

    /** The value under key when it is a number (as an int), otherwise 0. */
    public int getInt(String key) {
        Object value = params.opt(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Reads the config now; a missing "config" object is an empty config. */
    static ParseConfig fetch() throws ParseException {
        JSONObject data = ParseServer.load();
        JSONObject config = data.optJSONObject("config");
        return new ParseConfig(config != null ? config : new JSONObject());
    }

    /** A task finished on the main thread with the config or the failure. */
    public static Task<ParseConfig> getInBackground() {
        final CompletionSource<ParseConfig> completion = Task.newCompletionSource();
        ParseConfig config = null;
        ParseException error = null;
        try {
            config = fetch();
        } catch (ParseException e) {
            error = e;
        }
        final ParseConfig result = config;
        final ParseException failure = error;
        ParseServer.postToMain(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    completion.setError(failure);
                } else {
                    completion.setResult(result);
                }
            }
        });
        return completion.task;
    }

    /** Calls back on the main thread with the config or the failure. */
    public static void getInBackground(final ConfigCallback callback) {
        getInBackground().continueWith(new Continuation<ParseConfig, Void>() {
            @Override
            public Void then(Task<ParseConfig> task) {
                callback.done(task.getResult(), (ParseException) task.getError());
                return null;
            }
        });
    }

    @Override
    public String toString() {
        return "ParseConfig" + params;
    }
}
