// Stand-in for the Parse client: the local store of pinned objects. Only what ParsePin$4 needs:
// the current store and unpinning a pin.
package com.parse;

import tasks.Task;

import java.util.HashSet;
import java.util.Set;

public class OfflineStore {

    private static final OfflineStore CURRENT = new OfflineStore();

    private final Set<ParsePin> pins = new HashSet<ParsePin>();

    public static OfflineStore getCurrent() {
        return CURRENT;
    }

    final synchronized void pin(ParsePin pin) {
        pins.add(pin);
    }

    final synchronized boolean isPinned(ParsePin pin) {
        return pins.contains(pin);
    }

    /** Removes the pin from the store; the task is already finished. */
    public Task<Void> unpinAsync(ParsePin pin) {
        synchronized (this) {
            pins.remove(pin);
        }
        return Task.withResult(null);
    }
}
