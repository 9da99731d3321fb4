package com.evmerel.setcontactphoto.easytable.structure;

/**
 * One table column of a fixed width in points, linked to the column on its right.
 */
public class Column {

    private final float width;

    private Column next;

    public Column(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Null for the last column.
     */
    public Column getNext() {
        return next;
    }

    void setNext(Column next) {
        this.next = next;
    }
}
