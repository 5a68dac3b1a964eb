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
    public static final List<String> AMMO_IDS = List.of("tacz:9mm", "tacz:45acp", "tacz:357mag", "tacz:50ae", "tacz:762x25",
            "tacz:556x45", "tacz:762x39", "tacz:308", "tacz:30_06", "tacz:58x42", "tacz:68x51fury", "tacz:46x30", "tacz:545x39",
            "tacz:338", "tacz:50bmg", "tacz:12g", "tacz:rpg_rocket", "tacz:40mm");
    public static final List<String> ATTACHMENT_IDS = List.of("tacz:sight_sro_dot", "tacz:sight_rmr_dot", "tacz:sight_552",
            "tacz:sight_uh1", "tacz:sight_exp3", "tacz:sight_coyote", "tacz:sight_t1", "tacz:sight_t2",
            "tacz:sight_acro_pistol", "tacz:sight_acro_rifle", "tacz:sight_fastfire_pistol", "tacz:sight_fastfire_rifle",
            "tacz:sight_deltapoint_pistol", "tacz:sight_deltapoint_rifle", "tacz:sight_okp7", "tacz:sight_srs_02",
            "tacz:sight_pk06_pistol", "tacz:sight_pk06_rifle", "tacz:scope_lpvo_1_6", "tacz:scope_vudu", "tacz:scope_elcan_4x",
            "tacz:scope_acog_ta31", "tacz:scope_hamr", "tacz:scope_standard_8x", "tacz:scope_contender", "tacz:scope_retro_2x",
            "tacz:scope_aug_default", "tacz:scope_mk5hd", "tacz:scope_1873_6x", "tacz:scope_qmk152",
            "tacz:muzzle_brake_cyclone_d2", "tacz:muzzle_brake_pioneer", "tacz:muzzle_brake_cthulhu", "tacz:muzzle_brake_trex",
            "tacz:muzzle_brake_timeless50", "tacz:muzzle_compensator_trident", "tacz:muzzle_silencer_ursus",
            "tacz:muzzle_silencer_phantom_s1", "tacz:muzzle_silencer_knight_qd", "tacz:muzzle_silencer_mirage",
            "tacz:muzzle_silencer_ptilopsis", "tacz:muzzle_silencer_vulture", "tacz:muzzle_brake_mastiff_sg",
            "tacz:muzzle_choke_sg", "tacz:muzzle_silencer_sg", "tacz:muzzle_duckbill_sg", "tacz:grip_magpul_afg_2",
            "tacz:grip_vertical_talon", "tacz:grip_vertical_military", "tacz:grip_vertical_ranger", "tacz:grip_osovets_black",
            "tacz:grip_rk0", "tacz:grip_rk6", "tacz:grip_rk1_b25u", "tacz:grip_cobra", "tacz:grip_td", "tacz:grip_se_5",
            "tacz:grip_cqr", "tacz:stock_sba3", "tacz:stock_carbon_bone_c5", "tacz:stock_tactical_ar", "tacz:stock_militech_b5",
            "tacz:stock_hk_slim_line", "tacz:stock_ak12", "tacz:stock_moe", "tacz:stock_ripstock", "tacz:stock_m4ss",
            "tacz:oem_stock_heavy", "tacz:oem_stock_light", "tacz:oem_stock_tactical", "tacz:stock_heavy_spas_12",
            "tacz:stock_tactical_spas_12", "tacz:extended_mag_1", "tacz:extended_mag_2", "tacz:extended_mag_3",
            "tacz:light_extended_mag_1", "tacz:light_extended_mag_2", "tacz:light_extended_mag_3", "tacz:sniper_extended_mag_1",
            "tacz:sniper_extended_mag_2", "tacz:sniper_extended_mag_3", "tacz:shotgun_extended_mag_1",
            "tacz:shotgun_extended_mag_2", "tacz:shotgun_extended_mag_3", "tacz:laser_compact", "tacz:laser_lopro",
            "tacz:laser_nightstick", "tacz:ammo_mod_fmj", "tacz:ammo_mod_he", "tacz:ammo_mod_hp", "tacz:ammo_mod_i",
            "tacz:ammo_mod_slug", "tacz:bayonet_6h3", "tacz:bayonet_m9");

    public static final RegistryObject<CreativeModeTab> GUN_PISTOL_TAB = guns("pistol", "Guns: Pistols", "tacz:glock_17",
            "tacz:glock_18", "tacz:m1911", "tacz:cz75", "tacz:deagle", "tacz:deagle_golden", "tacz:p320", "tacz:b93r");
    public static final RegistryObject<CreativeModeTab> GUN_RIFLE_TAB = guns("rifle", "Guns: Rifles", "tacz:ak47", "tacz:m4a1",
            "tacz:m16a1", "tacz:m16a4", "tacz:hk_g3", "tacz:sks_tactical", "tacz:scar_h", "tacz:scar_l", "tacz:hk416d",
            "tacz:mk14", "tacz:aug", "tacz:type_81", "tacz:qbz_95", "tacz:g36k", "tacz:spr15hb", "tacz:springfield1873",
            "tacz:qbz_191", "tacz:fn_fal");
    public static final RegistryObject<CreativeModeTab> GUN_SNIPER_TAB = guns("sniper", "Guns: Snipers", "tacz:ai_awp",
            "tacz:m95", "tacz:m107", "tacz:m700");
    public static final RegistryObject<CreativeModeTab> GUN_SMG_TAB = guns("smg", "Guns: SMGs", "tacz:hk_mp5a5", "tacz:ump45",
            "tacz:vector45", "tacz:p90", "tacz:uzi");
    public static final RegistryObject<CreativeModeTab> GUN_SHOTGUN_TAB = guns("shotgun", "Guns: Shotguns", "tacz:m870",
            "tacz:m1014", "tacz:db_long", "tacz:db_short", "tacz:aa12", "tacz:spas12");
    public static final RegistryObject<CreativeModeTab> GUN_MG_TAB = guns("mg", "Guns: Machine Guns", "tacz:m249", "tacz:rpk",
            "tacz:minigun", "tacz:fn_evolys");
    public static final RegistryObject<CreativeModeTab> GUN_RPG_TAB = guns("rpg", "Guns: RPGs", "tacz:rpg7", "tacz:m320");
    public static final RegistryObject<CreativeModeTab> GUN_OTHER_TAB = guns("other", "Guns: Others", "tacz:flare_gun",
            "tacz:timeless50");
    public static final RegistryObject<CreativeModeTab> AMMO_TAB = tab("ammo", "Ammo", GunMod.AMMO, "AmmoId", AMMO_IDS);
    public static final RegistryObject<CreativeModeTab> ATTACHMENT_TAB = tab("attachments", "Attachments", GunMod.ATTACHMENT,
            "AttachmentId", ATTACHMENT_IDS);

    private static RegistryObject<CreativeModeTab> guns(String name, String title, String... ids) {
        GUN_IDS.addAll(List.of(ids));
        return tab(name, title, GunMod.MODERN_KINETIC_GUN, "GunId", List.of(ids));
    }

    /** A tab listing one stack of {@code item} per id, the id stored under {@code key}. */
    private static RegistryObject<CreativeModeTab> tab(String name, String title, Supplier<Item> item, String key, List<String> ids) {
        // Each tab shows a fixed id list that is fixed when the class loads. The real mod fills
        // its tabs from the gun packs it has loaded at run time, so a pack added or removed there
        // changes the tab contents, which cannot happen here.
        return TABS.register(name, () -> new CreativeModeTab(Component.m_237113_(title), out -> {
            for (String id : ids) {
                ItemStack stack = new ItemStack(item.get());
                stack.m_41784_().m_128359_(key, id);
                out.add(stack);
            }
        }));
    }
}
