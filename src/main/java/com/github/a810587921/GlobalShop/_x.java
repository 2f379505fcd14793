package com.github.a810587921.GlobalShop;

/**
 * Changes a line of a message, as Messages.getList and getMultiple read it.
 */
public interface _x {
    String process(String line);
}
