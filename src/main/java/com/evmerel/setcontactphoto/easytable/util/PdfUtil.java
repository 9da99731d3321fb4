/*
 * Measures strings in a PDF font and breaks text into lines no wider than a given width.
 * getOptimalTextBreakLines splits on newlines and passes each piece that is too wide to wrapLine.
 * wrapLine tries to break between words, falls back to breaking between characters, and wraps the
 * rest of the text recursively. Glyph widths are in thousandths of the font size, and characters
 * the font cannot encode are measured as spaces.
 */
package com.evmerel.setcontactphoto.easytable.util;

import android.text.TextUtils;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Util class which deals with the fitting/breaking text into single lines
 * that has a defined max width.
 */

public class PdfUtil {

    private PdfUtil() {
    }

    /**
     * Lets a line whose width equals the available width, up to float rounding, count as fitting.
     */
    private static double EPSILON = 0.0001;

    /**
     * Matches LF or CRLF, whatever follows it.
     */
    private static String NEW_LINE_REGEX = "\\r?\\n";

    /**
     * A line fits when it is no wider than width, within EPSILON. If measuring throws, the width
     * stays 0 and the line counts as fitting.
     */
    private static boolean doesTextLineFit(String text, PDFont font, int fontSize, float width){
        float widthOfLine = 0;
        try {
            widthOfLine = PdfUtil.getStringWidth(
                    text,
                    font,
                    fontSize
            );
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return Math.abs(width - widthOfLine) < EPSILON || width > widthOfLine;
    }

    public static float getFontHeight(PDFont font, int fontSize) {
        // Uses only the cap height, scaled from units per 1000: a cap height of 700 at size 10
        // gives 7.
        return font.getFontDescriptor().getCapHeight() * fontSize / 1000;
    }

    public static List<String> getOptimalTextBreakLines(String text, PDFont font, int fontSize, float width) {
        List<String> fittedLines = new LinkedList<>();
        // String.split drops trailing empty pieces, so trailing newlines add no lines. An empty
        // line in the middle is kept as an empty string.
        String[] lines = text.split(NEW_LINE_REGEX);
        for(String line: lines) {
            if (doesTextLineFit(line, font, fontSize, width)) {
                fittedLines.add(line);
            } else
                fittedLines.addAll(wrapLine(line, font, fontSize, width));
        }
        return fittedLines;
    }

    public static float getStringWidth(String text, PDFont font, int fontSize) throws Throwable {
        // support newlines
        String[] strings = text.split(NEW_LINE_REGEX);

        String longestString = "";
        int maxLength = 0;
        // Only the piece with the most characters is measured; on a tie, the first such piece is
        // used.
        for(String s: strings){
            if(maxLength < s.length()){
                maxLength = s.length();
                longestString = s;
            }
        }

        return getWidthOfStringWithoutNewlines(longestString, font, fontSize);
    }

    private static float getWidthOfStringWithoutNewlines(String longestString, PDFont font, int fontSize) throws IOException {
        StringBuilder encodableString = new StringBuilder();
        int invalid = 0;
        List<String> codepoints = new ArrayList<>();
        // Steps by whole code points, so a supplementary character is not met again as a lone
        // low surrogate.
        for (int i = 0; i < longestString.length(); i += Character.charCount(longestString.codePointAt(i)))
        {
            int cp = longestString.codePointAt(i);
            String display = new String(new int[]{ cp }, 0, 1);
            codepoints.add(display);
        }

        // characters the font cannot encode are measured as spaces
        for (String codepoint: codepoints)
        {
            try {
                font.encode(codepoint);
                encodableString.append(codepoint);
            } catch (IllegalArgumentException e) {
                invalid++;
            }
        }
        // For example, a space width of 250, two characters the font cannot encode and 1500 for
        // the rest, at size 10, give 5 + 15 = 20.
        return ((font.getStringWidth(" ") * invalid * fontSize) / 1000)
                +
                ((font.getStringWidth(encodableString.toString()) * fontSize) / 1000);

    }

    /**
     * Splits the text after the longest prefix that fits the width and wraps the rest.
     * Used when the text cannot be split by words.
     */
    private static List<String> splitBySize(String text, PDFont font, int fontSize, float width) {
        List<String> list = new ArrayList<>();
        // Tries prefixes from one character short of the whole text down to a single character.
        // The first prefix that fits becomes a line, and the rest is wrapped again. If not even
        // one character fits, the list stays empty.
        for (int i = text.length()-1; i > 0; i--) {
            String resultText = text.substring(0, i);
            String postText = text.substring(i);
            if (doesTextLineFit(resultText, font, fontSize, width)) {
                list.add(resultText);
                list.addAll(wrapLine(postText, font, fontSize, width));
                return list;
            }
        }
        return list;
    }

    private static List<String> splitByWords(String text, PDFont font, int fontSize, float width) {
        List<String> list = new ArrayList<>();
        // Splitting on a single space keeps empty words for runs of spaces, so joining the words
        // restores them.
        List<String> words = Arrays.asList(text.split(" "));
        // Tries the most words first. For "aa bb cc" where only "aa bb" fits, it yields "aa bb"
        // and then wraps "cc". The empty prefix at i = 0 is skipped, so when even the first word
        // is too wide the list comes back empty.
        for (int i = words.size(); i >= 0; i--) {
            String resultText = TextUtils.join(" ", words.subList(0, i));
            String postText = TextUtils.join(" ", words.subList(i, words.size()));
            if (!resultText.isEmpty()) {
                if (PdfUtil.doesTextLineFit(resultText, font, fontSize, width)) {
                    list.add(resultText);
                    if (postText != null && !postText.isEmpty()){
                        list.addAll(wrapLine(postText, font, fontSize, width));
                    }
                    else{
                        break;
                    }
                    return list;
                }
            }
        }
        return list;
    }

    private static List<String> wrapLine(String line, PDFont font, int fontSize, float width){
        if (PdfUtil.doesTextLineFit(line, font, fontSize, width)) return Collections.singletonList(line);

        List<String> list = splitByWords(line, font, fontSize, width);
        // An empty result means the first word alone is too wide, so the line is cut by characters
        // instead.
        if (list.isEmpty()) {
            list.addAll(splitBySize(line, font, fontSize, width));
        }
        return list;
    }

}
