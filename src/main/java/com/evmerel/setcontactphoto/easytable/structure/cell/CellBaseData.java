/*
 * Holds the layout data every table cell shares: its row and column links, row and column spans,
 * padding and border width per side, and a Settings object that supplies colors and the word-break
 * flag. Subclasses supply getHeight. A cell spanning rows takes its height from
 * calculateHeightForRowSpan, which walks the linked rows with getNext. Row and column must be set
 * before a height is computed, and assertIsRendered enforces this.
 */
package com.evmerel.setcontactphoto.easytable.structure.cell;

import com.evmerel.setcontactphoto.easytable.settings.Settings;
import com.evmerel.setcontactphoto.easytable.structure.Column;
import com.evmerel.setcontactphoto.easytable.structure.Row;

abstract public class CellBaseData {

    /**
     * Set from outside through setColumn and setRow. Both must be non-null before assertIsRendered
     * passes, and span calculations walk onward from them.
     */
    private Column column;
    private Row row;

    /**
     * The color, word-break and subclass font getters read this without a null check, so it must
     * be set before any of them is called.
     */
    protected Settings settings;

    /**
     * A span of 1 means the cell covers only its own row or column. calculateHeightForRowSpan adds
     * no further rows for any span of 1 or less.
     */
    private int colSpan = 1;
    private int rowSpan = 1;

    /**
     * Each side defaults to 4, so getHorizontalPadding and getVerticalPadding both start at 8.
     */
    private float paddingRight = 4;
    private float paddingTop = 4;
    private float paddingLeft = 4;
    private float paddingBottom = 4;

    /**
     * Zero widths make every hasBorder method return false until a positive width is set.
     */
    private float borderWidthTop = 0;
    private float borderWidthLeft = 0;
    private float borderWidthRight = 0;
    private float borderWidthBottom = 0;

    /**
     * Throws a RuntimeException with no message when either the row or the column link is missing.
     */
    void assertIsRendered(){
        if(column == null || row == null){
            throw new RuntimeException();
        }
    }

    public abstract float getHeight();

    /**
     * Starts with this row's height and adds the next rowSpan - 1 rows, reached through getNext.
     * For example, rowSpan 3 over rows of 10, 12 and 15 gives 37. Enough rows must follow this one
     * for the walk.
     */
    public float calculateHeightForRowSpan(){
        float height = row.getHeight();
        Row r = row;
        for(int i = 1; i < getRowSpan(); i ++){
            height += r.getNext().getHeight();
            r = r.getNext();
        }
        return height;
    }

    public int getBackgroundColor(){
        return settings.getBackgroundColor();
    }

    public int getBorderColor() {
        return settings.getBorderColor();
    }

    public float getBorderWidthBottom() {
        return borderWidthBottom;
    }

    public float getBorderWidthLeft() {
        return borderWidthLeft;
    }

    public float getBorderWidthRight() {
        return borderWidthRight;
    }

    public float getBorderWidthTop() {
        return borderWidthTop;
    }

    public int getColSpan() {
        return colSpan;
    }

    public Column getColumn() {
        return column;
    }

    public float getHorizontalPadding(){
        return getPaddingLeft() + getPaddingRight();
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public Row getRow() {
        return row;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public Settings getSettings() {return settings;}

    public float getVerticalPadding(){
        return getPaddingTop() + getPaddingBottom();
    }

    /**
     * Returns the same int color as getBackgroundColor, not a boolean.
     */
    public int hasBackgroundColor(){
        return settings.getBackgroundColor();
    }

    /**
     * The test is strictly greater than zero, so a zero or negative width counts as no border.
     */
    public boolean hasBorderBottom() {
        return getBorderWidthBottom() > 0;
    }

    public boolean hasBorderLeft() {
        return getBorderWidthLeft() > 0;
    }

    public boolean hasBorderRight() {
        return getBorderWidthRight() > 0;
    }

    public boolean hasBorderTop() {
        return getBorderWidthTop() > 0;
    }

    public boolean isWordBreak() {
        return settings.isWordBreak();
    }

    public void setBorderWidthBottom(float borderWidthBottom) {
        this.borderWidthBottom = borderWidthBottom;
    }

    public void setBorderWidthLeft(float borderWidthLeft) {
        this.borderWidthLeft = borderWidthLeft;
    }

    public void setBorderWidthRight(float borderWidthRight) {
        this.borderWidthRight = borderWidthRight;
    }

    public void setBorderWidthTop(float borderWidthTop) {
        this.borderWidthTop = borderWidthTop;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setRow(Row row) {
        this.row = row;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
