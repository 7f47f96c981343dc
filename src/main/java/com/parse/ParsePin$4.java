package com.parse;

import tasks.Continuation;
import tasks.Task;

final class ParsePin$4 implements Continuation<ParsePin, Task<Void>> {
    ParsePin$4() {
    }

    @Override
    public final Task<Void> then(Task<ParsePin> ta) {
        // When ta.isFailed() is true, ta.withoutResult() is passed on and nothing is unpinned.
        if (ta.isFailed()) {
            return ta.withoutResult();
        }
        ParsePin pin = ta.getResult();
        return OfflineStore.getCurrent().unpinAsync(pin);
    }
}
