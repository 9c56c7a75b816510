// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public record EntityDamageEvent(Entity getEntity, DamageCause getCause, double getDamage) {
    public enum DamageCause { ENTITY_ATTACK, FALL, FIRE, LAVA, DROWNING }
}
