// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    final Map<String, Objective> objectives = new HashMap<>();

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective(name);
        // Replaces a duplicate name, where Bukkit throws instead.
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public String toString() {
        return objectives.values().toString();
    }
}
