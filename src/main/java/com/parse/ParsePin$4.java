package com.parse;

import a.i;
import a.j;

final class ParsePin$4 implements i<ParsePin, j<Void>> {
    ParsePin$4() {
    }

    @Override
    public final j<Void> then(j<ParsePin> ta) {
        // When ta.c() is true, ta.h() is passed on and nothing is unpinned.
        if (ta.c()) {
            return ta.h();
        }
        ParsePin pin = ta.d();
        return OfflineStore.getCurrent().unpinAsync(pin);
    }
}
