package me.alrolin.fasttravel.utils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Sends messages to the toolbar (action bar) above a player's hotbar.
 *
 */
public class ToolbarMessage
{
    /**
     * Shows a message on the player's action bar.
     * @param p The player to show it to.
     * @param message The message, with colour codes already translated.
     */
    public static void send(Player p, String message)
    {
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }
}
