package com.evmerel.setcontactphoto.easytable.structure;

import com.evmerel.setcontactphoto.easytable.settings.Settings;
import com.evmerel.setcontactphoto.easytable.structure.cell.CellBaseData;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows and columns of a table, put together by {@link TableBuilder}.
 */
public class Table {

    private final List<Row> rows;
    private final List<Column> columns;

    private Table(List<Row> rows, List<Column> columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public List<Row> getRows() {
        return Collections.unmodifiableList(rows);
    }

    public List<Column> getColumns() {
        return Collections.unmodifiableList(columns);
    }

    public float getWidth() {
        float width = 0;
        for (Column column : columns) {
            width += column.getWidth();
        }
        return width;
    }

    public static class TableBuilder {

        private final List<Row> rows = new ArrayList<>();
        private final List<Column> columns = new ArrayList<>();
        private final Settings settings = new Settings();

        public TableBuilder addColumnsOfWidth(float... widths) {
            for (float width : widths) {
                Column column = new Column(width);
                if (!columns.isEmpty()) {
                    columns.get(columns.size() - 1).setNext(column);
                }
                columns.add(column);
            }
            return this;
        }

        public TableBuilder addRow(Row row) {
            if (!rows.isEmpty()) {
                rows.get(rows.size() - 1).setNext(row);
            }
            rows.add(row);
            return this;
        }

        public TableBuilder font(PDFont font) {
            settings.setFont(font);
            return this;
        }

        public TableBuilder fontSize(Integer fontSize) {
            settings.setFontSize(fontSize);
            return this;
        }

        /**
         * Places every cell: cells take the columns from left to right, a cell spanning columns
         * taking as many. A row without settings gets the table's, a cell without settings its
         * row's, and settings without a font or size get the table's.
         */
        public Table build() {
            for (Row row : rows) {
                if (row.getSettings() == null) {
                    row.setSettings(settings);
                }
                int columnIndex = 0;
                for (CellBaseData cell : row.getCells()) {
                    if (cell.getSettings() == null) {
                        cell.setSettings(row.getSettings());
                    }
                    Settings cellSettings = cell.getSettings();
                    if (cellSettings.getFont() == null) {
                        cellSettings.setFont(settings.getFont());
                    }
                    if (cellSettings.getFontSize() == null) {
                        cellSettings.setFontSize(settings.getFontSize());
                    }
                    cell.setRow(row);
                    cell.setColumn(columns.get(columnIndex));
                    columnIndex += cell.getColSpan();
                }
            }
            return new Table(rows, columns);
        }
    }
}
