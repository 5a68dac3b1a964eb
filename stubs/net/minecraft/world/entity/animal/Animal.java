// Stand-in for Minecraft Animal (no real host code): only the members the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import net.minecraft.world.entity.PathfinderMob;

public class Animal extends PathfinderMob {
    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22276_, 10.0);
        setBase(Attributes.f_22279_, 0.2);
    }
}
