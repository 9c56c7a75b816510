// Stand-in for the Bukkit API.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> NATURAL_REGENERATION = new GameRule<>("naturalRegeneration");

    final String name;

    private GameRule(String name) {
        this.name = name;
    }
}
