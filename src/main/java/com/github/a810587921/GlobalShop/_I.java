package com.github.a810587921.GlobalShop;

public class _I {

    /**
     * Called first when the plugin enables; nothing in the sources says what it does, so it does
     * nothing.
     */
    public static void __() {
    }

    /**
     * Hands the text on as it is.
     */
    public static String ___2(String text) {
        return text;
    }
}
