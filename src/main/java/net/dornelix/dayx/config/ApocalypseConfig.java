/*
 * Holds every tunable setting of the mod as public fields with default values, stored and loaded
 * by AutoConfig under the config name "dayx". Each @ConfigEntry.Category places a field in a tab
 * of the generated settings screen, the Jankson @Comment text is the description saved next to it,
 * and @ConfigEntry.BoundedDiscrete gives an integer entry its slider range. The field name is the
 * key under which its value is stored, so renaming a field orphans any value already saved under
 * the old name. The only logic is validatePostLoad, which repairs deathPenaltyMode after a load.
 */
package net.dornelix.dayx.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;

/**
 * 末日生存模组配置类
 */
@Config(name = "dayx")
public class ApocalypseConfig implements ConfigData {
    
    /**
     * Unlike most integer entries here it has no slider bounds, and validatePostLoad does not
     * touch it, so whatever int the file holds is kept as is.
     */
    @ConfigEntry.Category("danger_level_mode")
    @Comment("游戏胜利所需的危险等级（也是指令可设置的最大值）")
    public int victoryDangerLevel = 100;
    @ConfigEntry.Category("general")
    @Comment("是否启用模组")
    public boolean enabled = true;
    
    /**
     * Kept as free text: validatePostLoad normalizes only deathPenaltyMode, so gameMode keeps the
     * exact case and spacing written in the file, and the two documented values are the literal
     * strings DANGER_LEVEL and ENDLESS_HORDE.
     */
    @ConfigEntry.Category("general")
    @Comment("游戏模式（DANGER_LEVEL：危险等级模式，ENDLESS_HORDE：无尽尸潮模式）")
    public String gameMode = "DANGER_LEVEL";

    /**
     * At the standard 20 ticks per second the default of 20 minutes is 1200 seconds, or 24000 game
     * ticks.
     */
    @ConfigEntry.Category("danger_level_mode")
    @Comment("危险等级升级所需时间（分钟）")
    public int levelUpTimeMinutes = 20; // 默认20分钟=1200秒
    
    @ConfigEntry.Category("general")
    @Comment("启用滞后实体清理功能")
    public boolean lagCleanupEnabled = true;
    
