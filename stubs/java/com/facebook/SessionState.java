// Stand-in for the Facebook SDK's SessionState (not served by any registry): the states a
// sign-in session goes through.
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
