package com.jalsazo.invitation.model;

import java.util.ArrayList;

/**
 * The poster API's background list: one entry per category.
 */
public class PosterBG {
    /**
     * This is a JSON key filled by Gson and is null when the response lacks it.
     */
    private ArrayList<MainBG> thumbnail_bg;

    public ArrayList<MainBG> getThumbnail_bg() {
        return thumbnail_bg;
    }
}
