package com.github.a810587921.GlobalShop;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loader of a money jar.
 */
public class MoneyClassLoader extends URLClassLoader {

    public MoneyClassLoader(URL[] urls, ClassLoader parent) {
        // With the plugin's loader as parent, a money jar can see the MoneyAPI class it extends.
        super(urls, parent);
    }
}
