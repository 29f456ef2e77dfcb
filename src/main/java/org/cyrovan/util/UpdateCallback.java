/*
 * Single-method listener for the outcome of AppUtil.updateApp, usable as a lambda.
 */
package org.cyrovan.util;

public interface UpdateCallback {
    /**
     * True when the store's update flow was started, so the caller waits for it.
     */
    void callback(boolean isUpdating);
}
