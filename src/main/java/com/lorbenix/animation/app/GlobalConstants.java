/*
 * Shares the IconState enum, which any class implementing this interface can use without
 * qualification.
 */
package com.lorbenix.animation.app;

/**
 * Constants shared by the classes that implement this interface.
 */
public interface GlobalConstants {

    /**
     * The icon a favourite/offline grid item shows.
     */
    enum IconState {
        CANCEL, FAV, DOWNLOADING, DOWNLOAD_COMPLETED
    }
}
