// Stand-in for the Parse client: called on the main thread with a query's first row or its
// failure.
package com.parse;

public abstract class GetCallback<T extends ParseObject> {
    public abstract void done(T object, ParseException e);
}
