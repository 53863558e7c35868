// Stand-in for the Zopim chat SDK: keeps the account key and the visitor the app hands in (static, readable by
// tests); there is no chat service.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;

/**
 * Chat set-up: the account (init(...).build()) and the visitor's details.
 */
public final class ZopimChat {

    private static String accountKey;
    private static VisitorInfo visitorInfo;

    private ZopimChat() {
    }

    /** Starts the set-up for an account; build() makes it the active account. */
    public static InitConfig init(String accountKey) {
        return new InitConfig(accountKey);
    }

    public static synchronized void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static synchronized VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    /** The account key of the last built InitConfig, or null. */
    public static synchronized String getAccountKey() {
        return accountKey;
    }

    /** Account set-up returned by init. */
    public static final class InitConfig {

        private final String key;

        InitConfig(String key) {
            this.key = key;
        }

        public void build() {
            synchronized (ZopimChat.class) {
                accountKey = key;
            }
        }
    }

    /** Options of one chat session. */
    public static class SessionConfig {

        private PreChatForm preChatForm;

        public SessionConfig preChatForm(PreChatForm form) {
            preChatForm = form;
            return this;
        }

        public PreChatForm getPreChatForm() {
            return preChatForm;
        }
    }
}
