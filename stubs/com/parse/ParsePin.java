// Stand-in for the Parse client: a named pin, a group of objects kept in the offline store.
// Only what ParsePin$4 needs: something the OfflineStore can unpin.
package com.parse;

public class ParsePin {

    private final String name;

    public ParsePin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
