// Stand-in for Minecraft PrimedTnt (no real host code): falls, counts down its fuse, then explodes through the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    /** Falls and moves; when the fuse runs out it is discarded and explodes. */
    @Override
    public void tick() {
        if (!m_20068_()) {
            m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        }
        m_6478_(MoverType.SELF, m_20184_());
        fuse--;
        if (fuse <= 0) {
            m_146870_();
            if (!m_9236_().m_5776_()) {
                m_32103_();
            }
        } else {
            super.tick();
        }
    }

    protected void m_32103_() {
        m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), 4.0f, false, Level.ExplosionInteraction.TNT);
    }

    public void m_32085_(int fuse) {
        this.fuse = fuse;
    }
}
