// Stand-in for Minecraft Mob (no real host code): goal selectors, navigation, target (change-target event), equipment drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new GroundPathNavigation(this, level);
        if (!level.m_5776_()) {
            registerGoals();
        }
    }

    protected void registerGoals() {
    }

    /** Daytime, server side, brightness 12 or more and open sky above: undead catch fire. */
    protected boolean isSunBurnTick() {
        long time = m_9236_().m_46468_() % 24000L;
        return !m_9236_().m_5776_() && time < 12000L && m_9236_().m_46803_(m_20183_()) >= 12
            && m_9236_().m_45527_(m_20183_());
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22277_, 16.0);
    }

    /** Server side and not dying: goal selectors and navigation; then gravity and motion. */
    public void aiStep() {
        if (burnsInDaylight() && isSunBurnTick()) {
            m_20254_(8);
        }
        if (!m_9236_().m_5776_() && !m_21224_()) {
            serverAiStep();
        }
        super.aiStep();
    }

    /** Undead override this: in daylight under open sky they catch fire. */
    protected boolean burnsInDaylight() {
        return false;
    }

    protected void serverAiStep() {
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        navigation.m_7638_();
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    /** Posts LivingChangeTargetEvent; a cancelled event keeps the old target. */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            target = event.getNewTarget();
        }
    }

    public void m_21530_() {
    }


    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** Each equipped item drops with its slot's chance (0.085 unless set). */
    @Override
    protected void dropEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_() && m_9236_().f_46441_.m_188501_() < dropChances.getOrDefault(slot, 0.085f)) {
                ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
                m_9236_().m_7967_(item);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }
}
