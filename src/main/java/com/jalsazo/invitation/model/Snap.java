/*
 * Pairs a gravity and a title with a list of background images. All three are set once in the
 * constructor and read back through the getters.
 */
package com.jalsazo.invitation.model;

import java.util.ArrayList;

/**
 * A titled row of background images.
 */
public class Snap {
    private int gravity;
    private String text;
    private ArrayList<BackgroundImage> backgroundImages;

    public Snap(int gravity, String text, ArrayList<BackgroundImage> backgroundImages) {
        this.gravity = gravity;
        this.text = text;
        this.backgroundImages = backgroundImages;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public ArrayList<BackgroundImage> getBackgroundImages() {
        return backgroundImages;
    }
}
