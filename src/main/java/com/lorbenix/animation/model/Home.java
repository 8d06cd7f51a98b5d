/*
 * Gson target for the home page response; getRows returns null when the JSON has no "rows" key.
 */
package com.lorbenix.animation.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page response: the "rows" array, one HomeEntity per page.
 */
public class Home {

    private static final String FIELD_ROWS = "rows";

    @SerializedName(FIELD_ROWS)
    private List<HomeEntity> mRows;

    public List<HomeEntity> getRows() {
        return mRows;
    }

}
