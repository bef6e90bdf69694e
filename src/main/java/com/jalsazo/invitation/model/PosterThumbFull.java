package com.jalsazo.invitation.model;

/**
 * One template poster: its id and its image url.
 */
public class PosterThumbFull {
    /**
     * These are JSON keys filled by Gson; post_id is matched against the "pos_id" extra.
     */
    private int post_id;
    private String post_thumb;

    public int getPost_id() {
        return post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }
}
