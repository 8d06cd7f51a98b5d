/*
 * Holds a single Otto Bus, created when the class loads, that every poster and subscriber shares.
 */
package com.lorbenix.animation.app;

import com.squareup.otto.Bus;

/**
 * The one Otto bus of the app. Posts and registrations happen on the main thread.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
