// Stand-in for Minecraft BuiltInLootTables (no real host code): the ids of the vanilla chest loot tables the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/**
 * Only chest table ids are declared here, each built directly. Minecraft's BuiltInLootTables also
 * has other tables, such as the fishing and gift ones, and registers every id in a set that all()
 * returns; this stub has no such set.
 */
public class BuiltInLootTables {
    public static final ResourceLocation f_78740_ = new ResourceLocation("minecraft", "chests/spawn_bonus_chest");
    public static final ResourceLocation f_78741_ = new ResourceLocation("minecraft", "chests/end_city_treasure");
    public static final ResourceLocation f_78742_ = new ResourceLocation("minecraft", "chests/simple_dungeon");
    public static final ResourceLocation f_78743_ = new ResourceLocation("minecraft", "chests/village/village_weaponsmith");
    public static final ResourceLocation f_78744_ = new ResourceLocation("minecraft", "chests/village/village_toolsmith");
    public static final ResourceLocation f_78745_ = new ResourceLocation("minecraft", "chests/village/village_armorer");
    public static final ResourceLocation f_78746_ = new ResourceLocation("minecraft", "chests/village/village_cartographer");
    public static final ResourceLocation f_78747_ = new ResourceLocation("minecraft", "chests/village/village_mason");
    public static final ResourceLocation f_78748_ = new ResourceLocation("minecraft", "chests/village/village_shepherd");
    public static final ResourceLocation f_78749_ = new ResourceLocation("minecraft", "chests/village/village_butcher");
    public static final ResourceLocation f_78750_ = new ResourceLocation("minecraft", "chests/village/village_fletcher");
    public static final ResourceLocation f_78751_ = new ResourceLocation("minecraft", "chests/village/village_fisher");
    public static final ResourceLocation f_78752_ = new ResourceLocation("minecraft", "chests/village/village_tannery");
    public static final ResourceLocation f_78753_ = new ResourceLocation("minecraft", "chests/village/village_temple");
    public static final ResourceLocation f_78754_ = new ResourceLocation("minecraft", "chests/village/village_desert_house");
    public static final ResourceLocation f_78755_ = new ResourceLocation("minecraft", "chests/village/village_plains_house");
    public static final ResourceLocation f_78756_ = new ResourceLocation("minecraft", "chests/village/village_taiga_house");
    public static final ResourceLocation f_78757_ = new ResourceLocation("minecraft", "chests/village/village_snowy_house");
    public static final ResourceLocation f_78758_ = new ResourceLocation("minecraft", "chests/village/village_savanna_house");
    public static final ResourceLocation f_78759_ = new ResourceLocation("minecraft", "chests/abandoned_mineshaft");
    public static final ResourceLocation f_78760_ = new ResourceLocation("minecraft", "chests/nether_bridge");
    public static final ResourceLocation f_78761_ = new ResourceLocation("minecraft", "chests/stronghold_library");
    public static final ResourceLocation f_78762_ = new ResourceLocation("minecraft", "chests/stronghold_crossing");
    public static final ResourceLocation f_78763_ = new ResourceLocation("minecraft", "chests/stronghold_corridor");
    public static final ResourceLocation f_78764_ = new ResourceLocation("minecraft", "chests/desert_pyramid");
    public static final ResourceLocation f_78686_ = new ResourceLocation("minecraft", "chests/jungle_temple");
    public static final ResourceLocation f_78687_ = new ResourceLocation("minecraft", "chests/jungle_temple_dispenser");
    public static final ResourceLocation f_78688_ = new ResourceLocation("minecraft", "chests/igloo_chest");
    public static final ResourceLocation f_78689_ = new ResourceLocation("minecraft", "chests/woodland_mansion");
    public static final ResourceLocation f_78690_ = new ResourceLocation("minecraft", "chests/underwater_ruin_small");
    public static final ResourceLocation f_78691_ = new ResourceLocation("minecraft", "chests/underwater_ruin_big");
    public static final ResourceLocation f_78692_ = new ResourceLocation("minecraft", "chests/buried_treasure");
    public static final ResourceLocation f_78693_ = new ResourceLocation("minecraft", "chests/shipwreck_map");
    public static final ResourceLocation f_78694_ = new ResourceLocation("minecraft", "chests/shipwreck_supply");
    public static final ResourceLocation f_78695_ = new ResourceLocation("minecraft", "chests/shipwreck_treasure");
    public static final ResourceLocation f_78696_ = new ResourceLocation("minecraft", "chests/pillager_outpost");
    public static final ResourceLocation f_78697_ = new ResourceLocation("minecraft", "chests/bastion_treasure");
    public static final ResourceLocation f_78698_ = new ResourceLocation("minecraft", "chests/bastion_other");
    public static final ResourceLocation f_78699_ = new ResourceLocation("minecraft", "chests/bastion_bridge");
    public static final ResourceLocation f_78700_ = new ResourceLocation("minecraft", "chests/bastion_hoglin_stable");
    public static final ResourceLocation f_78701_ = new ResourceLocation("minecraft", "chests/ruined_portal");
    public static final ResourceLocation f_230876_ = new ResourceLocation("minecraft", "chests/ancient_city");
    public static final ResourceLocation f_230877_ = new ResourceLocation("minecraft", "chests/ancient_city_ice_box");
}
