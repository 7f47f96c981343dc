// Stand-in for the Parse client: called on the main thread with the app config or its failure.
package com.parse;

public abstract class ConfigCallback {
    public abstract void done(ParseConfig config, ParseException e);
}
