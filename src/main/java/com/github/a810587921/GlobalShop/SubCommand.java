package com.github.a810587921.GlobalShop;

import org.bukkit.command.CommandSender;

/**
 * A subcommand of the plugin's command.
 */
public abstract class SubCommand {

    /** Its name, the command's first argument. */
    public abstract String ___2();

    public abstract boolean __(CommandSender sender, String[] args);
}
