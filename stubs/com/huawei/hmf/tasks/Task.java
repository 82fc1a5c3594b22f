/* Stand-in for HUAWEI Scan Kit (com.huawei.hms / com.huawei.hmf, not served by the registry): only the members this project calls, written for it; decoding and encoding use ZXing. */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The result of work run on a background thread; listeners are called on the main thread, right
 * away (posted) if the work has already finished.
 */
public class Task<TResult> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<OnSuccessListener<TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** Runs work in the background. */
    public static <T> Task<T> call(Callable<T> work) {
        final Task<T> task = new Task<>();
        EXECUTOR.execute(() -> {
            try {
                T r = work.call();
                MAIN.post(() -> task.finish(r, null));
            } catch (Exception e) {
                MAIN.post(() -> task.finish(null, e));
            }
        });
        return task;
    }

    private void finish(TResult r, Exception e) {
        result = r;
        exception = e;
        complete = true;
        if (e == null) {
            for (OnSuccessListener<TResult> l : successListeners) l.onSuccess(r);
        } else {
            for (OnFailureListener l : failureListeners) l.onFailure(e);
        }
        successListeners.clear();
        failureListeners.clear();
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
        if (complete) {
            if (exception == null) MAIN.post(() -> listener.onSuccess(result));
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        if (complete) {
            if (exception != null) MAIN.post(() -> listener.onFailure(exception));
        } else {
            failureListeners.add(listener);
        }
        return this;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
