// Stand-in for Minecraft WitherBoss (no real host code): only the members the mod calls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import net.minecraft.world.entity.monster.Monster;

public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22276_, 300.0);
        setBase(Attributes.f_22279_, 0.6);
        setBase(Attributes.f_22277_, 40.0);
        setBase(Attributes.f_22284_, 4.0);
    }
}
