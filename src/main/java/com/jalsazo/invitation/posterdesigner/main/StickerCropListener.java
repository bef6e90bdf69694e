package com.jalsazo.invitation.posterdesigner.main;

/**
 * The callback has no arguments; the receiver reads the sticker from CropActivityTwo.
 */
public interface StickerCropListener {
    /**
     * Called when CropActivityTwo has put the cropped sticker into its croppedBitmap.
     */
    public void onStickerCropped();
}
