// Stand-in for the server's API: a player clicks a slot of the open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, this one cannot be cancelled, and getWhoClicked gives a plain Entity
 * rather than a HumanEntity.
 */
public class InventoryClickEvent extends Event {
    private final Entity whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final InventoryType.SlotType slotType;
    private final ClickType click;
    private final ItemStack currentItem;
    private final ItemStack cursor;

    public InventoryClickEvent(Entity whoClicked, Inventory inventory, int rawSlot, InventoryType.SlotType slotType,
            ClickType click, ItemStack currentItem, ItemStack cursor) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.slotType = slotType;
        this.click = click;
        this.currentItem = currentItem;
        this.cursor = cursor;
    }

    public Entity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ItemStack getCursor() {
        return cursor;
    }
}
