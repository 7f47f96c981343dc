package com.parse;

import tasks.Continuation;
import tasks.Task;

final class ParsePin$4 implements Continuation<ParsePin, Task<Void>> {
    ParsePin$4() {
    }

    @Override
    public final Task<Void> then(Task<ParsePin> task) {
        // When task.isFailed() is true, task.withoutResult() is passed on and nothing is unpinned.
        if (task.isFailed()) {
            return task.withoutResult();
        }
        ParsePin pin = task.getResult();
        return OfflineStore.getCurrent().unpinAsync(pin);
    }
}
