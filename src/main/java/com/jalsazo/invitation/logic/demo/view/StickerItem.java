/*
 * Holds one sticker layer, filled from the stickers table by DesignStore.getStickers and written
 * back by DesignStore.insert, while DemoItemView keeps its geometry and colour in step with the
 * screen. Its fields are public and written directly; for example, savePoster sets templateId,
 * order and stickerPath before insertion.
 */
package com.jalsazo.invitation.logic.demo.view;

/**
 * One sticker layer of a design, in template units: its drawable (resName) or image file
 * (stickerPath), place, size, rotation, stacking order and tint colour (0 for none).
 */
public class StickerItem {
    public int templateId, order, color, field1, field2, field3, field4, field5, field6, field7;
    public float posX, posY, width, height, rotation, yRotation;
    public String resName, type, stickerPath, colorType, field8, field9, field10, field11, field12;

    /**
     * Parameters come in the same order as the stickers columns after id, so the store can pass
     * cursor indexes 1 to 25 straight through. A new field must be added in both places.
     */
    public StickerItem(int templateId, float posX, float posY, float width, float height, float rotation, float yRotation,
                       String resName, String type, int order, int color, int field1, int field2, int field3, int field4,
                       int field5, String stickerPath, String colorType, int field6, int field7, String field8,
                       String field9, String field10, String field11, String field12) {
        this.templateId = templateId;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.yRotation = yRotation;
        this.resName = resName;
        this.type = type;
        this.order = order;
        this.color = color;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.stickerPath = stickerPath;
        this.colorType = colorType;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
        this.field10 = field10;
        this.field11 = field11;
        this.field12 = field12;
    }
}
