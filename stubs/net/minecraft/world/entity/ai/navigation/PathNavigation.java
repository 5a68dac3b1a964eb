// Stand-in for Minecraft PathNavigation (no real host code): finds a path for a mob and walks it, one step per tick.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;

/**
 * Builds a path through a region around the mob and follows it one step per tick; unlike
 * Minecraft, where the move control walks the mob under physics, this stub moves the mob by
 * setting its position directly toward the next node.
 */
public class PathNavigation {
    protected Mob f_26494_;
    protected Level f_26495_;
    protected Path f_26496_;
    protected double f_26497_;
    protected NodeEvaluator f_26508_;
    private PathFinder pathFinder;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
        this.f_26508_ = new NodeEvaluator();
        this.pathFinder = new PathFinder(f_26508_, (int) Math.floor(followRange() * 16.0));
    }

    /**
     * A path from the mob to the nearest of the targets, searched in a box of followRange plus
     * regionOffset around the mob (one block higher when offsetUpward), or null.
     */
    public Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy, float followRange) {
        if (targets.isEmpty() || f_26494_.m_20186_() < f_26495_.m_141937_()) {
            return null;
        }
        BlockPos center = offsetUpward ? f_26494_.m_20183_().m_7494_() : f_26494_.m_20183_();
        int r = (int) (followRange + regionOffset);
        PathNavigationRegion region = new PathNavigationRegion(f_26495_, center.m_7918_(-r, -r, -r), center.m_7918_(r, r, r));
        return pathFinder.findPath(region, f_26494_, targets, followRange, accuracy, 1.0F);
    }

    public Path m_7864_(BlockPos pos, int accuracy) {
        return createPath(Set.of(pos), 8, false, accuracy, (float) followRange());
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)), 1), speed);
    }

    public boolean m_26536_(Path path, double speed) {
        this.f_26496_ = path;
        this.f_26497_ = speed;
        return path != null && path.m_77398_() > 0;
    }

    public boolean m_26571_() {
        return f_26496_ == null || f_26496_.m_77392_();
    }

    public void m_26573_() {
        f_26496_ = null;
    }

    /** Walks towards the next node of the path: speed attribute times speed modifier blocks per tick. */
    public void m_7638_() {
        if (m_26571_()) {
            return;
        }
        BlockPos next = f_26496_.nextPos();
        double tx = next.m_123341_() + 0.5;
        double tz = next.m_123343_() + 0.5;
        double x = f_26494_.m_20185_();
        double y = f_26494_.m_20186_();
        double z = f_26494_.m_20189_();
        double dx = tx - x;
        double dz = tz - z;
        double dist = Math.sqrt(dx * dx + dz * dz);
        double step = speed() * f_26497_;
        float yaw = dist > 1.0E-4 ? (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0) : f_26494_.m_146908_();
        if (dist <= step) {
            f_26494_.m_7678_(tx, next.m_123342_(), tz, yaw, f_26494_.m_146909_());
            f_26496_.m_77374_();
        } else {
            // Unlike Minecraft, there is no gravity or collision here: the mob jumps straight up
            // to a higher node and otherwise keeps its height.
            double ny = next.m_123342_() > y ? next.m_123342_() : y;
            f_26494_.m_7678_(x + dx / dist * step, ny, z + dz / dist * step, yaw, f_26494_.m_146909_());
        }
    }

    private double speed() {
        AttributeInstance speed = f_26494_.m_21051_(Attributes.f_22279_);
        return speed == null ? 0.0 : speed.m_22135_();
    }

    private double followRange() {
        AttributeInstance range = f_26494_.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0 : range.m_22135_();
    }
}
