/*
 * Pairs a gravity and a title with one category's template posters and its id. All four are set
 * once in the constructor and read back through getters.
 */
package com.jalsazo.invitation.model;

import java.util.ArrayList;

/**
 * A titled row of template posters of one category.
 */
public class Snap1 {
    private int gravity;
    private String text;
    private ArrayList<PosterThumbFull> posterThumbFulls;
    /**
     * Here the category id is an int, while PosterDataList holds it as text.
     */
    private int cat_id;

    public Snap1(int gravity, String text, ArrayList<PosterThumbFull> posterThumbFulls, int cat_id) {
        this.gravity = gravity;
        this.text = text;
        this.posterThumbFulls = posterThumbFulls;
        this.cat_id = cat_id;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public ArrayList<PosterThumbFull> getPosterThumbFulls() {
        return posterThumbFulls;
    }

    public int getCat_id() {
        return cat_id;
    }
}
