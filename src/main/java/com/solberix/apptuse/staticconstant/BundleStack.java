package com.solberix.apptuse.staticconstant;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stack of the Bundles of LoadActivity's fragments, kept in step with its back stack.
 */
public class BundleStack {

    private final ArrayList<Bundle> stack = new ArrayList<Bundle>();

    public void bundlePush(Bundle bundle) {
        stack.add(bundle);
    }

    /** Removes and returns the top, or null when empty. */
    public Bundle bundlePop() {
        return stack.isEmpty() ? null : stack.remove(stack.size() - 1);
    }

    /** Returns the top, or null when empty. */
    public Bundle bundlePeek() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public int getCount() {
        return stack.size();
    }
}
