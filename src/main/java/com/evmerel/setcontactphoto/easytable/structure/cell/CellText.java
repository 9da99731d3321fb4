/*
 * A table cell holds a string whose size is measured with the PDF font and size taken from
 * settings. The width available for wrapping is the summed width of the spanned columns minus
 * horizontal padding. With word-break on, PdfUtil wraps the text against that width, and the
 * height follows from the number of wrapped lines. A cell spanning several rows takes its height
 * from those rows instead of from its text.
 */
package com.evmerel.setcontactphoto.easytable.structure.cell;

import com.evmerel.setcontactphoto.easytable.structure.Column;
import com.evmerel.setcontactphoto.easytable.util.PdfUtil;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.util.List;

public class CellText extends CellBaseData {

    private String text;

    /**
     * Multiplies the gap between wrapped lines; a value of 1 makes each gap one font height.
     */
    private float lineSpacing = 1f;

    public PDFont getFont() {
        return settings.getFont();
    }

    public Integer getFontSize() {
        return settings.getFontSize();
    }

    @Override
    public float getHeight(){
        assertIsRendered();
        float height;
        // A single-row cell adds vertical padding to the text height, for example 21 + 8 = 29 with
        // default padding.
        if(getRowSpan() > 1){
            height = calculateHeightForRowSpan();
        }
        else{
            height = getTextHeight() + getVerticalPadding();
        }
        return height;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public String getText(){
        return text;
    }

    public int getTextColor(){return settings.getTextColor();}

    /**
     * Font and size come from settings. With word-break on, the text is wrapped against
     * getWidthAvailable(), so the cell must already be placed in a row and column.
     */
    public float getTextHeight() {
        float fontHeight = PdfUtil.getFontHeight(
                getFont(),
                getFontSize()
        );
        float height;
        if(settings.isWordBreak()){
            List<String> wrappedLines = PdfUtil.getOptimalTextBreakLines(
                    text,
                    getFont(),
                    getFontSize(),
                    getWidthAvailable()
            );
            // n lines of fontHeight each plus n - 1 gaps of fontHeight * lineSpacing. For example,
            // 3 lines at fontHeight 7 and spacing 1 give 21 + 14 = 35.
            height = wrappedLines.size() * fontHeight + ((wrappedLines.size() - 1) * fontHeight * getLineSpacing());
        }
        else{
            // Without word-break the text counts as one line, even if it contains newlines.
            height = fontHeight;
        }
        return height;
    }

    /**
     * Returns the larger of the whole text's measured width and its widest wrapped line. If
     * measuring throws, that part stays 0.
     */
    public float getWidthOfText(){
        assertIsRendered();

        float widthOfText = 0;
        try {
            widthOfText = PdfUtil.getStringWidth(
                    text,
                    getFont(),
                    getFontSize()
            );
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if(settings.isWordBreak()) {
            float widthAvailable = getWidthAvailable();

            List<String> wrappedLines =
                    PdfUtil.getOptimalTextBreakLines(
                            text,
                            getFont(),
                            getFontSize(),
                            widthAvailable
                    );
            float widthBroken = 0;
            for (String line : wrappedLines) {
                try {
                    if (PdfUtil.getStringWidth(line, getFont(), getFontSize()) > widthBroken)
                        widthBroken = PdfUtil.getStringWidth(line, getFont(), getFontSize());
                } catch (Throwable throwable) {
                    throwable.getMessage();
                }
            }
            if(widthBroken > widthOfText){
                widthOfText = widthBroken;
            }
        }

        return widthOfText;
    }

    public float getWidthAvailable() {
        // Adds the widths of the colSpan - 1 columns after this one, reached via getNext, then
        // removes padding. For example, colSpan 2 over widths 50 and 40 with default padding gives
        // 82.
        float widthAvailable = getColumn().getWidth();
        if (getColSpan() > 1) {
            Column c = getColumn();
            for (int i = 1; i < getColSpan(); i++) {
                widthAvailable += c.getNext().getWidth();
                c = c.getNext();
            }
        }
        return widthAvailable - getHorizontalPadding();
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setText(String text){
        this.text = text;
    }

}
