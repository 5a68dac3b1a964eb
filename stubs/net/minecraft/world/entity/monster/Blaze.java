// Stand-in for Minecraft Blaze (no real host code): only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22281_, 6.0);
        setBase(Attributes.f_22279_, 0.23);
        setBase(Attributes.f_22277_, 48.0);
    }
}
