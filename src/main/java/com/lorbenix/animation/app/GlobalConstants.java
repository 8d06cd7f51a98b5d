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

    /**
     * The "type" extra of the favourite screen: an ordinary episode list or a special's list.
     */
    int TYPE_NORMAL = 1000;
    int TYPE_SPECIAL = 1001;
}
