package com.melteren.watermeter.utils;

/**
 * Two-coloured label and value as HTML for Html.fromHtml.
 */
public class TextViewUtil {

    public static String getColorString(String color1, String text1, String color2, String text2) {
        return "<font color=\"" + color1 + "\">" + text1 + "</font><font color=\"" + color2 + "\">"
                + text2 + "</font>";
    }
}
