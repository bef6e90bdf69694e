/*
 * Gson fills both fields by name from one category of the backgrounds response, and the getters
 * return them as stored.
 */
package com.jalsazo.invitation.model;

import java.util.ArrayList;

/**
 * One background category with its images.
 */
public class MainBG {
    private String category_name;
    private ArrayList<BackgroundImage> category_list;

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<BackgroundImage> getCategory_list() {
        return category_list;
    }
}
