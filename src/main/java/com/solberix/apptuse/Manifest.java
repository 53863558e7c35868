/*
 * Holds one permission name as a constant under Manifest.permission.
 */
package com.solberix.apptuse;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.apptuse.app2557915767.permission.C2D_MESSAGE";
    }
}
