// Stand-in for the server's API: a player takes the result of a recipe.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Recipe;

/**
 * Bukkit's CraftItemEvent extends InventoryClickEvent; here click handlers never see crafts.
 */
public class CraftItemEvent extends Event {
    private final Recipe recipe;
    private final Entity whoClicked;

    public CraftItemEvent(Recipe recipe, Entity whoClicked) {
        this.recipe = recipe;
        this.whoClicked = whoClicked;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public Entity getWhoClicked() {
        return whoClicked;
    }
}
