// Stand-in for the Parse client: called on the main thread with a query's rows or its failure.
package com.parse;

import java.util.List;

public abstract class FindCallback<T extends ParseObject> {
    public abstract void done(List<T> objects, ParseException e);
}
