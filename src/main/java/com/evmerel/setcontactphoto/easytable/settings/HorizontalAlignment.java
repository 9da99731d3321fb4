package com.evmerel.setcontactphoto.easytable.settings;

/**
 * Where a cell's text lines sit between its left and right padding. JUSTIFY spreads the words of
 * every wrapped line but the last over the whole width; the last line stays left.
 */
public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT, JUSTIFY
}
