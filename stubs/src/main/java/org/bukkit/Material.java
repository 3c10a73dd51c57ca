// Stand-in for the Bukkit server API, not the real API: only the members that the plugins call.
package org.bukkit;

/** The menu panes, air, and a few common items to pay with. */
public enum Material {
    AIR,
    DIAMOND,
    EMERALD,
    GOLD_INGOT,
    IRON_INGOT,
    ENDER_PEARL,
    COMPASS,
    GRASS_BLOCK,
    GREEN_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE;

    public boolean isAir() {
        return this == AIR;
    }
}
