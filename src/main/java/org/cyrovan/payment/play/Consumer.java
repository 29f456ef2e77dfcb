/*
 * Callback that takes a value together with an ErrorCode status.
 */
package org.cyrovan.payment.play;

public interface Consumer<T> {

    void accept(T t, ErrorCode errorCode);
}
