/**
 * Build constants of a release build, as the Android Gradle plugin would generate them.
 */
package com.solberix.apptuse;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.apptuse.app2557915767";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
