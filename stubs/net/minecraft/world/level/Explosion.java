// Stand-in for Minecraft Explosion (no real host code): hurts entities near its centre and, when it breaks blocks, clears the blocks within its radius.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class Explosion {
    private Level f_46012_;
    private Entity f_46016_;
    private float f_46017_;
    private final double x;
    private final double y;
    private final double z;
    private final boolean breaksBlocks;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean breaksBlocks) {
        this.f_46012_ = level;
        this.f_46016_ = source;
        this.f_46017_ = radius;
        this.x = x;
        this.y = y;
        this.z = z;
        this.breaksBlocks = breaksBlocks;
    }

    /**
     * Collects the blocks to break and hurts every entity within twice the radius: damage
     * ((1-d)^2 + (1-d)) / 2 * 7 * diameter + 1, d being the distance over the diameter.
     */
    public void explode() {
        float diameter = this.f_46017_ * 2.0F;
        if (breaksBlocks) {
            int r = (int) Math.ceil(f_46017_);
            BlockPos centre = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos pos = centre.m_7918_(dx, dy, dz);
                        if (dx * dx + dy * dy + dz * dz <= f_46017_ * f_46017_ && !f_46012_.m_8055_(pos).m_60795_()) {
                            toBlow.add(pos);
                        }
                    }
                }
            }
        }
        AABB box = new AABB(x - diameter, y - diameter, z - diameter, x + diameter, y + diameter, z + diameter);
        for (Entity entity : f_46012_.m_45976_(Entity.class, box)) {
            double dist = Math.sqrt(entity.m_20275_(x, y, z)) / diameter;
            if (dist <= 1.0) {
                double impact = 1.0 - dist;
                float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0);
                entity.m_6469_(f_46012_.m_269111_().m_269093_(f_46016_), damage);
            }
        }
    }

    /** Breaks the collected blocks. */
    public void finalizeExplosion() {
        for (BlockPos pos : toBlow) {
            f_46012_.m_7471_(pos, false);
        }
    }
}
