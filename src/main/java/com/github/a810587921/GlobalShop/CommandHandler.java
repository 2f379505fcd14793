package com.github.a810587921.GlobalShop;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * The plugin's command: hands the arguments to the subcommand that the first one names.
 */
public class CommandHandler implements CommandExecutor {
    private SubCommand[] commands = { new ShopCommand() };

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length > 0) {
            for (SubCommand subcommand : this.commands) {
                // Matched case-insensitively, and the whole argument array, first one included, is
                // passed on.
                if (subcommand.___2().equalsIgnoreCase(args[0])) {
                    return subcommand.__(sender, args);
                }
            }
        }
        // With no arguments or no match, returning false lets Bukkit show the command's usage.
        return false;
    }
}
