// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);
}
