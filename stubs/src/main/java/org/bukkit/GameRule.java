// Stand-in (stubs/) for the Bukkit API: the game rules the plugin reads, with their vanilla defaults.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("randomTickSpeed", 3);

    private final T defaultValue;

    private GameRule(String name, T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T getDefaultValue() { return defaultValue; }
}
