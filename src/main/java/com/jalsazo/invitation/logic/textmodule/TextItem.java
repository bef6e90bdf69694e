package com.jalsazo.invitation.logic.textmodule;

/**
 * One text layer of a design, in template units: text, font (an asset name, "" for the default),
 * colour and alpha (0-100), shadow, background (a colour, else a drawable's name, "0" for none) at
 * its alpha (0-255), place, size, rotation and stacking order.
 */
public class TextItem {
    /**
     * textAlpha is a percentage (0 to 100); TextItemView scales it to 0 to 255. bgAlpha is already
     * 0 to 255. With bgColor 0, the background comes from bgDrawable.
     */
    public int templateId, textColor, textAlpha, shadowColor, shadowProg, bgColor, bgAlpha, order;
    public int field1, field2, field3, field4, field5;
    public float posX, posY, width, height, rotation;
    /**
     * type is "TEXT" for layers the editor adds.
     */
    public String text, fontName, bgDrawable, type, field6, field7, field8;

    public TextItem(int templateId, String text, String fontName, int textColor, int textAlpha, int shadowColor,
                    int shadowProg, String bgDrawable, int bgColor, int bgAlpha, float posX, float posY, float width,
                    float height, float rotation, String type, int order, int field1, int field2, int field3,
                    int field4, int field5, String field6, String field7, String field8) {
        this.templateId = templateId;
        this.text = text;
        this.fontName = fontName;
        this.textColor = textColor;
        this.textAlpha = textAlpha;
        this.shadowColor = shadowColor;
        this.shadowProg = shadowProg;
        this.bgDrawable = bgDrawable;
        this.bgColor = bgColor;
        this.bgAlpha = bgAlpha;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.type = type;
        this.order = order;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }
}
