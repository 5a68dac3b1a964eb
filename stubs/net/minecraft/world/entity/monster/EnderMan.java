// Stand-in for Minecraft EnderMan (no real host code): only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22276_, 40.0);
        setBase(Attributes.f_22279_, 0.3);
        setBase(Attributes.f_22281_, 7.0);
        setBase(Attributes.f_22277_, 64.0);
    }

    /** Neutral: no player target goal of its own. */
    @Override
    protected boolean huntsPlayers() {
        return false;
    }
}
