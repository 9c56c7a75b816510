// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;

public class Objective {
    final String name;
    public DisplaySlot displaySlot;
    public RenderType renderType;

    Objective(String name) {
        this.name = name;
    }

    /**
     * No unregistered-objective check, unlike Bukkit.
     */
    public void setDisplaySlot(DisplaySlot displaySlot) {
        this.displaySlot = displaySlot;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    @Override
    public String toString() {
        return name + " " + displaySlot + " " + renderType;
    }
}
