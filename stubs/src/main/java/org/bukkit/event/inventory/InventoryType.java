// Stand-in for the server's API: kinds of inventory view, and kinds of slot in them.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, CRAFTING, CHEST, WORKBENCH, ENCHANTING, SMITHING, ANVIL, GRINDSTONE;

    public enum SlotType {
        ARMOR, CONTAINER, QUICKBAR, CRAFTING, RESULT, OUTSIDE
    }
}
