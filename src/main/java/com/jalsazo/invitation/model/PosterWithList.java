package com.jalsazo.invitation.model;

import java.util.ArrayList;

/**
 * The poster API's template list: one entry per category.
 */
public class PosterWithList {
    /**
     * This is a JSON key filled by Gson and is null when the response lacks it.
     */
    private ArrayList<PosterDataList> data;

    public ArrayList<PosterDataList> getData() {
        return data;
    }
}
