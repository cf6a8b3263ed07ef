/*
 * Runs a subclass's processData on a response, then delivers the result to the wrapped
 * ResponseCallback on the UI thread through Utils.runOnUIThread.
 */
package de.zenvevan.services.callbacks;

import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.utils.Utils;

public abstract class DataBaseCallback<T extends BaseRestResponse> {

    protected ResponseCallback<BaseRestResponse> mResponseCallback;

    public <T> DataBaseCallback(ResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    protected abstract void processData(T processedResponse);

    /**
     * processData runs on the calling thread before anything is posted. The notify flag is checked
     * only when the runnable runs, so a callback muted in between receives nothing.
     */
    public void deliverResponseOnMainThread(final T response) {
        processData(response);
        Utils.runOnUIThread(new Runnable() {
            public void run() {
                if (mResponseCallback.isShouldNotify()) {
                    mResponseCallback.onSuccess(response);
                }
            }
        });
    }

    /**
     * Unlike success delivery, the flag is checked at call time, before anything is posted.
     */
    public void deliverResponseErrorOnMainThread(final String error) {
        if (mResponseCallback.isShouldNotify()) {
            Utils.runOnUIThread(new Runnable() {
                public void run() {
                    mResponseCallback.onError(error, ResponseCallback.CustomErrorType.ErrorMessage);
                }
            });
        }
    }
}
