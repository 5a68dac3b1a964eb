// Stand-in for Minecraft EnderDragon (no real host code): only the members the mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import net.minecraft.world.entity.Mob;

public class EnderDragon extends Mob {
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22276_, 200.0);
    }
}
