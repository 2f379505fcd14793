package com.github.a810587921.GlobalShop;

public class _V {

    /**
     * Hands the text on as it is.
     */
    public static String __(String text) {
        return text;
    }
}
