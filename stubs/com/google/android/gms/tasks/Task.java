/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks), as the Firebase
 * stand-ins return it: a task that is already complete when it is handed out.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** The task is complete, so the listener runs at once. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Runs before returning; Play services would post it later.
        listener.onComplete(this);
        return this;
    }
}
