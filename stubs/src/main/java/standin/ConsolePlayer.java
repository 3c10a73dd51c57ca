// Part of the stand-in server's console, not a real server: a player driven by console lines.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** Prints everything the player gets on the console, each line after the player's name. */
final class ConsolePlayer implements Player {
    private final Console server;
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Set<String> permissions;
    /**
     * This stub's player inventory has only the 36 storage slots, while Bukkit's player inventory
     * also holds armour and off-hand slots.
     */
    private final ConsoleInventory inventory = new ConsoleInventory(36, null);
    Location location;
    boolean sneaking;
    ConsoleInventory openInventory;

    ConsolePlayer(Console server, String name, boolean op, Set<String> permissions, Location location) {
        this.server = server;
        this.name = name;
        // The same name always gets the same id, as on a server in offline mode.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        this.permissions = permissions;
        this.location = location;
    }

    private void print(String line) {
        server.print(name + " " + line);
    }

    @Override
    public void sendMessage(String message) {
        print("chat: " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** Permissions not given at join default to ops, as undeclared and op-default ones do. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public boolean teleport(Location location) {
        // Teleporting always succeeds here and fires no teleport event, unlike Bukkit, where a
        // cancelled PlayerTeleportEvent makes it return false.
        this.location = location;
        print("teleport: " + location);
        return true;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The given location is ignored here, whereas Bukkit plays the sound at that location.
        print("sound: " + sound + " " + volume + " " + pitch);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                print((position == ChatMessageType.ACTION_BAR ? "actionbar" : "chat") + ": " + TextComponent.toLegacyText(components));
            }
        };
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openInventory = (ConsoleInventory) inventory;
        print("menu: " + openInventory.title);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print("slot " + slot + ": " + inventory.getItem(slot));
            }
        }
        return new InventoryView() { };
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            Inventory closed = openInventory;
            openInventory = null;
            print("menu closed");
            server.callEvent(new InventoryCloseEvent(closed));
        }
    }
}
