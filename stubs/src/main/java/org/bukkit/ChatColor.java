// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum ChatColor {
    RED('c');

    public static final char COLOR_CHAR = '\u00A7';
    /** Colour and format codes, and x, which starts a hex colour given as six more codes. */
    private static final String CODES = "0-9a-fk-orx";
    private static final Pattern COLOR = Pattern.compile(COLOR_CHAR + "[" + CODES + "]", Pattern.CASE_INSENSITIVE);

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    /** Removes every colour and format code, the parts of hex colours included. */
    public static String stripColor(String input) {
        return input == null ? null : COLOR.matcher(input).replaceAll("");
    }

    /** Turns altColorChar followed by a code into the colour character and that code in lower case. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        Pattern alternate = Pattern.compile(Pattern.quote("" + altColorChar) + "([" + CODES + "])", Pattern.CASE_INSENSITIVE);
        return alternate.matcher(textToTranslate)
                .replaceAll(m -> Matcher.quoteReplacement(COLOR_CHAR + m.group(1).toLowerCase()));
    }
}
