package com.evmerel.setcontactphoto.easytable.structure;

import com.evmerel.setcontactphoto.easytable.settings.Settings;
import com.evmerel.setcontactphoto.easytable.structure.cell.CellBaseData;

import java.util.List;

/**
 * One table row: its cells from left to right, linked to the row below.
 */
public class Row {

    private final List<CellBaseData> cells;

    private Settings settings;

    private float height = 0;

    private Row next;

    public Row(List<CellBaseData> cells) {
        this.cells = cells;
    }

    public List<CellBaseData> getCells() {
        return cells;
    }

    /**
     * The height set is a minimum: a cell whose wrapped text needs more makes the row taller.
     * Cells spanning several rows are left out, as their height is taken from the rows.
     */
    public float getHeight() {
        float rowHeight = height;
        for (CellBaseData cell : cells) {
            if (cell.getRowSpan() == 1 && cell.getHeight() > rowHeight) {
                rowHeight = cell.getHeight();
            }
        }
        return rowHeight;
    }

    /**
     * Null for the last row.
     */
    public Row getNext() {
        return next;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    void setNext(Row next) {
        this.next = next;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
