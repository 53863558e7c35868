/*
 * Turns an incoming push broadcast into a system notification that opens SlidingActivity, and
 * records it in the app database. onReceive reads the title and message from the extras, then
 * builds the activity intent and the notification builder. It either posts at once or leaves
 * posting to the image target, which posts from its load or fail callback. The builder, the
 * activity intent and the text fields are instance state set in onReceive and read later by
 * showNotification and addToDatabase. When the message is missing or blank, nothing is posted or
 * stored.
 */
package com.solberix.apptuse.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class NotificationReciever extends WakefulBroadcastReceiver {
    /**
     * Set in onReceive and read by showNotification, which may run from an image callback after
     * onReceive has returned.
     */
    NotificationCompat.Builder builder;
    Context context;
    Intent activityIntent;
    /**
     * Filled from the extras. Both nm and gcm.notification.body write the message, so with both
     * present the value is whichever key the bundle yields last.
     */
    String notificationTitle = null, notificationMessage = null, notificationImage = null;
    /**
     * Set from wzrk_dl and then from apptuse_dl, so the second wins when both exist. Stays null
     * when neither is sent.
     */
    String notificationDL = null;

    // Picasso holds a target only weakly and nothing else holds this receiver once onReceive has
    // returned, so each target stays here until its image has loaded or failed.
    static final Set<Target> pendingTargets = new HashSet<>();

    // Shows the notification with the big picture once the image has loaded
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            pendingTargets.remove(this);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                    .setSummaryText(notificationMessage));
            showNotification(context);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

            // Without the picture the notification is posted plain.
            pendingTargets.remove(this);
            showNotification(context);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    public void onReceive(final Context context, Intent intent) {

        this.context = context;
        Bundle bundle = intent.getExtras();
        // Keys are matched case-insensitively. The nm/nt pair and the gcm.notification.body/title
        // pair fill the same two fields.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);

            if (key.equalsIgnoreCase("nm")) {
                CustomLogger.showLog("notification ", "message = " + value.toString());
                notificationMessage = value.toString();
            }

            if (key.equalsIgnoreCase("nt")) {
                notificationTitle = value.toString();
                CustomLogger.showLog("notification ", "title = " + value.toString());
            }

            if (key.equalsIgnoreCase("gcm.notification.body")) {
                CustomLogger.showLog("notification ", "message = " + value.toString());
                notificationMessage = value.toString();
            }

            if (key.equalsIgnoreCase("gcm.notification.title")) {
                CustomLogger.showLog("notification ", "message = " + value.toString());
                notificationTitle = value.toString();
            }
            CustomLogger.showLog("notification ", "NotificationReciever " + " : " + String.format(" %s %s ", key, value.toString()));
        }


        // A message such as "   " trims to empty, so no notification is posted, no flag is saved
        // and no row is written.
        if (notificationMessage != null && notificationMessage.length() != 0 && !notificationMessage.trim().isEmpty()) {

            Bundle extras = intent.getExtras();
            activityIntent = new Intent(context, SlidingActivity.class);
            // The activity receives the whole incoming payload, not only the fields parsed above.
            activityIntent.putExtras(intent.getExtras());
            activityIntent.putExtra("wzrk_rts", System.currentTimeMillis());
            // CLEAR_TOP together with SINGLE_TOP reuses a SlidingActivity already on the stack
            // instead of stacking a new copy.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // ftitle and fbody are added only for payloads that carry gcm.notification.body.
            if (extras.containsKey("gcm.notification.body")) {

                activityIntent.putExtra("ftitle", notificationTitle);
                activityIntent.putExtra("fbody", notificationMessage);
            }

            if (extras.containsKey("wzrk_dl")) {
                notificationDL = extras.getString("wzrk_dl");
                activityIntent.putExtra("wzrk_dl", notificationDL);
            }

            // Both link keys are passed on under the single extra wzrk_dl.
            if (extras.containsKey("apptuse_dl")) {
                notificationDL = extras.getString("apptuse_dl");
                activityIntent.putExtra("wzrk_dl", notificationDL);
            }


            // The builder must exist before either branch below posts the notification.
            generateBuilder(context, extras);

            // With an image, posting waits for the bitmap to load or fail; a failed load posts
            // the notification without the picture.
            if (extras.containsKey("wzrk_bp")) {

                notificationImage = extras.getString("wzrk_bp");
                pendingTargets.add(target);
                Picasso.with(context).load(notificationImage).into(target);

            } else {
                showNotification(context);
            }


            // Saved as soon as the message is handled, even while an image may still be loading.
            new PreferenceHelper(context).saveName("alertActive", "1");

            boolean isAlive = Utils.isAppOnForeground(context, context.getPackageName());

            if (isAlive) {
                SlidingActivity.setNotificationEnable();
            }

            // The row is written straight away, so it can exist before the image notification has
            // been posted.
            addToDatabase(context);

        }


    }

    /**
     * Reads the title and message fields, so it must run after the extras loop. The launcher icon
     * serves as both the small and the large icon.
     */
    private void generateBuilder(Context context, Bundle extras) {

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
        builder = new NotificationCompat.Builder(context)
                .setContentTitle(notificationTitle)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setLargeIcon(icon)
                .setContentText(notificationMessage);

        // Only the string "true", in any case, adds the default notification sound; any other
        // value adds none.
        if (extras.containsKey("wzrk_sound")) {
            String soundName = extras.getString("wzrk_sound");
            if (soundName.equalsIgnoreCase("true"))
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }

    /**
     * Depends on activityIntent and builder, both set in onReceive.
     */
    private void showNotification(Context context) {
        // The request code is the current millis cut to an int, so notifications posted in
        // different milliseconds get separate PendingIntents. FLAG_UPDATE_CURRENT therefore does
        // not rewrite the extras of an earlier one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                (int) System.currentTimeMillis(),
                activityIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );

        builder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Building the notification; the id is the current millis too, so it does not replace an
        // earlier one still shown.
        mNotificationManager.notify((int) System.currentTimeMillis(), builder.build());

    }


    /**
     * Stores the title, message, image URL and deep link. Any field not found in the extras is
     * stored as null.
     */
    private void addToDatabase(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        helper.addNotificationEntry(notificationTitle, notificationMessage, notificationImage, notificationDL);
    }

}
