// Stand-in for Minecraft LivingEntity (no real host code): health clamped to max health, hurt/death events, attributes, effects, equipment.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private int deathTime;
    private int invulnerableTime;
    private float lastHurt;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        addAttributes();
        health = m_21233_();
    }

    /** Puts this kind of entity's attributes with their base values into the map. */
    protected void addAttributes() {
        setBase(Attributes.f_22276_, 20.0);
        setBase(Attributes.f_22279_, 0.7);
        setBase(Attributes.f_22284_, 0.0);
    }

    /** Adds the attribute if missing and sets its base value. */
    protected void setBase(Attribute attribute, double value) {
        attributes.computeIfAbsent(attribute, AttributeInstance::new).m_22100_(value);
    }

    public boolean hurt(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_213877_() || m_21224_()) {
            return false;
        }
        // For 10 ticks after a hit only the part of a stronger hit above the last one gets through.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
        } else {
            invulnerableTime = 20;
            actuallyHurt(source, amount);
        }
        lastHurt = amount;
        if (m_21224_() && !useTotem()) {
            die(source);
        }
        return true;
    }

    /** Posts LivingHurtEvent (cancel: no damage); armor takes 4% per point (at most 80%) off the rest. */
    private void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        float armor = (float) m_21172_(Attributes.f_22284_);
        float damage = event.getAmount() * (1.0f - Math.min(20.0f, armor) / 25.0f);
        if (damage > 0) {
            m_21153_(m_21223_() - damage);
        }
    }

    /** A totem of undying held in either hand is used up and keeps the entity at 1 health. */
    private boolean useTotem() {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_() && stack.m_41720_() == Items.f_42747_) {
                stack.m_41774_(1);
                m_21153_(1.0f);
                effects.clear();
                return true;
            }
        }
        return false;
    }

    /** Posts LivingDeathEvent; unless cancelled the entity is dead and is removed 20 ticks later. */
    protected void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        dropEquipment();
    }

    protected void dropEquipment() {
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
        if (m_21224_() && ++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    /** Falls under gravity (unless no-gravity) and moves by the current motion. */
    public void aiStep() {
        double dy = m_20068_() ? m_20184_().f_82480_ : m_20184_().f_82480_ - 0.08;
        m_20334_(m_20184_().f_82479_ * 0.6, dy * 0.98, m_20184_().f_82481_ * 0.6);
        if (m_20184_().f_82479_ != 0 || m_20184_().f_82480_ != 0 || m_20184_().f_82481_ != 0) {
            m_6478_(MoverType.SELF, m_20184_());
        }
    }

    /** Host side (a player's respawn): alive again at full health, death state, hit cooldown and effects cleared. */
    public void revive() {
        dead = false;
        deathTime = 0;
        invulnerableTime = 0;
        effects.clear();
        health = m_21233_();
    }

    public float m_21223_() {
        return Math.min(health, m_21233_());
    }

    public float m_21233_() {
        return (float) m_21172_(Attributes.f_22276_);
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0f, Math.min(health, m_21233_()));
        if (this.health > 0.0f) {
            dead = false;
            deathTime = 0;
        }
    }

    public boolean m_21224_() {
        return m_21223_() <= 0.0f;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21172_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? 0.0 : instance.m_22115_();
    }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public Collection<MobEffectInstance> activeEffects() {
        return effects.values();
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }
}
