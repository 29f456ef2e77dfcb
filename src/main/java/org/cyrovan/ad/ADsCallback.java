/*
 * Listener for ad events: implementers take a status plus optional data, and the one-argument form
 * passes null data.
 */
package org.cyrovan.ad;

/**
 * Receives the status of an ad request or show.
 */
public interface ADsCallback {

    enum Status {
        NO_AD,
        REWARD,
        COVER_REWARD,
        NOT_READY,
        LOADED,
        CLOSE,
        ERROR,
        CLICKED,
        SHOWED
    }

    void call(Status status, Object data);

    default void call(Status status) {
        call(status, null);
    }
}
