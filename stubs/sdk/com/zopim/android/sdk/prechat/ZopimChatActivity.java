// Stand-in for the Zopim chat SDK: a plain Activity that shows the account and the visitor handed over; there
// is no chat service. Declared in the app's manifest.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

/**
 * Chat screen. startActivity keeps the session config (static, readable by tests) and starts it.
 */
public class ZopimChatActivity extends Activity {

    private static ZopimChat.SessionConfig sessionConfig;

    public static void startActivity(Context context, ZopimChat.SessionConfig config) {
        synchronized (ZopimChatActivity.class) {
            sessionConfig = config;
        }
        Intent intent = new Intent(context, ZopimChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The config of the last startActivity call, or null. */
    public static synchronized ZopimChat.SessionConfig getSessionConfig() {
        return sessionConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Chat (account " + ZopimChat.getAccountKey() + ")"
                + (visitor == null ? "" : "\n" + visitor.getName() + " <" + visitor.getEmail() + ">"));
        setContentView(text);
    }
}
