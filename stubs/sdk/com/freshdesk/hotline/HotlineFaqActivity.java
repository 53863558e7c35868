// Stand-in for the Freshdesk Hotline SDK: the FAQ screen, a plain Activity showing a text with the app id and
// the user; no FAQs are fetched. Declared in the app's manifest.
package com.freshdesk.hotline;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * FAQ screen opened by Hotline.showFAQs.
 */
public class HotlineFaqActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Hotline hotline = Hotline.getInstance(this);
        HotlineConfig config = hotline.getConfig();
        HotlineUser user = hotline.getUser();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("FAQs (app " + (config == null ? "-" : config.getAppId()) + ")\n"
                + user.getName() + " <" + user.getEmail() + ">");
        setContentView(text);
    }
}
