// Stand-in for Minecraft TamableAnimal (no real host code): an animal with an owner UUID.
package net.minecraft.world.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;

/**
 * An animal storing an owner UUID, with the wolf's health, speed and damage.
 */
public class TamableAnimal extends Animal {
    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22276_, 8.0);
        setBase(Attributes.f_22279_, 0.3);
        setBase(Attributes.f_22281_, 4.0);
    }

    private UUID ownerUUID;

    public UUID m_21805_() {
        return ownerUUID;
    }

    public void m_21816_(UUID owner) {
        ownerUUID = owner;
    }
}
