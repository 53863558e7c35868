// Stand-in for the Button SDK: the entry point. start() opens a local session; getAffiliateLink runs
// GetAffiliateLinkCommand against the affiliate API (the stub server in runs and tests).
package com.rallelio.sdk;

import android.content.Context;

import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.commands.GetAffiliateLinkCommand;
import com.rallelio.sdk.internal.core.FailableReceiver;
import com.rallelio.sdk.internal.core.Storage;
import com.rallelio.sdk.internal.util.ButtonLog;
import com.rallelio.sdk.models.AppAction;

import java.util.UUID;

/**
 * One instance per process.
 */
public class Button {

    private static Button instance;
    private final Storage storage;
    private final ButtonApi api = new ButtonApi();
    private ButtonContext lastContext;

    private Button(Context context) {
        storage = new Storage(context);
    }

    public static synchronized Button getButton(Context context) {
        if (instance == null) {
            instance = new Button(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Starts the SDK: makes a session id on first use (kept in Storage). */
    public void start() {
        if (storage.getSessionId() == null) {
            storage.setSessionId(UUID.randomUUID().toString());
        }
        ButtonLog.visibleFormat("Button SDK started (session %s)", storage.getSessionId());
    }

    /**
     * Fetches the affiliate action of the button (its id is the merchant id) in the background; the
     * receiver gets the AppAction (null when the merchant has none) or the error on the main thread.
     */
    public void getAffiliateLink(String buttonId, ButtonContext context, FailableReceiver<AppAction> receiver) {
        synchronized (this) {
            lastContext = context;
        }
        new GetAffiliateLinkCommand(api, storage, buttonId, null, receiver).run();
    }

    /** The context of the last getAffiliateLink call, or null. */
    public synchronized ButtonContext getLastContext() {
        return lastContext;
    }
}
