// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BASS,
    ENTITY_ENDERMAN_TELEPORT,
    ENTITY_PLAYER_LEVELUP
}
