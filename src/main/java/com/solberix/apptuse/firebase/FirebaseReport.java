/*
 * Adds a message, tagged with the app id, to the Firebase crash log, or reports a message as a
 * non-fatal exception.
 */
package com.solberix.apptuse.firebase;

import com.google.firebase.crash.FirebaseCrash;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class FirebaseReport {
    public static void showLog(String Message)
    {
        FirebaseCrash.log(Message+" App id:"+ StaticConstant.appId);
    }
    public static void createReport(String Message)
    {
        FirebaseCrash.report(new Exception(""+Message));
    }
}
