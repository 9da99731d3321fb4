package com.evmerel.setcontactphoto.easytable.settings;

/**
 * Where a cell's block of text lines sits between its top and bottom padding.
 */
public enum VerticalAlignment {
    TOP, MIDDLE, BOTTOM
}
