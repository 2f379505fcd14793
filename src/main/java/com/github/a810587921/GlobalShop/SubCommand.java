package com.github.a810587921.GlobalShop;

import org.bukkit.command.CommandSender;

/**
 * A subcommand of the plugin's command. The scrambled names stay: ShopCommand's overrides pass
 * hidden strings to decoders keyed by the calling method's name.
 */
public abstract class SubCommand {

    /** Its name, the command's first argument. */
    public abstract String ___2();

    /** Runs it; the answer is the command's. */
    public abstract boolean __(CommandSender sender, String[] args);
}
