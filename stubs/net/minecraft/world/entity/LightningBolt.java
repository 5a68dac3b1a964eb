// Stand-in for Minecraft LightningBolt (no real host code): strikes for two ticks; sets nearby living entities on fire unless visual only.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** Strikes for two ticks; unless visual only, living entities within 3 blocks catch fire. */
    @Override
    public void tick() {
        super.tick();
        if (!visualOnly && !m_9236_().m_5776_()) {
            for (LivingEntity entity : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(3.0))) {
                entity.m_20254_(8);
            }
        }
        if (--life <= 0) {
            m_146870_();
        }
    }

    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }
}
