package com.github.a810587921.GlobalShop;

/**
 * Changes a line of a message, as Messages.getList and getMultiple read it.
 */
public interface LineProcessor {
    /**
     * Returns the line to use in place of the given one.
     */
    String process(String line);
}
