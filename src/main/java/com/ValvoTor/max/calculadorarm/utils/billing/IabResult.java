package com.ValvoTor.max.calculadorarm.utils.billing;

/**
 * Outcome of a billing operation: the store's response code (0 is success) or one of the helper's
 * own negative codes, with a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Every non-zero code counts as a failure, including a user cancel and the helper's negative
     * codes.
     */
    public boolean isFailure() {
        return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
