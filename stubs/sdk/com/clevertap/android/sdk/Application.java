// Stand-in for the CleverTap Android SDK: the application base class the app extends; it adds nothing to
// android.app.Application.
package com.clevertap.android.sdk;

/**
 * Application class of apps using CleverTap.
 */
public class Application extends android.app.Application {
}
