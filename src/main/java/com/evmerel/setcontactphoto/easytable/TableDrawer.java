package com.evmerel.setcontactphoto.easytable;

import com.evmerel.setcontactphoto.easytable.settings.HorizontalAlignment;
import com.evmerel.setcontactphoto.easytable.settings.VerticalAlignment;
import com.evmerel.setcontactphoto.easytable.structure.Column;
import com.evmerel.setcontactphoto.easytable.structure.Row;
import com.evmerel.setcontactphoto.easytable.structure.Table;
import com.evmerel.setcontactphoto.easytable.structure.cell.CellBaseData;
import com.evmerel.setcontactphoto.easytable.structure.cell.CellText;
import com.evmerel.setcontactphoto.easytable.util.PdfUtil;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Draws a table row by row onto the given page's content stream, top down from (startX, startY).
 * A row that would reach below the page's bottom margin goes onto a new page of the same size,
 * where the table goes on from endY. The bottom margin mirrors the top one: page height - endY.
 * The drawer owns the stream it is given: draw() closes it, and every stream it opens itself.
 */
public class TableDrawer {

    private final PDDocument document;
    private PDPage page;
    private final float startX;
    private final float startY;
    private PDPageContentStream contentStream;
    private final Table table;
    private final float endY;

    public TableDrawer(PDDocument document, PDPage page, float startX, float startY,
                       PDPageContentStream contentStream, Table table, float endY) {
        this.document = document;
        this.page = page;
        this.startX = startX;
        this.startY = startY;
        this.contentStream = contentStream;
        this.table = table;
        this.endY = endY;
    }

    public void draw() throws IOException {
        float bottomMargin = page.getMediaBox().getHeight() - endY;
        float y = startY;
        boolean pageEmpty = true;
        for (Row row : table.getRows()) {
            float height = row.getHeight();
            // A row taller than a whole page is drawn anyway, on a page of its own.
            if (!pageEmpty && y - height < bottomMargin) {
                contentStream.close();
                page = new PDPage(page.getMediaBox());
                document.addPage(page);
                contentStream = new PDPageContentStream(document, page);
                y = endY;
            }
            drawRow(y, row, this::drawCellBackground);
            drawRow(y, row, this::drawCellText);
            drawRow(y, row, this::drawCellBorders);
            y -= height;
            pageEmpty = false;
        }
        contentStream.close();
    }

    /**
     * Hands each cell with its top-left corner to the function; deviation is how much taller the
     * cell is than its row (above 0 only for a cell spanning rows).
     */
    private void drawRow(float y, Row row, TableDrawerFunction function) throws IOException {
        float x = startX;
        for (CellBaseData cell : row.getCells()) {
            float deviation = cell.getRowSpan() > 1 ? cell.calculateHeightForRowSpan() - row.getHeight() : 0;
            function.accept(x, y, row, cell, deviation);
            x += cellWidth(cell);
        }
    }

    private float cellWidth(CellBaseData cell) {
        Column column = cell.getColumn();
        float width = column.getWidth();
        for (int i = 1; i < cell.getColSpan(); i++) {
            column = column.getNext();
            width += column.getWidth();
        }
        return width;
    }

    private void drawCellBackground(Float x, Float y, Row row, CellBaseData cell, float deviation) throws IOException {
        int color = cell.getBackgroundColor();
        if (color == 0) {
            return;
        }
        float height = row.getHeight() + deviation;
        setNonStrokingColor(color);
        contentStream.addRect(x, y - height, cellWidth(cell), height);
        contentStream.fill();
    }

