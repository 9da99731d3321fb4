package com.evmerel.setcontactphoto.easytable.settings;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

/**
 * Look of a cell, shared by the cells and rows it is set on. Colours are ARGB ints; a background
 * colour of 0 (transparent) means no fill. A font or size left null is taken from the table when
 * it is built.
 */
public class Settings {

    private PDFont font;
    private Integer fontSize;

    private int textColor = 0xFF000000;
    private int backgroundColor = 0;
    private int borderColor = 0xFF000000;

    /**
     * Text is wrapped to the cell's width unless this is turned off.
     */
    private boolean wordBreak = true;

    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    private VerticalAlignment verticalAlignment = VerticalAlignment.MIDDLE;

    public PDFont getFont() {
        return font;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isWordBreak() {
        return wordBreak;
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setFont(PDFont font) {
        this.font = font;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
