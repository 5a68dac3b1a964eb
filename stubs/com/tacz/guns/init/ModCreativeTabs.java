// Stand-in for the TACZ gun mod's ModCreativeTabs (no real mod code): its creative tabs, holding the stand-in's one gun pack by kind.
package com.tacz.guns.init;

import com.tacz.guns.GunMod;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            new ForgeRegistry<CreativeModeTab>("minecraft:creative_mode_tab"), GunMod.MOD_ID);
    /** The ids the pack defines; every other id is unknown to the items. The gun tabs below fill GUN_IDS. */
    public static final List<String> GUN_IDS = new ArrayList<>();
    public static final List<String> AMMO_IDS = List.of("tacz:9mm", "tacz:45acp", "tacz:556x45", "tacz:762x39", "tacz:12g", "tacz:50bmg");
    public static final List<String> ATTACHMENT_IDS = List.of("tacz:sight_rmr_dot", "tacz:scope_vudu",
            "tacz:muzzle_silencer_ursus", "tacz:grip_rk0", "tacz:extended_mag_1");

    public static final RegistryObject<CreativeModeTab> GUN_PISTOL_TAB = guns("pistol", "Guns: Pistols", "tacz:glock_17", "tacz:deagle", "tacz:b93r");
    public static final RegistryObject<CreativeModeTab> GUN_RIFLE_TAB = guns("rifle", "Guns: Rifles", "tacz:ak47", "tacz:m4a1");
    public static final RegistryObject<CreativeModeTab> GUN_SNIPER_TAB = guns("sniper", "Guns: Snipers", "tacz:ai_awp");
    public static final RegistryObject<CreativeModeTab> GUN_SMG_TAB = guns("smg", "Guns: SMGs", "tacz:hk_mp5a5");
    public static final RegistryObject<CreativeModeTab> GUN_SHOTGUN_TAB = guns("shotgun", "Guns: Shotguns", "tacz:m870");
    public static final RegistryObject<CreativeModeTab> GUN_MG_TAB = guns("mg", "Guns: Machine Guns", "tacz:rpk");
    public static final RegistryObject<CreativeModeTab> GUN_OTHER_TAB = guns("other", "Guns: Others", "tacz:flare_gun");
    public static final RegistryObject<CreativeModeTab> AMMO_TAB = tab("ammo", "Ammo", GunMod.AMMO, "AmmoId", AMMO_IDS);
    public static final RegistryObject<CreativeModeTab> ATTACHMENT_TAB = tab("attachments", "Attachments", GunMod.ATTACHMENT,
            "AttachmentId", ATTACHMENT_IDS);

    private static RegistryObject<CreativeModeTab> guns(String name, String title, String... ids) {
        GUN_IDS.addAll(List.of(ids));
        return tab(name, title, GunMod.MODERN_KINETIC_GUN, "GunId", List.of(ids));
    }

    /** A tab listing one stack of {@code item} per id, the id stored under {@code key}. */
    private static RegistryObject<CreativeModeTab> tab(String name, String title, Supplier<Item> item, String key, List<String> ids) {
        return TABS.register(name, () -> new CreativeModeTab(Component.m_237113_(title), out -> {
            for (String id : ids) {
                ItemStack stack = new ItemStack(item.get());
                stack.m_41784_().m_128359_(key, id);
                out.add(stack);
            }
        }));
    }
}
