// Stand-in for Minecraft Piglin (no real host code): only the members the mod calls.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import net.minecraft.world.entity.monster.Monster;

public class Piglin extends Monster {
    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22276_, 16.0);
        setBase(Attributes.f_22279_, 0.35);
        setBase(Attributes.f_22281_, 5.0);
    }

    /** Neutral: no player target goal of its own. */
    @Override
    protected boolean huntsPlayers() {
        return false;
    }
}
