package com.jalsazo.invitation.model;

/**
 * One background: a thumbnail url for the lists and the full image url.
 */
public class BackgroundImage {
    /**
     * The field names are the JSON keys Gson fills, so renaming them stops parsing.
     */
    private String thumb_url;
    private String image_url;

    public String getThumb_url() {
        return thumb_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
