// Stand-in for the server's API: a player clicks a slot of the open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Entity whoClicked;
    private final Inventory inventory;
    private final int slot;
    private final InventoryType.SlotType slotType;
    private final ClickType click;
    private final ItemStack currentItem;

    public InventoryClickEvent(Entity whoClicked, Inventory inventory, int slot, InventoryType.SlotType slotType,
            ClickType click, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
        this.slotType = slotType;
        this.click = click;
        this.currentItem = currentItem;
    }

    public Entity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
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
}
