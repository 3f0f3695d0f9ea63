package com.solrovo.memorysmp.util;

import net.md_5.bungee.api.ChatColor;

/**
 * Colours text character by character, stepping evenly from a start colour on the first
 * character to an end colour on the last. Colours are "#RRGGBB" strings.
 */
public class GradientUtil {

    public static String applyGradient(String text, String startHex, String endHex) {
        return gradient(text, startHex, endHex, false);
    }

    public static String applyGradientBold(String text, String startHex, String endHex) {
        return gradient(text, startHex, endHex, true);
    }

    /**
     * Works on code points, so a character outside the BMP keeps its surrogate pair together. A
     * one-character text gets the start colour.
     */
    private static String gradient(String text, String startHex, String endHex, boolean bold) {
        int[] chars = text.codePoints().toArray();
        int start = Integer.parseInt(startHex.substring(1), 16);
        int end = Integer.parseInt(endHex.substring(1), 16);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            double ratio = chars.length > 1 ? (double) i / (chars.length - 1) : 0;
            int r = step((start >> 16) & 0xFF, (end >> 16) & 0xFF, ratio);
            int g = step((start >> 8) & 0xFF, (end >> 8) & 0xFF, ratio);
            int b = step(start & 0xFF, end & 0xFF, ratio);
            sb.append(ChatColor.of(String.format("#%02X%02X%02X", r, g, b)));
            if (bold) sb.append(ChatColor.BOLD);
            sb.appendCodePoint(chars[i]);
        }
        return sb.toString();
    }

    private static int step(int from, int to, double ratio) {
        return (int) Math.round(from + (to - from) * ratio);
    }
}
