/*
 * Base class for anything that receives request results: subclasses implement the success, error
 * and failure hooks. A notify flag lets a caller mute delivery, and its accessors are synchronized
 * so it can be changed from another thread.
 */
package de.zenvevan.services.callbacks;

public abstract class ResponseCallback<T> {

    protected CallbackType mCallbackType;
    protected Boolean mShouldNotify;

    /**
     * Hidden so that subclasses must go through the public constructor, which sets a callback type
     * and turns notification on.
     */
    private ResponseCallback() { }

    public <T> ResponseCallback(CallbackType callbackType) {
        mShouldNotify = true;
        mCallbackType = callbackType;
    }

    public synchronized void setShouldNotify(boolean shouldNotify) {
        this.mShouldNotify = shouldNotify;
    }

    public synchronized boolean isShouldNotify() {
        return mShouldNotify;
    }

    public abstract void onError(String messageError, CustomErrorType customErrorType);
    public abstract void onFailure(String errorString);
    public abstract void onSuccess(T response);

    public CallbackType getCallbackType() { return mCallbackType; }

    public enum CustomErrorType {
        ErrorPinboardRegistrationRequired,
        ErrorPinboardBlockedUser,
        ErrorMessage
    }
}
