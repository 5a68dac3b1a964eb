// Stand-in for Minecraft DamageSource (no real host code): a kind of damage and the entity that dealt the hit.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity entity;

    /** A kind of damage (e.g. "explosion") and the entity that dealt the hit, or null. */
    public DamageSource(String msgId, Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    /** The entity that dealt the hit: the projectile when shot, null for environmental damage. */
    public Entity m_7639_() {
        return entity;
    }

    @Override
    public String toString() {
        return entity == null ? msgId : msgId + " by " + entity.m_6095_();
    }
}
