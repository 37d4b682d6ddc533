// Stand-in for the server's API: a dispenser puts armor on an entity.
package org.bukkit.event.block;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockDispenseArmorEvent extends Event {
    private final ItemStack item;
    private final Entity target;

    public BlockDispenseArmorEvent(ItemStack item, Entity target) {
        this.item = item;
        this.target = target;
    }

    public ItemStack getItem() {
        return item;
    }

    public Entity getTargetEntity() {
        return target;
    }
}
