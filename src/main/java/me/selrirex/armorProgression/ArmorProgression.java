/*
 * Limits which armor players may craft, equip, enchant or work at a station, using one server-wide
 * tier level from 1 to 6 that is kept in the plugin config under "armor-level". At startup the
 * level is read and clamped, and a cumulative material set is built for each tier. Then the same
 * object is registered as the event listener. The admin command /armorlevel shows or changes the
 * level, saves it, and sends a message to every online player. Each event handler first checks for
 * an armor material with isArmor and then checks the tier with isAllowed; a disallowed action is
 * cancelled and the player is told the current maximum tier. armorLevel is the only shared mutable
 * state: every handler reads it, and after startup only the command changes it.
 */
package me.selrirex.armorProgression;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseArmorEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One object serves as both the plugin main class and the Listener for every handler below, so all
 * handlers read the same armorLevel field.
 */
public class ArmorProgression extends JavaPlugin implements Listener {

    /**
     * Highest unlocked tier. loadConfig clamps it and the command rejects out-of-range input, so
     * it stays within 1..6 and always matches a key in tierMaterials.
     */
    private int armorLevel = 1;
    /**
     * Maps tier numbers 1..6 to the armor materials allowed at that tier; isAllowed looks it up by
     * armorLevel on every check.
     */
    private final Map<Integer, Set<Material>> tierMaterials = new HashMap<>();

    @Override
    public void onEnable() {
        // Writes the bundled default config only when no config file exists yet, so an existing
        // saved level is kept and getConfig below reads it.
        saveDefaultConfig();
        loadConfig();
        // The tier map has to be filled before the handlers are registered: while it is empty,
        // isAllowed finds no set and refuses every armor action.
        setupTierMaterials();
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("ArmorProgression plugin enabled! Current level: " + armorLevel);
    }

    @Override
    public void onDisable() {
        getLogger().info("ArmorProgression plugin disabled!");
    }

    // Each tier also contains all armor of the tiers below it.
    private void setupTierMaterials() {
        Set<Material> leather = new HashSet<>();
        leather.add(Material.LEATHER_HELMET);
        leather.add(Material.LEATHER_CHESTPLATE);
        leather.add(Material.LEATHER_LEGGINGS);
        leather.add(Material.LEATHER_BOOTS);
        tierMaterials.put(1, leather);

        // Each set starts as a copy of the tier below, so the sets grow 4, 8, 12, 16, 20, 24; for
        // example IRON_BOOTS first appears at tier 3 and stays allowed through tier 6.
        Set<Material> chain = new HashSet<>(leather);
        chain.add(Material.CHAINMAIL_HELMET);
        chain.add(Material.CHAINMAIL_CHESTPLATE);
        chain.add(Material.CHAINMAIL_LEGGINGS);
        chain.add(Material.CHAINMAIL_BOOTS);
        tierMaterials.put(2, chain);

        Set<Material> iron = new HashSet<>(chain);
        iron.add(Material.IRON_HELMET);
        iron.add(Material.IRON_CHESTPLATE);
        iron.add(Material.IRON_LEGGINGS);
        iron.add(Material.IRON_BOOTS);
        tierMaterials.put(3, iron);

        Set<Material> gold = new HashSet<>(iron);
        gold.add(Material.GOLDEN_HELMET);
        gold.add(Material.GOLDEN_CHESTPLATE);
        gold.add(Material.GOLDEN_LEGGINGS);
        gold.add(Material.GOLDEN_BOOTS);
        tierMaterials.put(4, gold);

        Set<Material> diamond = new HashSet<>(gold);
        diamond.add(Material.DIAMOND_HELMET);
        diamond.add(Material.DIAMOND_CHESTPLATE);
        diamond.add(Material.DIAMOND_LEGGINGS);
        diamond.add(Material.DIAMOND_BOOTS);
        tierMaterials.put(5, diamond);

        Set<Material> netherite = new HashSet<>(diamond);
        netherite.add(Material.NETHERITE_HELMET);
        netherite.add(Material.NETHERITE_CHESTPLATE);
        netherite.add(Material.NETHERITE_LEGGINGS);
        netherite.add(Material.NETHERITE_BOOTS);
        tierMaterials.put(6, netherite);
    }

