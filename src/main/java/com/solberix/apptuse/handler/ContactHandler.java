/*
 * Copies one DataContent into local storage. The contact option flags, map coordinates and contact
 * name go to shared preferences. Phone, email and address text are collected as contact entries,
 * and Facebook, Twitter and Google Plus as social entries. Both lists are then handed to
 * DatabaseHelper.addStoreDetails. The constructor must run before init, which returns 1 after
 * writing, or 0 with nothing written when data is null.
 */
package com.solberix.apptuse.handler;

import android.content.Context;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.ContactOptions;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.pojo.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the contact options in preferences and
 * the contact and social details in the database.
 */
public class ContactHandler {

    /**
     * Static, like preferenceHelper and databaseHelper, so each constructor call replaces the
     * value shared by every ContactHandler instance.
     */
    private static Context context;

    private static PreferenceHelper preferenceHelper;

    private DataContent data;

    private static DatabaseHelper databaseHelper;

    public ContactHandler(Context context, DataContent data) {
        this.context = context;

        this.data = data;
        preferenceHelper = new PreferenceHelper(context);
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    public int init() {

        if (data != null) {

            List<KeyValue> socialList = new ArrayList<>();

            List<KeyValue> contactList = new ArrayList<>();

            // An empty ContactOptions stands in when the section is absent, so the flag checks
            // below need no null check on the section itself.
            ContactOptions options = data.getContactOptions() != null ? data.getContactOptions() : new ContactOptions();

            // Each flag is written only when it is non-null, so a missing flag (or a missing
            // options section) keeps whatever value was stored before.
            if (options.getEnableCall() != null) preferenceHelper.savePrefernce("phone_flag", options.getEnableCall());

            if (options.getEnableEmail() != null)
                preferenceHelper.savePrefernce("mail_flag", options.getEnableEmail());

            if (options.getEnableMessage() != null)
                preferenceHelper.savePrefernce("message_flag", options.getEnableMessage());

            if (data.getPhone_number() != null) {
                KeyValue call = new KeyValue("config_phone", data.getPhone_number());
                contactList.add(call);
            }

            if (data.getEmail() != null) {
                KeyValue email = new KeyValue("config_email", data.getEmail());
                contactList.add(email);
            }

            // With an address, Map_status becomes "1" and the coordinates are stored as strings (a
            // latitude of 12.5 is saved as "12.5"). Without one, Map_status becomes "0" and any
            // earlier latitude and longitude stay stored.
            if (data.getAddress() != null) {
                KeyValue address = new KeyValue("config_address", data.getAddress().getLocation());
                contactList.add(address);
                preferenceHelper.savePrefernce("Map_status", "1");
                preferenceHelper.savePrefernce("latitude", data.getAddress().getLatitude() + "");
                preferenceHelper.savePrefernce("longitude", data.getAddress().getLongitude() + "");
            } else {
                preferenceHelper.savePrefernce("Map_status", "0");
            }

            if (data.getFacebook() != null) {
                KeyValue fb = new KeyValue("config_facebook", data.getFacebook());
                socialList.add(fb);
            }

            if (data.getTwitter() != null) {
                KeyValue twitter = new KeyValue("config_twitter", data.getTwitter());
                socialList.add(twitter);
            }

            if (data.getGooglePlus() != null) {
                KeyValue gp = new KeyValue("config_googleplus", data.getGooglePlus());
                socialList.add(gp);
            }

            // Unlike the flags, a missing name is overwritten with "", so no earlier name
            // survives.
            if (data.getContact_name() != null) {
                preferenceHelper.savePrefernce("contactName", data.getContact_name()+"");
            } else {
                preferenceHelper.savePrefernce("contactName","");
            }
            // Each entry is added only when its field is non-null, so either list may be empty;
            // both are passed on regardless.
            databaseHelper.addStoreDetails(contactList, socialList);
            return 1;
        }
        return 0;
    }

}
