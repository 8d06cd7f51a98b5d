/*
 * Gson target for an episode list; rows stay null when "rows" is absent, and setRows lets code
 * replace the list after parsing.
 */
package com.lorbenix.animation.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Episode list response: the "rows" array of videos.
 */
public class VideoListEntity {

    private static final String FIELD_ROWS = "rows";

    @SerializedName(FIELD_ROWS)
    private List<VideoEntity> mRows;

    public void setRows(List<VideoEntity> rows) {
        this.mRows = rows;
    }

    public List<VideoEntity> getRows() {
        return mRows;
    }

}
