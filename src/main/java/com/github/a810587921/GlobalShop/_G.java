package com.github.a810587921.GlobalShop;

import java.util.List;

/**
 * Keeps the list that the configuration gives Main.
 */
public class _G {
    private static List<String> list;

    /**
     * Keeps the caller's list itself, not a copy; each call replaces it.
     */
    public static void ___2(List<String> list) {
        _G.list = list;
    }
}
