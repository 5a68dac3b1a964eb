// Stand-in for Minecraft GroundPathNavigation (no real host code): navigation of a walking mob, which may be let through doors.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    public void m_26477_(boolean canOpenDoors) {
        f_26508_.setCanOpenDoors(canOpenDoors);
    }

    public void m_148214_(boolean canPassDoors) {
        f_26508_.setCanPassDoors(canPassDoors);
    }
}
