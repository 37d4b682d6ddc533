// Stand-in for the server's API: a living thing in the world, such as a mob that a dispenser aims at.
package org.bukkit.entity;

public class Entity {
}
