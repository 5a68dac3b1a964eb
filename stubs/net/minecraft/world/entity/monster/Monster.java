// Stand-in for Minecraft Monster (no real host code): only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

import net.minecraft.world.entity.PathfinderMob;

public class Monster extends PathfinderMob {
    public Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22281_, 2.0);
    }

    /** Hostile monsters look for the nearest player to attack. */
    @Override
    protected void registerGoals() {
        if (huntsPlayers()) {
            f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0));
            f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        }
    }

    protected boolean huntsPlayers() {
        return true;
    }
}
