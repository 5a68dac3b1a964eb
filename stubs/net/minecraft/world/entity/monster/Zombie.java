// Stand-in for Minecraft Zombie (no real host code): only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22277_, 35.0);
        setBase(Attributes.f_22279_, 0.23);
        setBase(Attributes.f_22281_, 3.0);
        setBase(Attributes.f_22284_, 2.0);
    }

    /** In daylight under open sky (brightness 12 or more) it catches fire, as undead do. */
    @Override
    protected boolean burnsInDaylight() {
        return true;
    }
}