    /**
     * The slider runs from 10 to 300 seconds; the default of 60 seconds equals 1200 ticks between
     * passes.
     */
    @ConfigEntry.Category("general")
    @Comment("滞后实体清理间隔（秒，建议30-120秒）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 300)
    public int lagCleanupIntervalSeconds = 60;
    
    @ConfigEntry.Category("monster")
    @Comment("启用敌对实体AI节流优化（远离玩家的怪物减少AI计算，提升TPS）")
    public boolean aiOptimizationEnabled = true;

    /**
     * The five activation-range entries that follow all share the same 8 to 128 block slider; only
     * their defaults differ, being 48, 64, 32, 32 and 32 in order.
     */
    @ConfigEntry.Category("monster")
    @Comment("敌对生物激活距离（僵尸/尸壳/溺尸，默认48格）")
    @ConfigEntry.BoundedDiscrete(min = 8, max = 128)
    public int activationRangeZombie = 48;

    @ConfigEntry.Category("monster")
    @Comment("敌对生物激活距离（骷髅/流浪者/凋灵骷髅，默认64格）")
    @ConfigEntry.BoundedDiscrete(min = 8, max = 128)
    public int activationRangeSkeleton = 64;

    @ConfigEntry.Category("monster")
    @Comment("敌对生物激活距离（苦力怕，默认32格）")
    @ConfigEntry.BoundedDiscrete(min = 8, max = 128)
    public int activationRangeCreeper = 32;

    @ConfigEntry.Category("monster")
    @Comment("敌对生物激活距离（蜘蛛/洞穴蜘蛛，默认32格）")
    @ConfigEntry.BoundedDiscrete(min = 8, max = 128)
    public int activationRangeSpider = 32;

    @ConfigEntry.Category("monster")
    @Comment("敌对生物激活距离（其他怪物，默认32格）")
    @ConfigEntry.BoundedDiscrete(min = 8, max = 128)
    public int activationRangeOther = 32;

    /**
     * The four per-day growth entries are percentages rather than fractions, so 10.0 means a
     * factor of 0.10. None of them has bounds or a post-load check, and the defaults are 10.0,
     * 10.0, 0.0 and 5.0 for health, damage, speed and armor.
     */
    @ConfigEntry.Category("monster")
    @Comment("怪物每过一天增加的生命值百分比（例如：10.0 表示 10%）")
    public double monsterHealthIncrease = 10.0; // 10%

    @ConfigEntry.Category("monster")
    @Comment("怪物每过一天增加的攻击力百分比（例如：10.0 表示 10%）")
    public double monsterDamageIncrease = 10.0; // 10%

    @ConfigEntry.Category("monster")
    @Comment("怪物每过一天增加的速度百分比（例如：5.0 表示 5%）")
    public double monsterSpeedIncrease = 0.0;

    @ConfigEntry.Category("monster")
    @Comment("怪物每过一天增加的护甲值百分比（例如：5.0 表示 5%）")
    public double monsterArmorIncrease = 5.0; // 5%
    
    @ConfigEntry.Category("monster")
    @Comment("怪物白天刷新（启用后怪物在白天也能像夜晚一样生成）")
    public boolean monsterSpawnIgnoreLightDistance = true;
    
    @ConfigEntry.Category("monster")
    @Comment("怪物无视墙体追踪玩家的危险等级（0表示始终启用，-1表示禁用）")
    public int monsterWallHackLevel = 0; // 0=始终启用，-1=禁用，其他数值=达到该等级后启用
    
    @ConfigEntry.Category("monster")
    @Comment("怪物是否无视距离追踪玩家（启用后追踪距离为128格）")
    public boolean monsterIgnoreFollowDistance = true; // 是否无视追踪距离
    
    /**
     * A plain double with no bounds; by its description 1.0 matches vanilla, so the default of 5.0
     * already asks for five times the normal count.
     */
    @ConfigEntry.Category("monster")
    @Comment("怪物生成数量倍数（1.0为原版，5.0为5倍）")
    public double monsterSpawnMultiplier = 5.0; // 怪物生成数量倍数
    
    @ConfigEntry.Category("monster")
    @Comment("亡灵生物白天不会燃烧（僵尸、骷髅等）")
    public boolean undeadNoBurnInDaylight = true;

    
    /**
     * Several creeper features pair a boolean switch with an int danger-level field placed right
     * after it, such as creeperInstantExplode with creeperInstantExplodeLevel. The level fields
     * carry no bounds, and their descriptions use 0 to mean the feature applies from the start.
     */
    @ConfigEntry.Category("creeper")
    @Comment("启用苦力怕特殊改造")
    public boolean creeperEnabled = true;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕移动速度倍数（1.0为原版速度）")
    public double creeperSpeedMultiplier = 2.0;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕爆炸伤害倍数（0.5为一半伤害）")
    public double creeperExplosionDamageMultiplier = 1.0;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕遇到障碍物时自动爆炸")
    public boolean creeperObstacleDetonation = true;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕遇到障碍物时自动爆炸的触发危险等级（0表示立即启用）")
    public int creeperObstacleDetonationLevel = 0;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕是否瞬爆（无需预热时间，立即爆炸）")
    public boolean creeperInstantExplode = false;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕瞬爆的触发危险等级（0表示立即启用）")
    public int creeperInstantExplodeLevel = 0;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕非自爆死亡后是否原地爆炸（默认false）")
    public boolean creeperExplodeOnDeath = false;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕死亡爆炸的触发危险等级（0表示立即启用）")
    public int creeperExplodeOnDeathLevel = 0;
    
    /**
     * A whole percentage from 0 to 100: the default of 0 turns the lightning variant off, and 25
     * would mean roughly one creeper in four.
     */
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕自然生成为闪电苦力怕的概率（0-100%，0表示禁用）")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int creeperLightningSpawnChance = 0;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕无视重力飞行（启用后可以漂浮在空中）")
    public boolean creeperIgnoreGravity = false;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕自爆蓄力时无敌（无法被攻击）")
    public boolean creeperInvulnerableWhileCharging = false;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕蓄力无敌的触发危险等级（0表示立即启用）")
    public int creeperInvulnerableWhileChargingLevel = 0;
    
    /**
     * This switch and creeperInvulnerableWhileCharging are separate fields, each with its own
     * level threshold; nothing in this class ties one to the other.
     */
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕常态无敌（只有蓄力时才解除无敌，默认关闭）")
    public boolean creeperAlwaysInvulnerable = false;
    
