package com.github.a810587921.GlobalShop;

/**
 * A line of a language file that is neither a key, a continuation nor a comment.
 */
public class LangLineException extends Exception {

    public LangLineException(int line) {
        // The message carries the line number of the offending line.
        super("Bad line in the language file: " + line);
    }

    /**
     * Hands the text on as it is.
     */
    public static String __(String text) {
        return text;
    }
}
