// Stand-in for Minecraft DamageSources (no real host code): a level's factory of damage sources by kind.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** An explosion caused by the entity (null: no cause). */
    public DamageSource m_269093_(Entity cause) {
        return new DamageSource("explosion", cause);
    }

    public DamageSource m_269387_() {
        return new DamageSource("onFire", null);
    }

    public DamageSource m_269075_(Player attacker) {
        return new DamageSource("player", attacker);
    }

    /** A melee hit by the mob. */
    public DamageSource m_269333_(net.minecraft.world.entity.LivingEntity attacker) {
        return new DamageSource("mob", attacker);
    }

    public DamageSource m_269264_() {
        return new DamageSource("generic", null);
    }
}
