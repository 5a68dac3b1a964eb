// Stand-in for Forge MobSpawnEvent (no real host code): spawn checks; PositionCheck's result ALLOW overrides the position rules.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class MobSpawnEvent extends Event {
    private final Mob mob;
    private final LevelAccessor level;

    public MobSpawnEvent(Mob mob, LevelAccessor level) {
        this.mob = mob;
        this.level = level;
    }

    public Mob getEntity() {
        return mob;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public static class PositionCheck extends MobSpawnEvent {
        public PositionCheck(Mob mob, LevelAccessor level) {
            super(mob, level);
        }
    }
}
