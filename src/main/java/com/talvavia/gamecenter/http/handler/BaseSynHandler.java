/*
 * Adapts AsyncHttpResponseHandler so that each library callback is posted to the main looper and
 * then forwarded to its abstract onRequest counterpart. The library methods return as soon as they
 * have posted. Subclasses then run their handling on the UI thread, in the order the posts were
 * made.
 */
package com.talvavia.gamecenter.http.handler;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class BaseSynHandler extends AsyncHttpResponseHandler {
    private Handler handler;

    public BaseSynHandler() {
        super(true);
        // The Handler is bound to the main looper whatever thread builds this object, so every
        // forwarded call runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onStart() {
        // Each override only posts; the abstract hook runs later, after the library callback has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestStart();
            }
        });
    }

    @Override
    public void onProgress(final long bytesWritten, final long totalSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    public void onFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestFinish();
            }
        });
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestSuccess(statusCode, headers, responseBody);
            }
        });
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestFail(statusCode, headers, responseBody, error);
            }
        });
    }

    public abstract void onRequestStart();

    public abstract void onRequestProgress(long bytesWritten, long totalSize);

    public abstract void onRequestFinish();

    public abstract void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onRequestFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