    private void drawCellBorders(Float x, Float y, Row row, CellBaseData cell, float deviation) throws IOException {
        float width = cellWidth(cell);
        float bottom = y - row.getHeight() - deviation;
        int color = cell.getBorderColor();
        contentStream.setStrokingColor((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
        if (cell.hasBorderTop()) {
            drawLine(cell.getBorderWidthTop(), x, y, x + width, y);
        }
        if (cell.hasBorderBottom()) {
            drawLine(cell.getBorderWidthBottom(), x, bottom, x + width, bottom);
        }
        if (cell.hasBorderLeft()) {
            drawLine(cell.getBorderWidthLeft(), x, y, x, bottom);
        }
        if (cell.hasBorderRight()) {
            drawLine(cell.getBorderWidthRight(), x + width, y, x + width, bottom);
        }
    }

    private void drawLine(float lineWidth, float fromX, float fromY, float toX, float toY) throws IOException {
        contentStream.setLineWidth(lineWidth);
        contentStream.moveTo(fromX, fromY);
        contentStream.lineTo(toX, toY);
        contentStream.stroke();
    }

    /**
     * Lines are wrapped to the width inside the padding, as CellText measures them, so the block
     * is getTextHeight() high; it is placed by the vertical alignment inside the cell's height,
     * and each line by the horizontal alignment.
     */
    private void drawCellText(Float x, Float y, Row row, CellBaseData cellData, float deviation) throws IOException {
        if (!(cellData instanceof CellText) || ((CellText) cellData).getText() == null) {
            return;
        }
        CellText cell = (CellText) cellData;
        PDFont font = cell.getFont();
        int fontSize = cell.getFontSize();
        float widthAvailable = cell.getWidthAvailable();
        List<String> lines = cell.isWordBreak()
                ? PdfUtil.getOptimalTextBreakLines(cell.getText(), font, fontSize, widthAvailable)
                : Collections.singletonList(cell.getText());

        float fontHeight = PdfUtil.getFontHeight(font, fontSize);
        float freeSpace = row.getHeight() + deviation - cell.getVerticalPadding() - cell.getTextHeight();
        float top = y - cell.getPaddingTop();
        VerticalAlignment verticalAlignment = cell.getSettings().getVerticalAlignment();
        if (verticalAlignment == VerticalAlignment.MIDDLE) {
            top -= freeSpace / 2;
        } else if (verticalAlignment == VerticalAlignment.BOTTOM) {
            top -= freeSpace;
        }

        setNonStrokingColor(cell.getTextColor());
        HorizontalAlignment alignment = cell.getSettings().getHorizontalAlignment();
        float baseline = top - fontHeight;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            float lineWidth = stringWidth(line, font, fontSize);
            float left = x + cell.getPaddingLeft();
            if (alignment == HorizontalAlignment.JUSTIFY && i < lines.size() - 1 && line.contains(" ")) {
                drawJustified(line, font, fontSize, left, baseline, widthAvailable);
            } else {
                if (alignment == HorizontalAlignment.RIGHT) {
                    left += widthAvailable - lineWidth;
                } else if (alignment == HorizontalAlignment.CENTER) {
                    left += (widthAvailable - lineWidth) / 2;
                }
                showText(line, font, fontSize, left, baseline);
            }
            baseline -= fontHeight + fontHeight * cell.getLineSpacing();
        }
    }

    /**
     * Draws the words one by one with equal gaps, so the line fills the width.
     */
    private void drawJustified(String line, PDFont font, int fontSize, float left, float baseline,
                               float width) throws IOException {
        List<String> words = Arrays.asList(line.split(" "));
        float wordsWidth = 0;
        for (String word : words) {
            wordsWidth += stringWidth(word, font, fontSize);
        }
        float gap = (width - wordsWidth) / (words.size() - 1);
        float wordX = left;
        for (String word : words) {
            showText(word, font, fontSize, wordX, baseline);
            wordX += stringWidth(word, font, fontSize) + gap;
        }
    }

    private void showText(String text, PDFont font, int fontSize, float x, float y) throws IOException {
        contentStream.beginText();
        contentStream.setFont(font, fontSize);
        contentStream.newLineAtOffset(x, y);
        contentStream.showText(text);
        contentStream.endText();
    }

    private void setNonStrokingColor(int color) throws IOException {
        contentStream.setNonStrokingColor((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }

    private float stringWidth(String text, PDFont font, int fontSize) throws IOException {
        try {
            return PdfUtil.getStringWidth(text, font, fontSize);
        } catch (Throwable throwable) {
            throw new IOException(throwable);
        }
    }
}
