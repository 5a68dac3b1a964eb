// Stand-in for Minecraft DamageSource (no real host code): a kind of damage, the entity that dealt the hit and the one that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity entity;
    private final Entity causingEntity;

    /** A kind of damage (e.g. "explosion") and the entity that dealt the hit and caused it, or null. */
    public DamageSource(String msgId, Entity entity) {
        this(msgId, entity, entity);
    }

    /** A hit dealt by one entity (a projectile) and caused by another (its shooter). */
    public DamageSource(String msgId, Entity entity, Entity causingEntity) {
        this.msgId = msgId;
        this.entity = entity;
        this.causingEntity = causingEntity;
    }

    /** The entity that caused the hit: the shooter when shot, null for environmental damage. */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** The entity that dealt the hit: the projectile when shot. */
    public Entity m_7640_() {
        return entity;
    }

    @Override
    public String toString() {
        return entity == null ? msgId : msgId + " by " + entity.m_6095_();
    }
}