    @ConfigEntry.Category("creeper")
    @Comment("苦力怕常态无敌的触发危险等级（0表示立即启用）")
    public int creeperAlwaysInvulnerableLevel = 0;
    
    // 生物攻击速度倍数配置
    @ConfigEntry.Category("monster")
    @Comment("骷髅攻击速度倍数（1.0为原版速度）")
    public double skeletonAttackSpeedMultiplier = 1.0;
    
    /**
     * These attack-speed entries, like the skeleton one above, are unbounded ratios where 1.0
     * keeps the vanilla rate; all four default to 1.0.
     */
    @ConfigEntry.Category("monster")
    @Comment("烈焰人攻击速度倍数（1.0为原版速度）")
    public double blazeAttackSpeedMultiplier = 1.0;
    
    @ConfigEntry.Category("monster")
    @Comment("恶魂攻击速度倍数（1.0为原版速度）")
    public double ghastAttackSpeedMultiplier = 1.0;
    
    @ConfigEntry.Category("monster")
    @Comment("潜影贝攻击速度倍数（1.0为原版速度）")
    public double shulkerAttackSpeedMultiplier = 1.0;
    
    /**
     * Only POINTS and RESET are accepted. validatePostLoad trims and upper-cases this text and
     * replaces null or any other value with POINTS, so " reset " becomes RESET while "none"
     * becomes POINTS.
     */
    @ConfigEntry.Category("danger_level_mode")
    @Comment("玩家死亡惩罚模式（POINTS：降低危险等级点数，RESET：重置计时器）")
    public String deathPenaltyMode = "POINTS";
    
    /**
     * Read only in POINTS mode according to its description; with the default of 1, a death at
     * danger level 12 would leave level 11.
     */
    @ConfigEntry.Category("danger_level_mode")
    @Comment("玩家死亡时怪物强化等级减少的数量（仅在POINTS模式下生效）")
    public int deathPenalty = 1;
    
    @ConfigEntry.Category("danger_level_mode")
    @Comment("开启游戏后所有玩家发光（使用实体渲染效果，非药水）")
    public boolean playerGlowEnabled = true;

    /**
     * Off by default, unlike most switches in this class.
     */
    @ConfigEntry.Category("player")
    @Comment("启用玩家间传送功能（即使作弊模式关闭也能使用/dayx_tp命令）")
    public boolean playerTeleportEnabled = false;
    
    /**
     * Piglins, zombified piglins, endermen and animals each pair an on/off switch with an
     * unbounded danger-level threshold, in the same switch-then-level order as the creeper
     * entries.
     */
    @ConfigEntry.Category("monster")
    @Comment("猪灵会主动攻击玩家（默认true）")
    public boolean piglinAggressiveToPlayer = true;
    
    @ConfigEntry.Category("monster")
    @Comment("猪灵主动攻击的触发危险等级（0表示立即启用）")
    public int piglinAggressiveLevel = 0;
    
    @ConfigEntry.Category("monster")
    @Comment("僵尸猪灵会主动攻击玩家（默认true）")
    public boolean zombifiedPiglinAggressiveToPlayer = true;
    
    @ConfigEntry.Category("monster")
    @Comment("僵尸猪灵主动攻击的触发危险等级（0表示立即启用）")
    public int zombifiedPiglinAggressiveLevel = 0;
    
    @ConfigEntry.Category("monster")
    @Comment("末影人会主动攻击玩家（默认false）")
    public boolean endermanAggressiveToPlayer = false;
    
    @ConfigEntry.Category("monster")
    @Comment("末影人主动攻击的触发危险等级（0表示立即启用）")
    public int endermanAggressiveLevel = 0;
    
    @ConfigEntry.Category("monster")
    @Comment("动物被攻击后会反击（默认true）")
    public boolean animalsRetaliate = true;
    
    @ConfigEntry.Category("monster")
    @Comment("动物反击的触发危险等级（0表示立即启用）")
    public int animalsRetaliateLevel = 0;
    
    /**
     * The three spawn chances are whole percentages from 0 to 100; the totem chance defaults to 1,
     * about one spawn in a hundred.
     */
    @ConfigEntry.Category("monster")
    @Comment("怪物生成时穿戴随机装备的概率（0-100%）")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int monsterRandomEquipmentChance = 0;
    
