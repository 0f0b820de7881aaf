package by.sydetro.android.cardreader.utils;

import android.os.AsyncTask;

import timber.log.Timber;

public abstract class SimpleAsyncTask extends AsyncTask<Void, Void, Object> {
    public abstract void runInBackground();

    /**
     * Returns null on success or the logged exception on failure, so the result tells the two
     * apart.
     */
    @Override
    public Object doInBackground(Void... params) {
        try {
            runInBackground();
            return null;
        } catch (Exception ex) {
            Timber.tag(SimpleAsyncTask.class.getName()).e(ex);
            return ex;
        }
    }
}
