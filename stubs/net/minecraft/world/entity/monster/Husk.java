// Stand-in for Minecraft Husk (no real host code): only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Husk extends Zombie {
    public Husk(EntityType<? extends Husk> type, Level level) {
        super(type, level);
    }

    /** Husks do not burn in daylight. */
    @Override
    protected boolean burnsInDaylight() {
        return false;
    }
}
