/*
 * Status codes given to Consumer callbacks, such as purchase progress, cancellation or failure.
 */
package org.cyrovan.payment.play;

public enum ErrorCode {
    CONSUME,
    SUCCESS,
    INIT_ERROR,
    GOODS_NOT_EXIT,
    START_PURCHASE_FAILED,
    USER_CANCELED,
    PAY_ERROR;

}
