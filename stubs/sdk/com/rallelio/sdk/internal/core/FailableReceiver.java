// Stand-in for the Button SDK: receives the result or the failure of a command, on the main thread.
package com.rallelio.sdk.internal.core;

/**
 * Result callback of AuthenticatedCommand.run.
 */
public interface FailableReceiver<T> {

    void onResult(T result);

    void onError(Throwable error);
}
