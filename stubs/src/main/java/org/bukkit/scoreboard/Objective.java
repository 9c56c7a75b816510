// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;

public class Objective {
    final String name, criteria;
    public DisplaySlot displaySlot;
    public RenderType renderType;

    Objective(String name, String criteria) {
        this.name = name;
        this.criteria = criteria;
    }

    public void setDisplaySlot(DisplaySlot displaySlot) {
        this.displaySlot = displaySlot;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    @Override
    public String toString() {
        return name + "(" + criteria + ") " + displaySlot + " " + renderType;
    }
}
