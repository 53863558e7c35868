// Stand-in for the Button SDK: base of the SDK's commands. execute() does the work (blocking); run() executes it
// on a background thread and hands the result or the exception to the receiver on the main thread.
package com.rallelio.sdk.internal.commands;

import android.os.Handler;
import android.os.Looper;

import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.core.FailableReceiver;
import com.rallelio.sdk.internal.core.Storage;

/**
 * A command that needs a started SDK (a session id in Storage).
 */
public abstract class AuthenticatedCommand<T> {

    protected final ButtonApi mApi;
    protected final Storage mStorage;
    private final FailableReceiver<T> mReceiver;

    public AuthenticatedCommand(ButtonApi api, Storage storage, FailableReceiver<T> receiver) {
        mApi = api;
        mStorage = storage;
        mReceiver = receiver;
    }

    /**
     * Base step, run first by subclasses: throws IllegalStateException when Button.start() has not
     * been called; otherwise returns null.
     */
    public T execute() throws Exception {
        if (mStorage.getSessionId() == null) {
            throw new IllegalStateException("Button SDK is not started");
        }
        return null;
    }

    /** Identifies what the command fetches. */
    public abstract String key();

    /** Executes on a new background thread; the receiver hears onResult or onError on the main thread. */
    public void run() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = execute();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            mReceiver.onResult(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            mReceiver.onError(e);
                        }
                    });
                }
            }
        }, "button-" + key()).start();
    }
}
