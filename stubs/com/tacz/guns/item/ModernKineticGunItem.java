// Stand-in for the TACZ gun mod's ModernKineticGunItem (no real mod code): the gun item; a right click fires a bullet where the player looks.
package com.tacz.guns.item;

import com.tacz.guns.GunMod;
import com.tacz.guns.entity.EntityKineticBullet;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ModernKineticGunItem extends IndexItem {
    public ModernKineticGunItem(List<String> knownGuns) {
        super(1, "GunId", "Unknown gun", knownGuns);
    }

    /** Fires one bullet from the eyes along the look direction (the stand-in keeps no ammo count). */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        EntityKineticBullet bullet = new EntityKineticBullet(GunMod.BULLET, level);
        bullet.m_5602_(player);
        bullet.m_7678_(player.m_20185_(), player.m_20186_() + 1.62, player.m_20189_(), player.m_146908_(), player.m_146909_());
        double yaw = Math.toRadians(player.m_146908_());
        double pitch = Math.toRadians(player.m_146909_());
        double speed = EntityKineticBullet.SPEED;
        bullet.m_20334_(-Math.sin(yaw) * Math.cos(pitch) * speed, -Math.sin(pitch) * speed, Math.cos(yaw) * Math.cos(pitch) * speed);
        level.m_7967_(bullet);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }
}
