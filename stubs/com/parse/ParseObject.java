// Stand-in for the Parse client: one object (row) of a backend class, filled by ParseQuery from
// a row of the data file.
package com.parse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParseObject {

    private Map<String, Object> values = Collections.emptyMap();

    public ParseObject() {
    }

    /** The value under key when it is a string, otherwise null. */
    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** The value under key when it is a number (as an int), otherwise 0. */
    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    final void setValues(Map<String, Object> row) {
        values = new HashMap<String, Object>(row);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values;
    }
}
