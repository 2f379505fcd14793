// Stand-in for the Bukkit API: a plain replacement holding only what the GlobalShop plugin calls.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }
}
