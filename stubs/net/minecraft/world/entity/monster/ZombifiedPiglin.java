// Stand-in for Minecraft ZombifiedPiglin (no real host code): only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie {
    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22279_, 0.23);
        setBase(Attributes.f_22281_, 5.0);
        setBase(Attributes.f_22284_, 0.0);
    }

    @Override
    protected boolean burnsInDaylight() {
        return false;
    }

    /** Neutral: no player target goal of its own. */
    @Override
    protected boolean huntsPlayers() {
        return false;
    }
}
