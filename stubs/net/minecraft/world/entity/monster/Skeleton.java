// Stand-in for Minecraft Skeleton (no real host code): only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22279_, 0.25);
    }

    /** In daylight under open sky (brightness 12 or more) it catches fire, as undead do. */
    @Override
    protected boolean burnsInDaylight() {
        return true;
    }
}
