package app.poster.tasks;

/**
 * One stored design: its thumbnail (a drawable's name or an image file), its background (by
 * profileType: "Background" a drawable's name, "Temp_Path" an image file), its
 * ratio, its type ("FREESTYLE" for the sample, "MY_TEMP" for a saved design) and its overlay.
 */
public class TemplateInfo {
    /**
     * This is not a constructor argument; getTemplates sets it from the row id.
     */
    public int templateId;
    public String thumbUri, frameName, ratio, profileType, seekValue, type, tempColor, shapeName, overlayName;
    /**
     * overlayOpacity goes to ImageView.setImageAlpha, so it is 0 to 255.
     */
    public int overlayOpacity, overlayBlur;

    public TemplateInfo(String thumbUri, String frameName, String ratio, String profileType, String seekValue, String type,
                        String tempColor, String shapeName, String overlayName, int overlayOpacity, int overlayBlur) {
        this.thumbUri = thumbUri;
        this.frameName = frameName;
        this.ratio = ratio;
        this.profileType = profileType;
        this.seekValue = seekValue;
        this.type = type;
        this.tempColor = tempColor;
        this.shapeName = shapeName;
        this.overlayName = overlayName;
        this.overlayOpacity = overlayOpacity;
        this.overlayBlur = overlayBlur;
    }
}
