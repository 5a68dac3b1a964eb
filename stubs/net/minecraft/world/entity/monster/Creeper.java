// Stand-in for Minecraft Creeper (no real host code): swells near its target or when ignited, then explodes; a charged one twice as hard.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private static final int MAX_SWELL = 30;

    private int f_32270_;
    private int swellDir = -1;
    private boolean ignited;
    private boolean powered;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /**
     * Swells while ignited or while its target is within 3 blocks, shrinks back otherwise; at 30
     * it explodes (power 3, 6 when charged) and is discarded.
     */
    @Override
    public void tick() {
        if (m_6084_() && !m_9236_().m_5776_()) {
            LivingEntity target = m_5448_();
            swellDir = ignited || (target != null && m_20280_(target) < 9.0) ? 1 : -1;
            f_32270_ = Math.max(0, f_32270_ + swellDir);
            if (f_32270_ >= MAX_SWELL) {
                f_32270_ = MAX_SWELL;
                m_146870_();
                m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), powered ? 6.0f : 3.0f, false, Level.ExplosionInteraction.MOB);
            }
        }
        super.tick();
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22279_, 0.25);
    }

    public int m_32310_() {
        return swellDir;
    }

    public void m_32312_() {
        ignited = true;
    }

    /** isPowered: charged. */
    public boolean m_7090_() {
        return powered;
    }

    /** addAdditionalSaveData: the charge, as "powered". */
    public void m_7380_(CompoundTag tag) {
        if (powered) tag.m_128379_("powered", true);
    }

    /** readAdditionalSaveData: the charge, from "powered". */
    public void m_7378_(CompoundTag tag) {
        powered = tag.m_128471_("powered");
    }
}
