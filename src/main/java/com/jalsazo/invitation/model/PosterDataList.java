/*
 * Gson fills these fields by name from one entry of the posters response's data list.
 */
package com.jalsazo.invitation.model;

import java.util.ArrayList;

/**
 * One template category with its posters.
 */
public class PosterDataList {
    /**
     * The id is text, so PosterActivity.loadTemplate turns its numeric category id into text to
     * compare with it.
     */
    private String cat_id;
    private String cat_name;
    private ArrayList<PosterThumbFull> poster_list;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<PosterThumbFull> getPoster_list() {
        return poster_list;
    }
}
