// Stand-in for Minecraft AttributeInstance (no real host code): one entity's value of an attribute (its base value).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.defaultValue;
    }

    public double m_22115_() {
        return baseValue;
    }

    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /** The current value; without modifiers it is the base value. */
    public double m_22135_() {
        return baseValue;
    }
}