    private void loadConfig() {
        FileConfiguration config = getConfig();
        // A missing key yields level 1; out-of-range stored values are pulled to the nearest
        // bound, so 0 becomes 1 and 9 becomes 6.
        armorLevel = config.getInt("armor-level", 1);
        if (armorLevel < 1) armorLevel = 1;
        if (armorLevel > 6) armorLevel = 6;
    }

    private void saveArmorConfig() {
        FileConfiguration config = getConfig();
        // Writing to disk at once lets the next startup's loadConfig restore the level the command
        // set.
        config.set("armor-level", armorLevel);
        saveConfig();
    }

    /**
     * Broadcasts a level-up to every online player: a title with 20, 60 and 20 tick fade-in, stay
     * and fade-out, a sound, an action-bar progress line and a framed chat block. It then starts a
     * repeating task that resends the action-bar line so it stays visible.
     */
    private void showArmorUnlockNotification(int newLevel, String tierName) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            String title = ChatColor.GOLD + "ARMOR UNLOCKED!";
            String subtitle = ChatColor.WHITE + tierName + ChatColor.GRAY + " Armor is now available!";
            player.sendTitle(title, subtitle, 20, 60, 20);
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.2f);

            String progressBar = getProgressBar(newLevel);
            String actionBarMessage = ChatColor.YELLOW + "Armor Progression: " + progressBar + ChatColor.WHITE + " [" + newLevel + "/6]";
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(actionBarMessage));

            player.sendMessage("");
            player.sendMessage(ChatColor.GOLD + "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "NEW ARMOR TIER UNLOCKED!" + ChatColor.RESET);
            player.sendMessage(ChatColor.WHITE + "Tier: " + ChatColor.AQUA + tierName + ChatColor.WHITE + " (" + newLevel + "/6)");
            player.sendMessage(ChatColor.WHITE + "You can now craft, equip, and upgrade " + ChatColor.AQUA + tierName.toLowerCase() + ChatColor.WHITE + " armor!");
            player.sendMessage(ChatColor.GOLD + "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            player.sendMessage("");
        }

        // First run after 20 ticks, then every 10 ticks. Runs with count 0..9 send the bar (ten
        // sends, from tick 20 to tick 110), and the eleventh run cancels. Players online at each
        // run get the bar, including those who joined after the unlock.
        new BukkitRunnable() {
            int count = 0;

            @Override
            public void run() {
                if (count >= 10) {
                    cancel();
                    return;
                }
                for (Player player : Bukkit.getOnlinePlayers()) {
                    String progressBar = getProgressBar(newLevel);
                    String actionBarMessage = ChatColor.YELLOW + "Armor Progression: " + progressBar + ChatColor.WHITE + " [" + newLevel + "/6]";
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(actionBarMessage));
                }
                count++;
            }
        }.runTaskTimer(this, 20L, 10L);
    }

    /**
     * Builds six block characters; the first `level` are green and the rest dark gray. For
     * example, level 4 gives four green and two gray, level 0 or less gives all gray, and 6 or
     * more gives all green.
     */
    private String getProgressBar(int level) {
        StringBuilder bar = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            if (i <= level) {
                bar.append(ChatColor.GREEN + "\u2588");
            } else {
                bar.append(ChatColor.DARK_GRAY + "\u2588");
            }
        }
        return bar.toString();
    }

    /**
     * Any value outside 1..6 falls back to white; armorLevel never reaches that branch.
     */
    private ChatColor getTierColor(int level) {
        switch (level) {
            case 1: return ChatColor.GOLD;
            case 2: return ChatColor.GRAY;
            case 3: return ChatColor.WHITE;
            case 4: return ChatColor.YELLOW;
            case 5: return ChatColor.AQUA;
            case 6: return ChatColor.DARK_PURPLE;
            default: return ChatColor.WHITE;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false for another command name lets Bukkit treat it as not handled by this
        // method.
        if (!command.getName().equalsIgnoreCase("armorlevel")) return false;

        // Both reading and setting the level need this permission.
        if (!sender.hasPermission("armorprogression.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }

        // Called with no arguments, the command only reports the level and its progress bar and
        // changes nothing.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.GOLD + "Current armor level: " + ChatColor.WHITE + armorLevel);
            sender.sendMessage(ChatColor.GRAY + "Use /armorlevel <1-6> to set the level");
            String progressBar = getProgressBar(armorLevel);
            sender.sendMessage(ChatColor.YELLOW + "Progress: " + progressBar + ChatColor.WHITE + " [" + armorLevel + "/6]");
            return true;
        }

        try {
            // Only args[0] is used, and any extra arguments are ignored. Input such as "abc" or
            // "3.5" throws NumberFormatException and reaches the catch at the end.
            int newLevel = Integer.parseInt(args[0]);
            if (newLevel < 1 || newLevel > 6) {
                sender.sendMessage(ChatColor.RED + "Armor level must be between 1 and 6!");
                sender.sendMessage(ChatColor.GRAY + "1=Leather, 2=Chainmail, 3=Iron, 4=Gold, 5=Diamond, 6=Netherite");
                return true;
            }

            // The previous level is kept so the broadcast can be picked by direction. For example,
            // 3 to 5 runs the unlock notification, 5 to 3 sends the red restriction line, and 4 to
            // 4 sends the neutral "set to" line.
            int oldLevel = armorLevel;
            armorLevel = newLevel;
            // The new level is saved before any broadcast, and handlers use it from their next
            // event onward. Lowering it only changes what they cancel from then on.
            saveArmorConfig();

            String tierName = getTierName(newLevel);
            ChatColor tierColor = getTierColor(newLevel);
            sender.sendMessage(ChatColor.GREEN + "Armor level set to " + newLevel + " (" + tierColor + tierName + ChatColor.GREEN + ")!");

            if (newLevel > oldLevel) {
                showArmorUnlockNotification(newLevel, tierName);
            } else {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (newLevel < oldLevel) {
                        player.sendMessage(ChatColor.RED + "Armor progression restricted to: " + tierColor + tierName);
                    } else {
                        player.sendMessage(ChatColor.YELLOW + "Armor level set to: " + tierColor + tierName);
                    }
                }
            }

        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "Invalid number! Use /armorlevel <1-6>");
        }
        return true;
    }

    /**
     * "Unknown" is only reachable with a level outside 1..6, which every caller here avoids.
     */
    private String getTierName(int level) {
        switch (level) {
            case 1: return "Leather";
            case 2: return "Chainmail";
            case 3: return "Iron";
            case 4: return "Gold";
            case 5: return "Diamond";
            case 6: return "Netherite";
            default: return "Unknown";
        }
    }

    /**
     * Looks up the set for the current tier and tests membership, so with level 3, GOLDEN_HELMET
     * is refused and CHAINMAIL_BOOTS is allowed. If the map has no entry for the level, every
     * armor material is refused.
     */
    private boolean isAllowed(Material material) {
        Set<Material> allowed = tierMaterials.get(armorLevel);
        return allowed != null && allowed.contains(material);
    }

    /**
     * Decides purely by name suffix, so any material ending in one of these suffixes counts. Armor
     * materials absent from every tier set are then refused by isAllowed at every level.
     */
    private boolean isArmor(Material material) {
        if (material == null) return false;
        String name = material.name();
        return name.endsWith("_HELMET") || name.endsWith("_CHESTPLATE") ||
               name.endsWith("_LEGGINGS") || name.endsWith("_BOOTS");
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onCraftItem(CraftItemEvent event) {
        // The recipe's result type is checked, and cancelling the event stops the craft for that
        // click.
        ItemStack result = event.getRecipe().getResult();
        if (!isArmor(result.getType())) return;

        if (!isAllowed(result.getType())) {
            event.setCancelled(true);
            // The clicker is a HumanEntity, so only a Player receives the message; the craft is
            // cancelled either way.
            if (event.getWhoClicked() instanceof Player) {
                Player player = (Player) event.getWhoClicked();
                ChatColor tierColor = getTierColor(armorLevel);
                player.sendMessage(ChatColor.RED + "You cannot craft this armor yet! Current max tier: " + tierColor + getTierName(armorLevel));
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        // Non-player clickers are ignored. Later checks run in order, and each of the first four
        // returns after cancelling so that only one message is sent.
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();

        // This is the item already in the clicked slot, not the one on the cursor. It is null when
        // the click lands outside any slot or on an empty one, and then counts as air.
        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null) clickedItem = new ItemStack(Material.AIR);

        InventoryType invType = event.getInventory().getType();

        if (invType == InventoryType.SMITHING) {
            // At raw slot 2 of a smithing table, the item already in that slot is checked, so
            // taking out a disallowed armor piece there is blocked.
            if (event.getRawSlot() == 2 && isArmor(clickedItem.getType()) && !isAllowed(clickedItem.getType())) {
                event.setCancelled(true);
                ChatColor tierColor = getTierColor(armorLevel);
                player.sendMessage(ChatColor.RED + "You cannot create this armor yet! Current max tier: " + tierColor + getTierName(armorLevel));
                return;
            }
        }

        if (invType == InventoryType.ANVIL) {
            // Uses the same slot-2 check as the smithing case, applied to anvil work.
            if (event.getRawSlot() == 2 && isArmor(clickedItem.getType()) && !isAllowed(clickedItem.getType())) {
                event.setCancelled(true);
                ChatColor tierColor = getTierColor(armorLevel);
                player.sendMessage(ChatColor.RED + "You cannot work with this armor yet! Current max tier: " + tierColor + getTierName(armorLevel));
                return;
            }
        }

        if (invType == InventoryType.GRINDSTONE) {
            // Uses the same slot-2 check again for the grindstone.
            if (event.getRawSlot() == 2 && isArmor(clickedItem.getType()) && !isAllowed(clickedItem.getType())) {
                event.setCancelled(true);
                ChatColor tierColor = getTierColor(armorLevel);
                player.sendMessage(ChatColor.RED + "You cannot modify this armor yet! Current max tier: " + tierColor + getTierName(armorLevel));
                return;
            }
        }

        // Covers clicks on the worn armor slots themselves: the cursor item is what gets equipped.
        ItemStack cursorItem = event.getCursor();
        // Covers both an empty cursor (null) and a non-armor cursor, which let the click go
        // through unchecked.
        if (event.getSlotType() == InventoryType.SlotType.ARMOR && cursorItem != null && isArmor(cursorItem.getType())) {
            if (!isAllowed(cursorItem.getType())) {
                event.setCancelled(true);
                ChatColor tierColor = getTierColor(armorLevel);
                player.sendMessage(ChatColor.RED + "You cannot equip this armor yet! Current max tier: " + tierColor + getTierName(armorLevel));
                return;
            }
        }

        // Shift-clicking armor in the player's own inventory view (PLAYER or CRAFTING) is blocked
        // when it is above the tier. Shift-clicks inside other containers, such as chests, are not
        // checked here.
        if (event.getClick().isShiftClick() && isArmor(clickedItem.getType())) {
            if (!isAllowed(clickedItem.getType()) && (invType == InventoryType.PLAYER || invType == InventoryType.CRAFTING)) {
                event.setCancelled(true);
                ChatColor tierColor = getTierColor(armorLevel);
                player.sendMessage(ChatColor.RED + "You cannot equip this armor yet! Current max tier: " + tierColor + getTierName(armorLevel));
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only right clicks, in the air or on a block, are checked; other actions return at once.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // getItem is null when the hand is empty, so that case and any non-armor item return
        // before the tier check.
        if (item == null || !isArmor(item.getType())) return;

        if (!isAllowed(item.getType())) {
            event.setCancelled(true);
            ChatColor tierColor = getTierColor(armorLevel);
            player.sendMessage(ChatColor.RED + "You cannot equip this armor yet! Current max tier: " + tierColor + getTierName(armorLevel));
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onEnchantItem(EnchantItemEvent event) {
        ItemStack item = event.getItem();
        // A non-armor item returns before the tier check; a disallowed armor piece cancels the
        // enchantment, and the player who enchants gets the message.
        if (!isArmor(item.getType())) return;

        if (!isAllowed(item.getType())) {
            event.setCancelled(true);
            ChatColor tierColor = getTierColor(armorLevel);
            event.getEnchanter().sendMessage(ChatColor.RED + "You cannot enchant this armor yet! Current max tier: " + tierColor + getTierName(armorLevel));
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onArmorDispense(BlockDispenseArmorEvent event) {
        // Only a dispenser putting armor on a Player is checked; other target entities get the
        // armor unchecked.
        if (!(event.getTargetEntity() instanceof Player)) return;

        ItemStack armor = event.getItem();
        if (!isArmor(armor.getType())) return;

        // Cancelling stops the dispenser from equipping the player.
        if (!isAllowed(armor.getType())) {
            event.setCancelled(true);
            Player player = (Player) event.getTargetEntity();
            ChatColor tierColor = getTierColor(armorLevel);
            player.sendMessage(ChatColor.RED + "This armor cannot be equipped! Current max tier: " + tierColor + getTierName(armorLevel));
        }
    }
}
