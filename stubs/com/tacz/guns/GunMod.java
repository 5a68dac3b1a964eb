// Stand-in for the TACZ gun mod's GunMod (no real mod code): the mod "tacz" with its three items, its bullet and its creative tabs.
package com.tacz.guns;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.init.ModCreativeTabs;
import com.tacz.guns.item.IndexItem;
import com.tacz.guns.item.ModernKineticGunItem;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(GunMod.MOD_ID)
public class GunMod {
    public static final String MOD_ID = "tacz";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    /** One item for every gun (GunId tells them apart), one for all ammo (AmmoId), one for all attachments (AttachmentId). */
    public static final RegistryObject<Item> MODERN_KINETIC_GUN = ITEMS.register("modern_kinetic_gun",
            () -> new ModernKineticGunItem(ModCreativeTabs.GUN_IDS));
    public static final RegistryObject<Item> AMMO = ITEMS.register("ammo",
            () -> new IndexItem(64, "AmmoId", "Unknown ammo", ModCreativeTabs.AMMO_IDS));
    public static final RegistryObject<Item> ATTACHMENT = ITEMS.register("attachment",
            () -> new IndexItem(1, "AttachmentId", "Unknown attachment", ModCreativeTabs.ATTACHMENT_IDS));
    public static final EntityType<EntityKineticBullet> BULLET = EntityType.of("tacz:bullet", EntityKineticBullet::new,
            MobCategory.MISC, 0.1f, 0.1f);

    public GunMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        ModCreativeTabs.TABS.register(bus);
    }
}