    @ConfigEntry.Category("monster")
    @Comment("怪物生成时获得随机正面效果的概率（0-100%）")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int monsterRandomPositiveEffectChance = 0;
    
    @ConfigEntry.Category("monster")
    @Comment("怪物生成时携带不死图腾的概率（0-100%，默认1%）")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int monsterTotemOfUndyingChance = 1;
    
    /**
     * Chance and count work per chunk by their descriptions; with the defaults of 50 and 1, about
     * half of all chunks would get one chest, and the count slider stops at 3.
     */
    @ConfigEntry.Category("general")
    @Comment("每个区块地面生成战利品箱子的概率（0-100%，0表示禁用，建议30-70%）")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int lootChestSpawnChance = 50;
    
    @ConfigEntry.Category("general")
    @Comment("每个区块生成的战利品箱子数量（1-3个，建议1个）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 3)
    public int lootChestCountPerChunk = 1;
    
    @ConfigEntry.Category("special_events")
    @Comment("危险等级提升时触发尸潮事件（默认启用）")
    public boolean zombieHordeEnabled = true;
    
    @ConfigEntry.Category("special_events")
    @Comment("尸潮事件是否加入随机事件列表（默认开启）\n仅在随机事件模式开启时生效")
    public boolean zombieHordeInRandomEvents = true;
    
    /**
     * A value of 2 fires a horde on every second level gain according to its description; the
     * slider allows 1 to 100.
     */
    @ConfigEntry.Category("special_events")
    @Comment("每多少级危险等级触发一次尸潮（1表示每次升级都触发，2表示每2级触发一次）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 100)
    public int zombieHordeTriggerInterval = 1;
    
    /**
     * Unbounded; its description makes 0 mean spawning continues until stopped by hand, so 0 is an
     * endless horde, not an empty one.
     */
    @ConfigEntry.Category("special_events")
    @Comment("尸潮持续时间（秒，0表示持续刷怪直到手动停止）")
    public int zombieHordeDurationSeconds = 60;
    
    @ConfigEntry.Category("special_events")
    @Comment("每波尸潮的刷怪数量（1-20个）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 20)
    public int zombieHordeWaveSize = 5;
    
    /**
     * 40 ticks is 2 seconds; at that spacing over the 60-second default duration there would be 30
     * waves of zombieHordeWaveSize 5, or 150 mobs.
     */
    @ConfigEntry.Category("special_events")
    @Comment("尸潮刷怪间隔（tick，20tick=1秒）")
    public int zombieHordeSpawnIntervalTicks = 40;
    
    /**
     * Has no slider bounds, unlike undeadArmySpawnRadius, which is held to 16 to 64 blocks.
     */
    @ConfigEntry.Category("special_events")
    @Comment("尸潮生成范围半径（方块）")
    public int zombieHordeSpawnRadius = 32;
    
    @ConfigEntry.Category("special_events")
    @Comment("尸潮是否生成其他模组的亡灵生物（true=包含所有模组，false=仅原版）")
    public boolean zombieHordeIncludeModUndead = false;
    
    // ========== 亡灵军团事件配置 ==========
    @ConfigEntry.Category("special_events")
    @Comment("启用亡灵军团事件（默认关闭）")
    public boolean undeadArmyEnabled = true;
    
    @ConfigEntry.Category("special_events")
    @Comment("触发亡灵军团所需的最低危险等级（默认10级）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 100)
    public int undeadArmyMinDangerLevel = 10;
    
    /**
     * The kill count slider runs from 10 to 1000, and the army also needs
     * undeadArmyMinDangerLevel, default 10, by its description.
     */
    @ConfigEntry.Category("special_events")
    @Comment("触发亡灵军团需要的击杀怪物数量（默认100）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 1000)
    public int undeadArmyKillThreshold = 100;
    
    /**
     * With a total of 20 and waves of 5 the army comes in four waves; 40 ticks apart, the last one
     * starts 6 seconds after the first.
     */
    @ConfigEntry.Category("special_events")
    @Comment("亡灵军团生成的怪物总数（默认20）")
    @ConfigEntry.BoundedDiscrete(min = 5, max = 100)
    public int undeadArmyTotalCount = 20;
    
    @ConfigEntry.Category("special_events")
    @Comment("亡灵军团每波生成数量（默认5）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 20)
    public int undeadArmyWaveSize = 5;
    
    @ConfigEntry.Category("special_events")
    @Comment("亡灵军团生成间隔（tick，默认40）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 200)
    public int undeadArmySpawnIntervalTicks = 40;
    
    @ConfigEntry.Category("special_events")
    @Comment("亡灵军团生成范围半径（方块，默认32）")
    @ConfigEntry.BoundedDiscrete(min = 16, max = 64)
    public int undeadArmySpawnRadius = 32;

    // ========== 物资空投事件配置 ==========
    @ConfigEntry.Category("special_events")
    @Comment("启用物资空投事件（正面事件，但会吸引怪物）")
    public boolean supplyDropEnabled = true;
    
    @ConfigEntry.Category("special_events")
    @Comment("物资空投是否加入随机事件列表（默认开启）\n仅在随机事件模式开启时生效")
    public boolean supplyDropInRandomEvents = true;
    
    @ConfigEntry.Category("special_events")
    @Comment("物资空投触发间隔（危险等级，每多少级触发一次）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 100)
    public int supplyDropTriggerInterval = 15;
    
    /**
     * Counted in minutes while supplyDropBeamDurationSeconds is in seconds: the defaults give 300
     * seconds for the drop against 60 for the beam.
     */
    @ConfigEntry.Category("special_events")
    @Comment("物资空投持续时间（分钟）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 30)
    public int supplyDropDurationMinutes = 5;
    
    @ConfigEntry.Category("special_events")
    @Comment("物资空投吸引怪物的范围半径（方块）")
    @ConfigEntry.BoundedDiscrete(min = 16, max = 128)
    public int supplyDropAttractRadius = 64;
    
    @ConfigEntry.Category("special_events")
    @Comment("空投信标光柱持续时间（秒，默认60秒）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 600)
    public int supplyDropBeamDurationSeconds = 60;
    
    @ConfigEntry.Category("special_events")
    @Comment("空投箱生成时是否生成守卫僵尸（默认true）")
    public boolean supplyDropSpawnGuards = true;
    
    /**
     * Up to 50 guards, placed within supplyDropGuardSpawnRadius blocks of the chest, which is held
     * to 5 to 30.
     */
    @ConfigEntry.Category("special_events")
    @Comment("空投箱守卫僵尸数量（默认20个）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 50)
    public int supplyDropGuardCount = 20;
    
    @ConfigEntry.Category("special_events")
    @Comment("空投箱守卫僵尸生成范围半径（方块，从箱子位置计算）")
    @ConfigEntry.BoundedDiscrete(min = 5, max = 30)
    public int supplyDropGuardSpawnRadius = 15;

    // ========== 空袭事件配置 ==========
    @ConfigEntry.Category("special_events")
    @Comment("启用空袭事件（默认开启）")
    public boolean airstrikeEnabled = true;
    
    @ConfigEntry.Category("special_events")
    @Comment("空袭事件是否加入随机事件列表（默认开启）\n仅在随机事件模式开启时生效")
    public boolean airstrikeInRandomEvents = true;
    
    /**
     * The airstrike needs both this minimum level and airstrikeTriggerInterval, with defaults of
     * 20 and 3.
     */
    @ConfigEntry.Category("special_events")
    @Comment("触发空袭所需的最低危险等级（默认20级）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 100)
    public int airstrikeMinDangerLevel = 20;
    
    @ConfigEntry.Category("special_events")
    @Comment("空袭发生间隔（危险等级，每多少级触发一次，默认3级）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 100)
    public int airstrikeTriggerInterval = 3;
    
    @ConfigEntry.Category("special_events")
    @Comment("空袭TNT生成密度（每个玩家周围生成的TNT数量，默认10个）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 50)
    public int airstrikeTntDensity = 10;
    
    @ConfigEntry.Category("special_events")
    @Comment("空袭每波TNT的轰炸间隔（秒，默认2秒）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 10)
    public int airstrikeWaveIntervalSeconds = 2;
    
    /**
     * At the defaults, 180 seconds with one wave every 2 seconds gives 90 waves of 10 TNT around
     * each player.
     */
    @ConfigEntry.Category("special_events")
    @Comment("空袭持续时间（秒，默认180秒 = 3分钟）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 600)
    public int airstrikeDurationSeconds = 180;
    
    @ConfigEntry.Category("special_events")
    @Comment("空袭TNT爆炸威力（默认4.0，与原版TNT一致。影响破坏范围和伤害）")
    public float airstrikeExplosionPower = 4.0f;
    
    @ConfigEntry.Category("special_events")
    @Comment("空袭是否破坏方块（默认false，设为true则破坏地形）")
    public boolean airstrikeDestroysBlocks = false;
    
    @ConfigEntry.Category("special_events")
    @Comment("空袭是否秒杀实体（默认false，设为true则直接秒杀）")
    public boolean airstrikeInstantKill = false;
    
    @ConfigEntry.Category("special_events")
    @Comment("空袭基础伤害值（仅在秒杀关闭时生效，默认50.0即25颗心）")
    public float airstrikeDamage = 50.0f;
    
    /**
     * A percent per danger level, not a factor: 5.0 adds 5 percent of airstrikeDamage for each
     * level according to its description.
     */
    @ConfigEntry.Category("special_events")
    @Comment("空袭危险等级增伤倍率（每级危险等级增加的伤害百分比，默认5.0表示每级+5%）")
    public float airstrikeDangerLevelDamageMultiplier = 5.0f;
    
    /**
     * When this mode is on, the InRandomEvents switches choose which events join the pool and
     * randomEventTriggerInterval sets the pace; when off, each event's own trigger interval
     * applies instead, per these descriptions.
     */
    @ConfigEntry.Category("special_events")
    @Comment("启用随机事件模式（默认开启）\n开启后，所有自然触发的随机事件将加入待选列表，按触发间隔轮流触发\n关闭后，各事件的单独触发间隔配置才会生效")
    public boolean randomEventModeEnabled = true;
    
    @ConfigEntry.Category("special_events")
    @Comment("随机事件触发间隔（危险等级，默认1级）\n每提升多少级危险等级触发一次随机事件（仅在随机事件模式开启时生效）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 20)
    public int randomEventTriggerInterval = 1;
    
    /**
     * Chooses between a uniform draw on every trigger and a cycle that uses each eligible event
     * once before any repeats; the default false selects the cycle.
     */
    @ConfigEntry.Category("special_events")
    @Comment("完全随机模式（默认关闭）\n开启后，每次从所有可触发事件中完全随机选择，概率均等\n关闭后，使用轮回机制：所有事件都触发过一次后才开始下一轮")
    public boolean randomEventFullyRandom = false;
    

    
    @ConfigEntry.Category("danger_level_mode")
    @Comment("⚠️ 此功能已被暂时禁用 ⚠️\n世界结构生成率倍数（0.1-1000.0，默认1.0）\n数值 < 1.0 = 结构更稀疏, 数值 > 1.0 = 结构更密集\n推荐值：10-50（明显密集）, 100-200（非常密集）, 500-1000（极端密集）\n⚠️ 注意：修改此配置后需要重启游戏才能生效\n⚠️ 当前状态：结构修改功能已禁用，此配置项无效")
    public double structureSpawnRate = 1.0;
    
    @ConfigEntry.Category("player")
    @Comment("开启游戏时是否给予玩家启示录背包（默认true）")
    public boolean giveBackpackOnStart = true;
    
    @ConfigEntry.Category("ui")
    @Comment("是否在屏幕显示危险等级")
    public boolean showDangerLevelCounter = true;
    
    @ConfigEntry.Category("ui")
    @Comment("启动游戏时是否显示模组日志窗口（默认true）")
    public boolean showLogWindow = true;
    
    @ConfigEntry.Category("ui")
    @Comment("危险等级显示的位置X坐标")
    public int dangerLevelCounterX = 10;
    
    @ConfigEntry.Category("ui")
    @Comment("危险等级显示的位置Y坐标")
    public int dangerLevelCounterY = 10;
    
    /**
     * The colour is kept as text in the #RRGGBB form the default shows; it is not parsed or
     * checked in this class.
     */
    @ConfigEntry.Category("ui")
    @Comment("危险等级显示的颜色")
    public String dangerLevelCounterColor = "#FFFFFF";
    
    @ConfigEntry.Category("shop")
    @Comment("启用商店系统（默认开启）")
    public boolean shopEnabled = true;
    
    @ConfigEntry.Category("shop")
    @Comment("击杀普通怪物获得的钱币数量")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int coinPerNormalKill = 1;
    
    /**
     * Coin rewards are whole numbers; the boss slider reaches 1000 against 100 for normal kills,
     * with defaults of 100 and 1.
     */
    @ConfigEntry.Category("shop")
    @Comment("击杀BOSS类怪物获得的钱币数量")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 1000)
    public int coinPerBossKill = 100;
    
    /**
     * Raw comma-separated text of entity ids; nothing in this class splits or checks it.
     */
    @ConfigEntry.Category("shop")
    @Comment("自定义BOSS实体白名单（用逗号分隔，例如：modid:boss1,modid:boss2）")
    public String customBossWhitelist = "";
    
    /**
     * Gun prices have no bounds; attachments default to 100 and each stack of ammo to 50.
     */
    @ConfigEntry.Category("tacz_integration")
    @Comment("手枪价格（默认500）")
    public int taczPistolPrice = 500;
    
    @ConfigEntry.Category("tacz_integration")
    @Comment("步枪价格（默认1000）")
    public int taczRiflePrice = 1000;
    
    @ConfigEntry.Category("tacz_integration")
    @Comment("狙击枪价格（默认1000）")
    public int taczSniperPrice = 1000;
    
    @ConfigEntry.Category("tacz_integration")
    @Comment("冲锋枪价格（默认1000）")
    public int taczSmgPrice = 1000;
    
    @ConfigEntry.Category("tacz_integration")
    @Comment("霰弹枪价格（默认1000）")
    public int taczShotgunPrice = 1000;
    
    @ConfigEntry.Category("tacz_integration")
    @Comment("机枪价格（默认1000）")
    public int taczMachineGunPrice = 1000;
    
    @ConfigEntry.Category("tacz_integration")
    @Comment("其他枪械价格（默认1000）")
    public int taczOtherGunPrice = 1000;
    
    @ConfigEntry.Category("tacz_integration")
    @Comment("配件价格（默认100）")
    public int taczAttachmentPrice = 100;
    
    @ConfigEntry.Category("tacz_integration")
    @Comment("弹药每组价格（默认50）\n注：弹药数量将根据每种弹药的最大堆叠上限自动设置")
    public int taczAmmoPrice = 50;
    
    /**
     * A percent per danger level, like the airstrike multiplier: 10.0 adds 10 percent gun damage
     * for each level.
     */
    @ConfigEntry.Category("tacz_integration")
    @Comment("TACZ枪械危险等级增伤倍率（每级危险等级增加的枪械伤害百分比，默认10.0表示每级+10%）")
    public float taczGunDangerLevelDamageMultiplier = 10.0f;
    
    /**
     * Per its description this only has effect when gameMode is ENDLESS_HORDE.
     */
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("启用无尽尸潮模式（在危险等级模式下无效，游戏模式需设为ENDLESS_HORDE）")
    public boolean endlessHordeEnabled = true;
    
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("每次尸潮的持续时间（秒，默认300秒=5分钟）")
    @ConfigEntry.BoundedDiscrete(min = 30, max = 3600)
    public int endlessHordeDurationSeconds = 300;
    
    /**
     * Duration and interval alternate: with defaults of 300 and 30 a new horde would begin every
     * 330 seconds, and an interval of 0 starts the next one at once.
     */
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("尸潮结束后的间隔时间（秒，默认30秒。设为0表示立即开始下一波）")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 600)
    public int endlessHordeIntervalSeconds = 30;
    
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("每波尸潮生成的怪物数量（默认20个）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 100)
    public int endlessHordeWaveSize = 20;
    
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("尸潮波次生成间隔（tick，默认40=2秒）")
    @ConfigEntry.BoundedDiscrete(min = 5, max = 200)
    public int endlessHordeSpawnIntervalTicks = 40;
    
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("尸潮生成范围半径（方块，默认30）")
    @ConfigEntry.BoundedDiscrete(min = 5, max = 100)
    public int endlessHordeSpawnRadius = 30;
    
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("尸潮包含其他模组的亡灵生物（默认关闭）")
    public boolean endlessHordeIncludeModUndead = false;
    
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("尸潮刷新点数量（每波同时在多个最暗位置刷新，默认3个）")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 10)
    public int endlessHordeSpawnPoints = 3;
    
    /**
     * The horde cap counts only living horde mobs and pauses spawning instead of removing any, per
     * its description; it is separate from hostileEntityLimit.
     */
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("尸潮怪物数量上限（存活尸潮怪物达到此数量时暂停刷新，默认200）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 1000)
    public int endlessHordeMobCap = 200;
    
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("尸潮刷新点变化间隔（秒，每隔多少秒重新计算最暗刷新位置，默认10秒）")
    @ConfigEntry.BoundedDiscrete(min = 3, max = 120)
    public int endlessHordeSpawnChangeInterval = 10;
    
    @ConfigEntry.Category("endless_horde_mode")
    @Comment("尸潮结束时清理上一波残留的怪物（防卡顿，默认关闭）")
    public boolean endlessHordeCleanupOnEnd = false;
    
    /**
     * The fixed limit acts only while this is true, and by its description the adaptive entries
     * below depend on it as well.
     */
    @ConfigEntry.Category("general")
    @Comment("启用敌对实体数量限制（超出上限时自动清除旧实体）")
    public boolean hostileEntityLimitEnabled = false;
    
    @ConfigEntry.Category("general")
    @Comment("敌对实体数量上限（超过此数量时停止生成并清除旧的敌对实体，Boss实体除外）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 5000)
    public int hostileEntityLimit = 200;
    
    @ConfigEntry.Category("general")
    @Comment("启用自适应敌对实体数量限制（根据服务器TPS自动调整上限，需先启用敌对实体数量限制）")
    public boolean adaptiveHostileLimitEnabled = false;
    
    /**
     * Held to 5 to 20 ticks per second, 20 being the normal server rate.
     */
    @ConfigEntry.Category("general")
    @Comment("目标TPS阈值（低于此值时自动降低敌对实体上限，范围5-20）")
    @ConfigEntry.BoundedDiscrete(min = 5, max = 20)
    public int adaptiveHostileLimitTargetTps = 15;
    
    /**
     * adaptiveHostileLimitMin defaults to 300 and adaptiveHostileLimitMax to 500, both above the
     * fixed hostileEntityLimit default of 200; their sliders are independent and validatePostLoad
     * does not compare them.
     */
    @ConfigEntry.Category("general")
    @Comment("自适应敌对实体数量下限（TPS过低时至少保留的数量，范围10-1000）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 1000)
    public int adaptiveHostileLimitMin = 300;
    
    @ConfigEntry.Category("general")
    @Comment("自适应敌对实体数量上限（TPS正常时最多保留的数量，范围10-5000）")
    @ConfigEntry.BoundedDiscrete(min = 10, max = 5000)
    public int adaptiveHostileLimitMax = 500;
    
    /**
     * The three performance switches that follow all default to true and carry no level
     * thresholds.
     */
    @ConfigEntry.Category("general")
    @Comment("启用寻路节点对象池（减少GC压力，默认开启）")
    public boolean nodePoolEnabled = true;
    
    @ConfigEntry.Category("general")
    @Comment("启用寻路算法优化（减少寻路计算开销，默认开启）")
    public boolean pathFinderOptimizationEnabled = true;
    
    @ConfigEntry.Category("general")
    @Comment("启用碰撞检测优化（减少实体碰撞箱计算，默认开启）")
    public boolean collisionSkipEnabled = true;
    
    /**
     * 配置加载后处理，确保数据一致性
     */
    public void validatePostLoad() {
        // 确保deathPenaltyMode不为空，如果为空则使用默认值
        if (deathPenaltyMode == null) {
            // validatePostLoad overrides the ConfigData hook that AutoConfig calls after reading
            // the file, so it runs on every load. A null value falls back to POINTS; otherwise the
            // text is trimmed before upper-casing so the exact string comparison works. For
            // example " points" becomes POINTS and "Reset" becomes RESET, while any other text
            // becomes POINTS. BoundedDiscrete ranges are not re-checked here.
            deathPenaltyMode = "POINTS";
        } else {
            // 统一转换为大写，确保配置值正确
            deathPenaltyMode = deathPenaltyMode.trim().toUpperCase();
            // 验证配置值是否有效
            if (!"POINTS".equals(deathPenaltyMode) && !"RESET".equals(deathPenaltyMode)) {
                // 如果配置值无效，使用默认值
                deathPenaltyMode = "POINTS";
            }
        }
    }
}
