// Stand-in for Bukkit's FireworkEffect; it is its own builder.
package org.bukkit;

public class FireworkEffect {
    private Color color;
    private boolean trail;

    public static FireworkEffect builder() { return new FireworkEffect(); }

    public FireworkEffect withColor(Color color) { this.color = color; return this; }

    public FireworkEffect trail(boolean trail) { this.trail = trail; return this; }

    /**
     * Returns this same mutable object, whereas Bukkit's builder makes a new effect.
     */
    public FireworkEffect build() { return this; }

    @Override
    public String toString() { return color + (trail ? " with trail" : ""); }
}
