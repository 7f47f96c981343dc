// Stand-in for the Parse client and its server: a query over the rows of one class in the data
// file (see ParseServer). It really filters (equal, not equal, contained in), orders and
// selects keys; rows read from "the network" go into a static query cache that the cache
// policies use. The data is read on the calling thread; callbacks are posted to the main thread.
package com.parse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ParseQuery<T extends ParseObject> {

    public enum CachePolicy {
        CACHE_ONLY,
        CACHE_ELSE_NETWORK,
        NETWORK_ONLY
    }

    /** Keys every returned row keeps, whatever keys are selected. */
    private static final String[] ALWAYS_KEPT = {"objectId", "createdAt", "updatedAt"};

    /** Rows that came from the network, by query description. */
    private static final Map<String, List<Map<String, Object>>> CACHE =
            new HashMap<String, List<Map<String, Object>>>();

    private final Class<T> subclass;
    private final String className;
    private final List<Condition> conditions = new ArrayList<Condition>();
    private final List<String> orderKeys = new ArrayList<String>();
    private final List<Boolean> orderAscending = new ArrayList<Boolean>();
    private TreeSet<String> selectedKeys;
    private CachePolicy cachePolicy = CachePolicy.NETWORK_ONLY;

    public ParseQuery(Class<T> subclass) {
        this.subclass = subclass;
        ParseClassName name = subclass.getAnnotation(ParseClassName.class);
        this.className = name != null ? name.value() : subclass.getSimpleName();
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Condition(Condition.EQUAL, key, Collections.singletonList(value)));
        return this;
    }

    /** Matches rows whose value differs; a missing value differs from anything but null. */
    public ParseQuery<T> whereNotEqualTo(String key, Object value) {
        conditions.add(new Condition(Condition.NOT_EQUAL, key, Collections.singletonList(value)));
        return this;
    }

    /** Matches rows whose value is one of values; a null in values matches a missing value. */
    public ParseQuery<T> whereContainedIn(String key, Collection<? extends Object> values) {
        conditions.add(new Condition(Condition.CONTAINED_IN, key, new ArrayList<Object>(values)));
        return this;
    }

    public ParseQuery<T> addAscendingOrder(String key) {
        orderKeys.add(key);
        orderAscending.add(Boolean.TRUE);
        return this;
    }

    public ParseQuery<T> addDescendingOrder(String key) {
        orderKeys.add(key);
        orderAscending.add(Boolean.FALSE);
        return this;
    }

    /** Rows returned keep only these keys, plus objectId, createdAt and updatedAt. */
    public ParseQuery<T> selectKeys(Collection<String> keys) {
        selectedKeys = new TreeSet<String>(keys);
        return this;
    }

    public void setCachePolicy(CachePolicy policy) {
        this.cachePolicy = policy;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    /** Empties the query cache. */
    public static void clearAllCachedResults() {
        synchronized (CACHE) {
            CACHE.clear();
        }
    }

    /** Calls back on the main thread with the matching rows or the failure. */
    public void findInBackground(final FindCallback<T> callback) {
        List<T> objects = null;
        ParseException error = null;
        try {
            objects = find();
        } catch (ParseException e) {
            error = e;
        }
        final List<T> result = objects;
        final ParseException failure = error;
        ParseServer.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.done(result, failure);
            }
        });
    }

    /** Calls back on the main thread with the first matching row, or error 101 when none. */
    public void getFirstInBackground(final GetCallback<T> callback) {
        T object = null;
        ParseException error = null;
        try {
            List<T> objects = find();
            if (objects.isEmpty()) {
                error = new ParseException(ParseException.OBJECT_NOT_FOUND,
                        "no results found for query");
            } else {
                object = objects.get(0);
            }
        } catch (ParseException e) {
            error = e;
        }
        final T result = object;
        final ParseException failure = error;
        ParseServer.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.done(result, failure);
            }
        });
    }

    /** Answers the query now, following the cache policy. */
    private List<T> find() throws ParseException {
        String cacheKey = describe();
        List<Map<String, Object>> rows = null;
        if (cachePolicy != CachePolicy.NETWORK_ONLY) {
            synchronized (CACHE) {
                rows = CACHE.get(cacheKey);
            }
            if (rows == null && cachePolicy == CachePolicy.CACHE_ONLY) {
                throw new ParseException(ParseException.CACHE_MISS, "results not cached");
            }
        }
        if (rows == null) {
            rows = fromNetwork();
            synchronized (CACHE) {
                CACHE.put(cacheKey, rows);
            }
        }
        List<T> objects = new ArrayList<T>(rows.size());
        for (Map<String, Object> row : rows) {
            T object;
            try {
                object = subclass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + subclass.getName(), e);
            }
            object.setValues(row);
            objects.add(object);
        }
        return objects;
    }

    /** Reads the class's rows from the data file, then filters, orders and selects. */
    private List<Map<String, Object>> fromNetwork() throws ParseException {
        JSONObject data = ParseServer.load();
        JSONArray array = data.optJSONArray(className);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (array == null) {
            return rows;
        }
        for (int index = 0; index < array.length(); index++) {
            JSONObject json = array.optJSONObject(index);
            if (json == null) {
                continue;
            }
            Map<String, Object> row = toMap(json);
            if (matches(row)) {
                rows.add(row);
            }
        }
        // A stable sort: rows equal on every key keep the file's order.
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> left, Map<String, Object> right) {
                for (int k = 0; k < orderKeys.size(); k++) {
                    String key = orderKeys.get(k);
                    int result = compareValues(left.get(key), right.get(key));
                    if (result != 0) {
                        return orderAscending.get(k) ? result : -result;
                    }
                }
                return 0;
            }
        });
        if (selectedKeys != null) {
            List<Map<String, Object>> selected = new ArrayList<Map<String, Object>>(rows.size());
            for (Map<String, Object> row : rows) {
                Map<String, Object> kept = new LinkedHashMap<String, Object>();
                for (String key : ALWAYS_KEPT) {
                    if (row.containsKey(key)) {
                        kept.put(key, row.get(key));
                    }
                }
                for (String key : selectedKeys) {
                    if (row.containsKey(key)) {
                        kept.put(key, row.get(key));
                    }
                }
                selected.add(kept);
            }
            rows = selected;
        }
        return rows;
    }

    /** A flat row as a map; JSON null values are left out (the same as missing). */
    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value != null && value != JSONObject.NULL) {
                row.put(key, value);
            }
        }
        return row;
    }

    private boolean matches(Map<String, Object> row) {
        for (Condition condition : conditions) {
            Object value = row.get(condition.key);
            boolean found = false;
            for (Object candidate : condition.values) {
                if (sameValue(value, candidate)) {
                    found = true;
                    break;
                }
            }
            boolean ok = condition.kind == Condition.NOT_EQUAL ? !found : found;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Equal values: both null, numbers of the same value, or equal objects. */
    private static boolean sameValue(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    /**
     * Ascending order of two values: missing first, then booleans (false before true), then
     * numbers by value, then strings (so ISO dates) lexicographically.
     */
    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA < rankB ? -1 : 1;
        }
        switch (rankA) {
            case 1:
                return ((Boolean) a).compareTo((Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    /** A description of the query (class, conditions, order, keys): the cache key. */
    private String describe() {
        StringBuilder text = new StringBuilder(className);
        for (Condition condition : conditions) {
            text.append('|').append(condition.kind).append(' ').append(condition.key);
            for (Object value : condition.values) {
                text.append(' ').append(valueText(value));
            }
        }
        text.append("|order");
        for (int k = 0; k < orderKeys.size(); k++) {
            text.append(orderAscending.get(k) ? " +" : " -").append(orderKeys.get(k));
        }
        text.append("|keys ").append(selectedKeys == null ? "*" : selectedKeys.toString());
        return text.toString();
    }

    private static String valueText(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number) {
            return Double.toString(((Number) value).doubleValue());
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return value.getClass().getSimpleName() + ":" + value;
    }

    @Override
    public String toString() {
        return "ParseQuery(" + describe() + ", " + cachePolicy + ")";
    }

    private static final class Condition {
        static final String EQUAL = "=";
        static final String NOT_EQUAL = "!=";
        static final String CONTAINED_IN = "in";

        final String kind;
        final String key;
        final List<Object> values;

        Condition(String kind, String key, List<Object> values) {
            this.kind = kind;
            this.key = key;
            this.values = values;
        }
    }
}
