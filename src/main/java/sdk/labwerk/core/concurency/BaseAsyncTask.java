package sdk.labwerk.core.concurency;

import android.os.AsyncTask;

/**
 * AsyncTask whose background work may throw: the result goes to onResult, an exception thrown by
 * performInBackground goes to onException, both on the main thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private Exception exception;

    public abstract Result performInBackground(Params... params) throws Exception;

    public abstract void onResult(Result result);

    public abstract void onException(Exception e);

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return performInBackground(params);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (exception != null) {
            onException(exception);
        } else {
            onResult(result);
        }
    }
}
