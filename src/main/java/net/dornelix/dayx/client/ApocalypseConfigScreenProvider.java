/*
 * Builds the Cloth Config settings screen for ApocalypseConfig. provide creates a ConfigBuilder
 * and opens all of its tabs first. It then adds one widget per config field, each seeded from the
 * passed object and writing back to the same field through a save consumer lambda. Because every
 * tab is created in one block before any entry is added, tab order is fixed by that block, while
 * entries within a tab appear in the order they are added. The TACZ tab and its entries exist only
 * when TaczIntegration.isTaczLoaded() returns true while provide runs, and the class keeps no
 * state between calls.
 */
package net.dornelix.dayx.client;

import java.util.Arrays;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.util.TaczIntegration;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Holds no fields, so one instance can serve any number of provide calls, and each call yields a
 * separate screen whose lambdas close over only the config object passed in that call.
 */
public class ApocalypseConfigScreenProvider {

    /**
     * Takes and stores nothing; every input the screen needs, the parent screen and the config
     * object, arrives later as arguments to provide.
     */
    public ApocalypseConfigScreenProvider() {
    }

    /**
     * Returns a fresh screen on each call; parent is the screen shown again when this one closes.
     * The entries write only into config, while the saving runnable saves the object held
     * by AutoConfig's holder for ApocalypseConfig. Edits therefore reach disk only when
     * config is that held instance.
     */
    public Screen provide(Screen parent, ApocalypseConfig config) {
        // The builder collects tabs and entries until build() at the end turns them into a Screen.
        // The saving runnable fetches the AutoConfig holder each time it runs instead of capturing
        // it here. When the player saves, Cloth Config calls every entry's save consumer and then
        // this runnable, so the field writes below land on the object before the holder is asked
        // to save. The title and every label pass a dotted key string through m_237115_, while
        // most tooltips pass ready text through m_237113_.
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(Component.m_237115_("text.autoconfig.dayx.title"))
            .setSavingRunnable(() -> AutoConfig.getConfigHolder(ApocalypseConfig.class).save());
        
        // 创建配置类别 - 游戏规则分为基础和子模式类别
        ConfigCategory generalCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.general"));
        // Each tab uses its own key string. getOrCreateCategory hands back the already created tab
        // when a key repeats, so reusing a key here would merge two groups into one tab instead of
        // adding a new one.
        ConfigCategory monsterCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.monster"));
        // The player tab is created third, so it stays third on screen even though its entries are
        // added well after the monster entries.
        ConfigCategory playerCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.player"));
        // The UI tab keeps fourth place for the same reason: position comes from creation order,
        // not from when its entries are added further down.
        ConfigCategory uiCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.ui"));
        // The shop tab is created before the optional TACZ tab and before the event and mode tabs,
        // so these five tabs hold the same places whether or not TACZ is present.
        ConfigCategory shopCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.shop"));
        
        // TACZ 集成类别 - 仅在 TACZ 加载时显示
        ConfigCategory taczCategory = null;
        // Read once and reused both for creating the tab and for filling it later, so the two
        // steps always agree within one call. A screen built while the check returns false has no
        // TACZ tab at all, and only a later provide call can add it.
        boolean taczLoaded = TaczIntegration.isTaczLoaded();
        if (taczLoaded) {
            // Created here, between shop and special events, so when present the TACZ tab sits in
            // that slot; when absent, every later tab moves up one place.
            taczCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.tacz_integration"));
        }
        
        // The special events tab follows the optional TACZ tab, so its position on screen depends
        // on the result of the TACZ check above.
        ConfigCategory specialEventsCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.special_events"));
        // The danger level tab is created second to last, so it stays near the end even though its
        // entries are added right after the general ones.
        ConfigCategory dangerLevelModeCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.danger_level_mode"));
        // The endless horde tab is created last and is therefore the final tab. The two strings
        // offered by the gameMode dropdown in the general tab share names with these last two
        // tabs.
        ConfigCategory endlessHordeModeCategory = builder.getOrCreateCategory(Component.m_237115_("text.autoconfig.dayx.category.endless_horde_mode"));
        
        // One entry builder serves every tab. setDefaultValue on each entry only sets what the
        // reset button restores. The value shown when the screen opens is always the one read from
        // config.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        
        // 添加配置项
        generalCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.enabled"), 
            config.enabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237115_("config.dayx.enabled.comment"))
        .setSaveConsumer(newValue -> config.enabled = newValue)
        .build());
        
        // The dropdown opens on config.gameMode as it stands and offers exactly two strings. The
        // chosen string is written back unchanged, with no enum conversion on this screen, and the
        // reset button restores DANGER_LEVEL. Unlike most entries it has no tooltip.
        generalCategory.addEntry(entryBuilder.startStringDropdownMenu(
            Component.m_237115_("text.autoconfig.dayx.option.gameMode"),
            config.gameMode
        )
        .setDefaultValue("DANGER_LEVEL")
        .setSelections(java.util.Arrays.asList("DANGER_LEVEL", "ENDLESS_HORDE"))
        .setSaveConsumer(newValue -> config.gameMode = newValue)
        .build());
        
        // A boolean toggle opens on the field's current value and passes the new boolean to its
        // consumer on save. From here on, the tooltip text is handed to m_237113_ as a literal
        // string rather than a key.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.lagCleanupEnabled"), 
            config.lagCleanupEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用滞后实体清理功能"))
        .setSaveConsumer(newValue -> config.lagCleanupEnabled = newValue)
        .build());
        
        // The slider can only produce whole numbers from 10 to 300, so a value saved from this
        // screen is never below 10 seconds or above 300; the reset button gives 60, near the
        // middle of the range.
        generalCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.lagCleanupIntervalSeconds"), 
            config.lagCleanupIntervalSeconds,
            10, 300
        )
        .setDefaultValue(60)
        .setTooltip(Component.m_237113_("滞后实体清理间隔（秒，建议30-120秒）"))
        .setSaveConsumer(newValue -> config.lagCleanupIntervalSeconds = newValue)
        .build());
        
        // The slider covers 0 to 100 inclusive, so both extremes can be saved; the reset button
        // gives 50.
        generalCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.lootChestSpawnChance"), 
            config.lootChestSpawnChance,
            0, 100
        )
        .setDefaultValue(50)
        .setTooltip(Component.m_237113_("战利品箱子生成概率（%，默认50%）"))
        .setSaveConsumer(newValue -> config.lootChestSpawnChance = newValue)
        .build());
        
        // Only 1, 2 or 3 can be picked, so this screen cannot save zero chests per chunk; the
        // reset button gives 1, the low end of the range.
        generalCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.lootChestCountPerChunk"), 
            config.lootChestCountPerChunk,
            1, 3
        )
        .setDefaultValue(1)
        .setTooltip(Component.m_237113_("每区块箱子数量（默认1个）"))
        .setSaveConsumer(newValue -> config.lootChestCountPerChunk = newValue)
        .build());
        
        // 性能优化设置
        generalCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§lTPS优化设置"))
            .build());
        
        // The underlined bold heading added just above is a text description entry; it has no
        // value and no save consumer, so it never changes config and only groups this toggle and
        // the next two visually.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.nodePoolEnabled"), 
            config.nodePoolEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用寻路节点对象池（减少GC压力，默认开启）"))
        .setSaveConsumer(newValue -> config.nodePoolEnabled = newValue)
        .build());
        
        // Nothing on this screen links one of the three optimisation switches to another, so any
        // combination of on and off can be saved.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.pathFinderOptimizationEnabled"), 
            config.pathFinderOptimizationEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用寻路算法优化（减少寻路计算开销，默认开启）"))
        .setSaveConsumer(newValue -> config.pathFinderOptimizationEnabled = newValue)
        .build());
        
        // Resets to true, like the other two toggles in this group; the field changes only when
        // the player saves the whole screen.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.collisionSkipEnabled"), 
            config.collisionSkipEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用碰撞检测优化（减少实体碰撞箱计算，默认开启）"))
        .setSaveConsumer(newValue -> config.collisionSkipEnabled = newValue)
        .build());
        
        // 敌对实体数量限制
        generalCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§l敌对实体数量限制"))
            .build());
        
        // Resets to false, so a reset switches the limit off while the count slider below keeps
        // its own reset value of 200. The slider stays editable and is saved whatever this toggle
        // shows.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.hostileEntityLimitEnabled"), 
            config.hostileEntityLimitEnabled
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("启用敌对实体数量限制（超出上限时自动清除旧实体）"))
        .setSaveConsumer(newValue -> config.hostileEntityLimitEnabled = newValue)
        .build());
        
        // The slider spans 10 to 5000 with reset 200. The count and the toggle above are written
        // independently, so the count is stored even while the toggle is off.
        generalCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.hostileEntityLimit"), 
            config.hostileEntityLimit,
            10, 5000
        )
        .setDefaultValue(200)
        .setTooltip(Component.m_237113_("敌对实体数量上限（超过此数量时停止生成并清除旧的敌对实体，Boss实体除外）"))
        .setSaveConsumer(newValue -> config.hostileEntityLimit = newValue)
        .build());
        
        // 自适应TPS调节
        generalCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§7自适应TPS调节（需启用上方限制）"))
            .build());
        
        // The screen sets no link between this toggle and hostileEntityLimitEnabled above; each is
        // saved on its own, so this one can be stored as on while the limit toggle is off.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.adaptiveHostileLimitEnabled"), 
            config.adaptiveHostileLimitEnabled
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("启用自适应敌对实体数量限制（根据服务器TPS自动调整上限）"))
        .setSaveConsumer(newValue -> config.adaptiveHostileLimitEnabled = newValue)
        .build());
        
        // Whole numbers from 5 to 20 only, reset 15; a fractional TPS target cannot be entered
        // here because startIntSlider yields an Integer.
        generalCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.adaptiveHostileLimitTargetTps"), 
            config.adaptiveHostileLimitTargetTps,
            5, 20
        )
        .setDefaultValue(15)
        .setTooltip(Component.m_237113_("目标TPS阈值（低于此值时自动降低敌对实体上限）"))
        .setSaveConsumer(newValue -> config.adaptiveHostileLimitTargetTps = newValue)
        .build());
        
        // The minimum slider spans 10 to 1000 with reset 300, while the maximum below spans 10 to
        // 5000 with reset 500. Each is saved to its own field as entered, so a minimum of 900 and
        // a maximum of 100 would both be stored as chosen.
        generalCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.adaptiveHostileLimitMin"), 
            config.adaptiveHostileLimitMin,
            10, 1000
        )
        .setDefaultValue(300)
        .setTooltip(Component.m_237113_("自适应敌对实体数量下限（TPS过低时至少保留的数量）"))
        .setSaveConsumer(newValue -> config.adaptiveHostileLimitMin = newValue)
        .build());
        
        // The upper bound of this slider matches the hostileEntityLimit slider at 5000; reset
        // gives 500, above the minimum's reset of 300.
        generalCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.adaptiveHostileLimitMax"), 
            config.adaptiveHostileLimitMax,
            10, 5000
        )
        .setDefaultValue(500)
        .setTooltip(Component.m_237113_("自适应敌对实体数量上限（TPS正常时最多保留的数量）"))
        .setSaveConsumer(newValue -> config.adaptiveHostileLimitMax = newValue)
        .build());
        
        // AI优化（推荐开启，显著提升TPS）
        generalCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.aiOptimizationEnabled"), 
            config.aiOptimizationEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用后远离玩家的怪物将减少AI计算频率，显著提升TPS。推荐开启"))
        .setSaveConsumer(newValue -> config.aiOptimizationEnabled = newValue)
        .build());
        
        // 危险等级模式
        dangerLevelModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.levelUpTimeMinutes"), 
            config.levelUpTimeMinutes
        )
        .setDefaultValue(20)
        .setTooltip(Component.m_237113_("危险等级升级所需时间（分钟）"))
        .setSaveConsumer(newValue -> config.levelUpTimeMinutes = newValue)
        .build());
        
        // A plain int field with no setMin or setMax, so the screen accepts any whole number the
        // player types, including 0 and negatives; reset gives 100.
        dangerLevelModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.victoryDangerLevel"), 
            config.victoryDangerLevel
        )
        .setDefaultValue(100)
        .setTooltip(Component.m_237115_("config.dayx.victoryDays.comment"))
        .setSaveConsumer(newValue -> config.victoryDangerLevel = newValue)
        .build());
        
        // Two choices, reset POINTS. The tooltip ties deathPenalty below to POINTS, but both
        // entries are always shown and both are saved whichever mode is picked.
        dangerLevelModeCategory.addEntry(entryBuilder.startStringDropdownMenu(
            Component.m_237115_("text.autoconfig.dayx.option.deathPenaltyMode"), 
            config.deathPenaltyMode
        )
        .setDefaultValue("POINTS")
        .setSelections(java.util.Arrays.asList("POINTS", "RESET"))
        .setTooltip(Component.m_237113_("玩家死亡惩罚模式（POINTS：降低危险等级点数，RESET：重置计时器）"))
        .setSaveConsumer(newValue -> config.deathPenaltyMode = newValue)
        .build());
        
        // A free int field with reset 1; its value is saved even while the dropdown above holds
        // RESET.
        dangerLevelModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.deathPenalty"), 
            config.deathPenalty
        )
        .setDefaultValue(1)
        .setTooltip(Component.m_237113_("玩家死亡时怪物强化等级减少的数量（仅在POINTS模式下生效）"))
        .setSaveConsumer(newValue -> config.deathPenalty = newValue)
        .build());
        
        // A toggle without a tooltip, reset true; it sits in the danger level tab but is saved
        // like any other field.
        dangerLevelModeCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.playerGlowEnabled"), 
            config.playerGlowEnabled
        )
        .setDefaultValue(true)
        .setSaveConsumer(newValue -> config.playerGlowEnabled = newValue)
        .build());
        
        // 结构生成（❌ 已禁用）
        dangerLevelModeCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.structureSpawnRate"), 
            config.structureSpawnRate
        )
        .setDefaultValue(1.0)
        .setTooltip(Component.m_237113_("⚠️ This feature is temporarily disabled ⚠️"))
        .setSaveConsumer(newValue -> config.structureSpawnRate = newValue)
        .build());
        
        // 无尽尸潮模式
        endlessHordeModeCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeEnabled"), 
            config.endlessHordeEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用无尽尸潮模式"))
        .setSaveConsumer(newValue -> config.endlessHordeEnabled = newValue)
        .build());
        
        // Seconds, reset 300, which is five minutes. As a free int field it also accepts 0 or
        // negative numbers.
        endlessHordeModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeDurationSeconds"), 
            config.endlessHordeDurationSeconds
        )
        .setDefaultValue(300)
        .setTooltip(Component.m_237113_("每次尸潮持续时间（秒）"))
        .setSaveConsumer(newValue -> config.endlessHordeDurationSeconds = newValue)
        .build());
        
        // Reset 30 seconds. The tooltip gives 0 a meaning of its own, starting the next wave at
        // once, so 0 is a meaningful entry here, and the field itself does not stop negative
        // numbers.
        endlessHordeModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeIntervalSeconds"), 
            config.endlessHordeIntervalSeconds
        )
        .setDefaultValue(30)
        .setTooltip(Component.m_237113_("尸潮结束后的间隔时间（秒，0=立即开始下一波）"))
        .setSaveConsumer(newValue -> config.endlessHordeIntervalSeconds = newValue)
        .build());
        
        // The number of mobs per wave, reset 20; as with the other int fields, the screen places
        // no upper or lower bound on it.
        endlessHordeModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeWaveSize"), 
            config.endlessHordeWaveSize
        )
        .setDefaultValue(20)
        .setTooltip(Component.m_237113_("每波尸潮生成的怪物数量"))
        .setSaveConsumer(newValue -> config.endlessHordeWaveSize = newValue)
        .build());
        
        // The unit here is ticks, not seconds: reset 40 ticks is 2 seconds at the 20 ticks per
        // second the tooltip states, so typing 100 would mean 5 seconds.
        endlessHordeModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeSpawnIntervalTicks"), 
            config.endlessHordeSpawnIntervalTicks
        )
        .setDefaultValue(40)
        .setTooltip(Component.m_237113_("尸潮波次生成间隔（tick，20tick=1秒）"))
        .setSaveConsumer(newValue -> config.endlessHordeSpawnIntervalTicks = newValue)
        .build());
        
        // Radius in blocks, reset 30. It is a separate field from zombieHordeSpawnRadius in the
        // special events tab, which resets to 32, so changing one leaves the other alone.
        endlessHordeModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeSpawnRadius"), 
            config.endlessHordeSpawnRadius
        )
        .setDefaultValue(30)
        .setTooltip(Component.m_237113_("尸潮生成范围半径（方块）"))
        .setSaveConsumer(newValue -> config.endlessHordeSpawnRadius = newValue)
        .build());
        
        // Number of spawn points per wave, reset 3; a free int field, so 0 or negative counts can
        // be saved.
        endlessHordeModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeSpawnPoints"), 
            config.endlessHordeSpawnPoints
        )
        .setDefaultValue(3)
        .setTooltip(Component.m_237113_("尸潮刷新点数量（每波同时在多个最暗位置刷新）"))
        .setSaveConsumer(newValue -> config.endlessHordeSpawnPoints = newValue)
        .build());
        
        // A cap on living horde mobs, reset 200. It is stored apart from hostileEntityLimit in the
        // general tab, and the screen does not compare the two.
        endlessHordeModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeMobCap"), 
            config.endlessHordeMobCap
        )
        .setDefaultValue(200)
        .setTooltip(Component.m_237113_("尸潮怪物数量上限（存活的尸潮怪物达到此数量时暂停刷新）"))
        .setSaveConsumer(newValue -> config.endlessHordeMobCap = newValue)
        .build());
        
        // Seconds, reset 10; the unit differs from endlessHordeSpawnIntervalTicks above, which is
        // counted in ticks, so equal numbers in the two fields mean different spans of time.
        endlessHordeModeCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeSpawnChangeInterval"), 
            config.endlessHordeSpawnChangeInterval
        )
        .setDefaultValue(10)
        .setTooltip(Component.m_237113_("刷新点变化间隔（秒，每隔多少秒重新计算最暗刷新位置）"))
        .setSaveConsumer(newValue -> config.endlessHordeSpawnChangeInterval = newValue)
        .build());
        
        // Resets to false, so by default this screen leaves the field off until the player turns
        // it on.
        endlessHordeModeCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeCleanupOnEnd"), 
            config.endlessHordeCleanupOnEnd
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("尸潮结束时清理上一波残留的怪物（防卡顿）"))
        .setSaveConsumer(newValue -> config.endlessHordeCleanupOnEnd = newValue)
        .build());
        
        // Resets to false; zombieHordeIncludeModUndead in the special events tab is a separate
        // field with its own entry and its own reset.
        endlessHordeModeCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.endlessHordeIncludeModUndead"), 
            config.endlessHordeIncludeModUndead
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("尸潮包含其他模组的亡灵生物"))
        .setSaveConsumer(newValue -> config.endlessHordeIncludeModUndead = newValue)
        .build());
        
        // A double field that accepts decimals. The tooltip reads 10.0 as 10 percent, so the value
        // is entered as a percent number rather than as a fraction such as 0.1.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.monsterHealthIncrease"), 
            config.monsterHealthIncrease
        )
        .setDefaultValue(10.0)
        .setTooltip(Component.m_237113_("怪物每过一天增加的生命值百分比（例如：10.0 表示 10%）"))
        .setSaveConsumer(newValue -> config.monsterHealthIncrease = newValue)
        .build());
        
        // Same percent form as health, reset 10.0; any double, including negatives, can be typed
        // and saved.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.monsterDamageIncrease"), 
            config.monsterDamageIncrease
        )
        .setDefaultValue(10.0)
        .setTooltip(Component.m_237113_("怪物每过一天增加的攻击力百分比（例如：10.0 表示 10%）"))
        .setSaveConsumer(newValue -> config.monsterDamageIncrease = newValue)
        .build());
        
        // Resets to 0.0, unlike health and damage, which reset to 10.0.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.monsterSpeedIncrease"), 
            config.monsterSpeedIncrease
        )
        .setDefaultValue(0.0)
        .setTooltip(Component.m_237113_("怪物每过一天增加的速度百分比（例如：5.0 表示 5%）"))
        .setSaveConsumer(newValue -> config.monsterSpeedIncrease = newValue)
        .build());
        
        // Resets to 5.0, half the health and damage reset values; entered as a percent number like
        // the three fields above.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.monsterArmorIncrease"), 
            config.monsterArmorIncrease
        )
        .setDefaultValue(5.0)
        .setTooltip(Component.m_237113_("怪物每过一天增加的护甲值百分比（例如：5.0 表示 5%）"))
        .setSaveConsumer(newValue -> config.monsterArmorIncrease = newValue)
        .build());
        
        // A toggle with reset true; the screen only flips and stores the boolean and applies
        // nothing to spawning itself.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.monsterSpawnIgnoreLightDistance"), 
            config.monsterSpawnIgnoreLightDistance
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("怪物白天刷新（启用后怪物在白天也能像夜晚一样生成）"))
        .setSaveConsumer(newValue -> config.monsterSpawnIgnoreLightDistance = newValue)
        .build());
        
        // The tooltip gives 0 and -1 special meanings. Since the int field has no bounds, both can
        // be typed, and so can values below -1.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.monsterWallHackLevel"), 
            config.monsterWallHackLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("怪物无视墙体追踪玩家的危险等级（0表示始终启用，-1表示禁用）"))
        .setSaveConsumer(newValue -> config.monsterWallHackLevel = newValue)
        .build());
        
        // Reset true. The 128 block range named in the tooltip is not set anywhere on this screen;
        // only the boolean is stored.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.monsterIgnoreFollowDistance"), 
            config.monsterIgnoreFollowDistance
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("怪物是否无视距离追踪玩家（启用后追踪距离为128格）"))
        .setSaveConsumer(newValue -> config.monsterIgnoreFollowDistance = newValue)
        .build());
        
        // A double multiplier with reset 5.0. The tooltip treats 1.0 as the unmodified count, so
        // 2.5 would mean two and a half times that count.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.monsterSpawnMultiplier"), 
            config.monsterSpawnMultiplier
        )
        .setDefaultValue(5.0)
        .setTooltip(Component.m_237113_("怪物生成数量倍数（1.0为原版，5.0为5倍）"))
        .setSaveConsumer(newValue -> config.monsterSpawnMultiplier = newValue)
        .build());
        
        // Resets to true; a plain boolean, stored when the screen is saved.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.undeadNoBurnInDaylight"), 
            config.undeadNoBurnInDaylight
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("亡灵生物白天不会燃烧（僵尸、骷髅等）"))
        .setSaveConsumer(newValue -> config.undeadNoBurnInDaylight = newValue)
        .build());
        
        // The four attack speed multipliers that start here share one pattern: a double field,
        // reset 1.0, which the tooltip names as the unmodified rate.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.skeletonAttackSpeedMultiplier"), 
            config.skeletonAttackSpeedMultiplier
        )
        .setDefaultValue(1.0)
        .setTooltip(Component.m_237113_("骷髅攻击速度倍数（1.0为原版速度）"))
        .setSaveConsumer(newValue -> config.skeletonAttackSpeedMultiplier = newValue)
        .build());
        
        // Same form as the skeleton multiplier; each of the four writes only its own field, so
        // changing one leaves the others as they were.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.blazeAttackSpeedMultiplier"), 
            config.blazeAttackSpeedMultiplier
        )
        .setDefaultValue(1.0)
        .setTooltip(Component.m_237113_("烈焰人攻击速度倍数（1.0为原版速度）"))
        .setSaveConsumer(newValue -> config.blazeAttackSpeedMultiplier = newValue)
        .build());
        
        // Reset 1.0; a value such as 2.0 is stored as typed, since double fields here set no
        // bounds.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.ghastAttackSpeedMultiplier"), 
            config.ghastAttackSpeedMultiplier
        )
        .setDefaultValue(1.0)
        .setTooltip(Component.m_237113_("恶魂攻击速度倍数（1.0为原版速度）"))
        .setSaveConsumer(newValue -> config.ghastAttackSpeedMultiplier = newValue)
        .build());
        
        // The last of the four multipliers, reset 1.0 like the others.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.shulkerAttackSpeedMultiplier"), 
            config.shulkerAttackSpeedMultiplier
        )
        .setDefaultValue(1.0)
        .setTooltip(Component.m_237113_("潜影贝攻击速度倍数（1.0为原版速度）"))
        .setSaveConsumer(newValue -> config.shulkerAttackSpeedMultiplier = newValue)
        .build());
        
        // Paired with piglinAggressiveLevel below. The toggle and the level are separate fields,
        // and the screen saves both whatever the other holds.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.piglinAggressiveToPlayer"), 
            config.piglinAggressiveToPlayer
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("猪灵会主动攻击玩家（默认true）"))
        .setSaveConsumer(newValue -> config.piglinAggressiveToPlayer = newValue)
        .build());
        
        // A level threshold with reset 0, which the tooltip reads as active from the start. The
        // same toggle plus level pairing repeats for zombified piglins, endermen, animals and
        // several creeper features below.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.piglinAggressiveLevel"), 
            config.piglinAggressiveLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("猪灵主动攻击的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.piglinAggressiveLevel = newValue)
        .build());
        
        // Reset true, like the piglin toggle above; its level field follows directly after it.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.zombifiedPiglinAggressiveToPlayer"), 
            config.zombifiedPiglinAggressiveToPlayer
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("僵尸猪灵会主动攻击玩家（默认true）"))
        .setSaveConsumer(newValue -> config.zombifiedPiglinAggressiveToPlayer = newValue)
        .build());
        
        // Reset 0; an unbounded int field, so negative levels can be saved too.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.zombifiedPiglinAggressiveLevel"), 
            config.zombifiedPiglinAggressiveLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("僵尸猪灵主动攻击的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.zombifiedPiglinAggressiveLevel = newValue)
        .build());
        
        // Resets to false, the only one of the three aggression toggles in this run that resets to
        // off.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.endermanAggressiveToPlayer"), 
            config.endermanAggressiveToPlayer
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("末影人会主动攻击玩家（默认false）"))
        .setSaveConsumer(newValue -> config.endermanAggressiveToPlayer = newValue)
        .build());
        
        // Reset 0, like the other level thresholds in this tab.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.endermanAggressiveLevel"), 
            config.endermanAggressiveLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("末影人主动攻击的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.endermanAggressiveLevel = newValue)
        .build());
        
        // Resets to true; paired with the retaliation level below in the same toggle plus level
        // pattern.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.animalsRetaliate"), 
            config.animalsRetaliate
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("动物被攻击后会反击（默认true）"))
        .setSaveConsumer(newValue -> config.animalsRetaliate = newValue)
        .build());
        
        // Reset 0, which the tooltip reads as active at once.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.animalsRetaliateLevel"), 
            config.animalsRetaliateLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("动物反击的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.animalsRetaliateLevel = newValue)
        .build());
        
        // 怪物随机装备概率
        monsterCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.monsterRandomEquipmentChance"), 
            config.monsterRandomEquipmentChance,
            0, 100
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("怪物生成时穿戴随机装备的概率（0-100%）"))
        .setSaveConsumer(newValue -> config.monsterRandomEquipmentChance = newValue)
        .build());
        
        // 怪物随机正面效果概率
        monsterCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.monsterRandomPositiveEffectChance"), 
            config.monsterRandomPositiveEffectChance,
            0, 100
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("怪物生成时获得随机正面效果的概率（0-100%）"))
        .setSaveConsumer(newValue -> config.monsterRandomPositiveEffectChance = newValue)
        .build());
        
        // 怪物携带图腾的概率
        monsterCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.monsterTotemOfUndyingChance"), 
            config.monsterTotemOfUndyingChance,
            0, 100
        )
        .setDefaultValue(1)
        .setTooltip(Component.m_237113_("怪物携带不死图腾的概率（0-100%，默认1%）"))
        .setSaveConsumer(newValue -> config.monsterTotemOfUndyingChance = newValue)
        .build());
        
        // 苦力怕特殊配置（使用注释行分组）
        monsterCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§l苦力怕特殊配置"))
            .build());
        
        // A master creeper toggle with reset true. Every creeper entry after it stays visible and
        // is saved whatever this toggle is set to.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.creeperEnabled"), 
            config.creeperEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用苦力怕特殊改造"))
        .setSaveConsumer(newValue -> config.creeperEnabled = newValue)
        .build());
        
        // Reset 2.0, twice the 1.0 the tooltip names as the unmodified speed.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.creeperSpeedMultiplier"), 
            config.creeperSpeedMultiplier
        )
        .setDefaultValue(2.0)
        .setTooltip(Component.m_237113_("苦力怕移动速度倍数（1.0为原版速度）"))
        .setSaveConsumer(newValue -> config.creeperSpeedMultiplier = newValue)
        .build());
        
        // Reset 1.0; by the tooltip 0.5 halves the damage, so the value scales rather than adds.
        monsterCategory.addEntry(entryBuilder.startDoubleField(
            Component.m_237115_("text.autoconfig.dayx.option.creeperExplosionDamageMultiplier"), 
            config.creeperExplosionDamageMultiplier
        )
        .setDefaultValue(1.0)
        .setTooltip(Component.m_237113_("苦力怕爆炸伤害倍数（0.5为一半伤害）"))
        .setSaveConsumer(newValue -> config.creeperExplosionDamageMultiplier = newValue)
        .build());
        
        // Reset true; paired with the level field that follows.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.creeperObstacleDetonation"), 
            config.creeperObstacleDetonation
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("苦力怕遇到障碍物时自动爆炸"))
        .setSaveConsumer(newValue -> config.creeperObstacleDetonation = newValue)
        .build());
        
        // Reset 0; a free int field like the other creeper level thresholds.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.creeperObstacleDetonationLevel"), 
            config.creeperObstacleDetonationLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("苦力怕遇到障碍物时自动爆炸的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.creeperObstacleDetonationLevel = newValue)
        .build());
        
        // Resets to false, so instant explosion is off after a reset.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.creeperInstantExplode"), 
            config.creeperInstantExplode
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("苦力怕是否瞬爆（无需预热时间，立即爆炸）"))
        .setSaveConsumer(newValue -> config.creeperInstantExplode = newValue)
        .build());
        
        // The level threshold for the toggle above, reset 0.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.creeperInstantExplodeLevel"), 
            config.creeperInstantExplodeLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("苦力怕瞬爆的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.creeperInstantExplodeLevel = newValue)
        .build());
        
        // Resets to false; paired with the death explosion level below.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.creeperExplodeOnDeath"), 
            config.creeperExplodeOnDeath
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("苦力怕非自爆死亡后是否原地爆炸（默认false）"))
        .setSaveConsumer(newValue -> config.creeperExplodeOnDeath = newValue)
        .build());
        
        // Reset 0, which the tooltip reads as active at once.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.creeperExplodeOnDeathLevel"), 
            config.creeperExplodeOnDeathLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("苦力怕死亡爆炸的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.creeperExplodeOnDeathLevel = newValue)
        .build());
        
        // A slider from 0 to 100 with reset 0, which the tooltip treats as off; values outside
        // that range cannot be chosen here.
        monsterCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.creeperLightningSpawnChance"), 
            config.creeperLightningSpawnChance,
            0, 100
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("苦力怕自然生成为闪电苦力怕的概率（0-100%，0表示禁用）"))
        .setSaveConsumer(newValue -> config.creeperLightningSpawnChance = newValue)
        .build());
        
        // Resets to false, so gravity stays unaffected until the player switches it on.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.creeperIgnoreGravity"), 
            config.creeperIgnoreGravity
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("苦力怕无视重力飞行（启用后可以漂浮在空中）"))
        .setSaveConsumer(newValue -> config.creeperIgnoreGravity = newValue)
        .build());
        
        // 苦力怕无敌系统
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.creeperInvulnerableWhileCharging"), 
            config.creeperInvulnerableWhileCharging
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("苦力怕自爆蓄力时无敌（无法被攻击）"))
        .setSaveConsumer(newValue -> config.creeperInvulnerableWhileCharging = newValue)
        .build());
        
        // The level for the charging invulnerability toggle above, reset 0.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.creeperInvulnerableWhileChargingLevel"), 
            config.creeperInvulnerableWhileChargingLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("苦力怕蓄力无敌的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.creeperInvulnerableWhileChargingLevel = newValue)
        .build());
        
        // Resets to false; it and the charging toggle above are saved as two separate booleans.
        monsterCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.creeperAlwaysInvulnerable"), 
            config.creeperAlwaysInvulnerable
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("苦力怕常态无敌（只有蓄力时才解除无敌，默认开启）"))
        .setSaveConsumer(newValue -> config.creeperAlwaysInvulnerable = newValue)
        .build());
        
        // Reset 0; the last creeper entry in the monster tab.
        monsterCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.creeperAlwaysInvulnerableLevel"), 
            config.creeperAlwaysInvulnerableLevel
        )
        .setDefaultValue(0)
        .setTooltip(Component.m_237113_("苦力怕常态无敌的触发危险等级（0表示立即启用）"))
        .setSaveConsumer(newValue -> config.creeperAlwaysInvulnerableLevel = newValue)
        .build());
        
        // 玩家配置
        playerCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.playerTeleportEnabled"), 
            config.playerTeleportEnabled
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("启用玩家间传送功能（即使作弊模式关闭也能使用/dayx_tp命令）"))
        .setSaveConsumer(newValue -> config.playerTeleportEnabled = newValue)
        .build());
        
        // Resets to true, while the teleport toggle above it resets to false.
        playerCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.giveBackpackOnStart"), 
            config.giveBackpackOnStart
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("开启游戏时是否给予玩家启示录背包（默认true）"))
        .setSaveConsumer(newValue -> config.giveBackpackOnStart = newValue)
        .build());
        
        // UI显示设置
        uiCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§lUI显示设置"))
            .build());
        
        // Resets to true; the counter's position and colour fields follow below.
        uiCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.showDangerLevelCounter"), 
            config.showDangerLevelCounter
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("是否在屏幕显示危险等级"))
        .setSaveConsumer(newValue -> config.showDangerLevelCounter = newValue)
        .build());
        
        // Resets to true; a separate boolean from the counter toggle above.
        uiCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.showLogWindow"), 
            config.showLogWindow
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启动游戏时是否显示模组日志窗口（默认true）"))
        .setSaveConsumer(newValue -> config.showLogWindow = newValue)
        .build());
        
        // A screen coordinate as a free int, reset 10. It is not limited to the window size, so
        // large or negative numbers are stored as typed.
        uiCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.dangerLevelCounterX"), 
            config.dangerLevelCounterX
        )
        .setDefaultValue(10)
        .setTooltip(Component.m_237113_("危险等级显示的位置X坐标"))
        .setSaveConsumer(newValue -> config.dangerLevelCounterX = newValue)
        .build());
        
        // The Y partner of the field above, also reset 10 and likewise unbounded.
        uiCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.dangerLevelCounterY"), 
            config.dangerLevelCounterY
        )
        .setDefaultValue(10)
        .setTooltip(Component.m_237113_("危险等级显示的位置Y坐标"))
        .setSaveConsumer(newValue -> config.dangerLevelCounterY = newValue)
        .build());
        
        // A free text field whose reset is the string #FFFFFF. The screen stores whatever is
        // typed, with no check that it forms a colour.
        uiCategory.addEntry(entryBuilder.startStrField(
            Component.m_237115_("text.autoconfig.dayx.option.dangerLevelCounterColor"), 
            config.dangerLevelCounterColor
        )
        .setDefaultValue("#FFFFFF")
        .setTooltip(Component.m_237113_("危险等级显示的颜色"))
        .setSaveConsumer(newValue -> config.dangerLevelCounterColor = newValue)
        .build());
        
        // 商店系统设置
        shopCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.shopEnabled"), 
            config.shopEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用商店系统（默认开启）"))
        .setSaveConsumer(newValue -> config.shopEnabled = newValue)
        .build());
        
        // A slider from 0 to 100 coins with reset 1. The boss reward below uses a wider 0 to 1000
        // slider with reset 100.
        shopCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.coinPerNormalKill"), 
            config.coinPerNormalKill,
            0, 100
        )
        .setDefaultValue(1)
        .setTooltip(Component.m_237113_("击杀普通怪物获得的钱币数量"))
        .setSaveConsumer(newValue -> config.coinPerNormalKill = newValue)
        .build());

        // The slider allows up to 1000, ten times the normal kill ceiling of 100; reset gives 100.
        shopCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.coinPerBossKill"), 
            config.coinPerBossKill,
            0, 1000
        )
        .setDefaultValue(100)
        .setTooltip(Component.m_237113_("击杀BOSS类怪物获得的钱币数量"))
        .setSaveConsumer(newValue -> config.coinPerBossKill = newValue)
        .build());
        
        // Entity IDs as one comma separated string; reset is the empty string. The text is stored
        // exactly as typed, spaces included, since no splitting or checking happens here.
        shopCategory.addEntry(entryBuilder.startStrField(
            Component.m_237115_("text.autoconfig.dayx.option.customBossWhitelist"), 
            config.customBossWhitelist
        )
        .setDefaultValue("")
        .setTooltip(Component.m_237113_("自定义BOSS实体白名单（用逗号分隔，例如：modid:boss1,modid:boss2）"))
        .setSaveConsumer(newValue -> config.customBossWhitelist = newValue)
        .build());
        
        // TACZ 集成配置（仅在 TACZ 加载时显示）
        if (taczLoaded && taczCategory != null) {
            // Both conditions guarding this block hold together, because taczCategory is assigned
            // only when taczLoaded is true. When they fail, none of the TACZ fields get an entry,
            // so saving leaves their values on config as they were.
            taczCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§lTACZ联动配置"))
                .build());
            
            // Prices are free int fields. The pistol resets to 500, while the rifle, sniper, SMG,
            // shotgun, machine gun and other gun prices reset to 1000.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczPistolPrice"), 
                config.taczPistolPrice
            )
            .setDefaultValue(500)
            .setTooltip(Component.m_237113_("手枪价格（默认500）"))
            .setSaveConsumer(newValue -> config.taczPistolPrice = newValue)
            .build());
            
            // Reset 1000; like every TACZ price field, any whole number, zero or negative
            // included, can be saved.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczRiflePrice"), 
                config.taczRiflePrice
            )
            .setDefaultValue(1000)
            .setTooltip(Component.m_237113_("步枪价格（默认1000）"))
            .setSaveConsumer(newValue -> config.taczRiflePrice = newValue)
            .build());
            
            // Reset 1000, the same as the rifle price above.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczSniperPrice"), 
                config.taczSniperPrice
            )
            .setDefaultValue(1000)
            .setTooltip(Component.m_237113_("狙击枪价格（默认1000）"))
            .setSaveConsumer(newValue -> config.taczSniperPrice = newValue)
            .build());
            
            // Reset 1000, like the other long gun prices.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczSmgPrice"), 
                config.taczSmgPrice
            )
            .setDefaultValue(1000)
            .setTooltip(Component.m_237113_("冲锋枪价格（默认1000）"))
            .setSaveConsumer(newValue -> config.taczSmgPrice = newValue)
            .build());
            
            // Reset 1000; each price writes only its own field.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczShotgunPrice"), 
                config.taczShotgunPrice
            )
            .setDefaultValue(1000)
            .setTooltip(Component.m_237113_("霰弹枪价格（默认1000）"))
            .setSaveConsumer(newValue -> config.taczShotgunPrice = newValue)
            .build());
            
            // Reset 1000, matching the other gun classes except the pistol.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczMachineGunPrice"), 
                config.taczMachineGunPrice
            )
            .setDefaultValue(1000)
            .setTooltip(Component.m_237113_("机枪价格（默认1000）"))
            .setSaveConsumer(newValue -> config.taczMachineGunPrice = newValue)
            .build());
            
            // Reset 1000; the catch-all price for guns outside the named classes, as the label key
            // suggests.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczOtherGunPrice"), 
                config.taczOtherGunPrice
            )
            .setDefaultValue(1000)
            .setTooltip(Component.m_237113_("其他枪械价格（默认1000）"))
            .setSaveConsumer(newValue -> config.taczOtherGunPrice = newValue)
            .build());
            
            // Attachments reset to 100, a tenth of the usual gun price.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczAttachmentPrice"), 
                config.taczAttachmentPrice
            )
            .setDefaultValue(100)
            .setTooltip(Component.m_237113_("配件价格（默认100）"))
            .setSaveConsumer(newValue -> config.taczAttachmentPrice = newValue)
            .build());
            
            // Reset 50 per stack. Its tooltip holds two sentences separated by a newline
            // character, the second about stack size.
            taczCategory.addEntry(entryBuilder.startIntField(
                Component.m_237115_("text.autoconfig.dayx.option.taczAmmoPrice"), 
                config.taczAmmoPrice
            )
            .setDefaultValue(50)
            .setTooltip(Component.m_237113_("弹药每组价格（默认50）\n注：弹药数量将根据每种弹药的最大堆叠上限自动设置"))
            .setSaveConsumer(newValue -> config.taczAmmoPrice = newValue)
            .build());
            
            // TACZ 枪械危险等级增伤配置
            taczCategory.addEntry(entryBuilder.startFloatField(
                Component.m_237115_("text.autoconfig.dayx.option.taczGunDangerLevelDamageMultiplier"), 
                config.taczGunDangerLevelDamageMultiplier
            )
            .setDefaultValue(10.0f)
            .setTooltip(Component.m_237113_("TACZ枪械危险等级增伤倍率（每级危险等级增加的枪械伤害百分比，默认10.0表示每级+10%）"))
            .setSaveConsumer(newValue -> config.taczGunDangerLevelDamageMultiplier = newValue)
            .build());
        }
        
        // 随机事件系统
        specialEventsCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§l随机事件系统"))
            .build());
        
        // Resets to true. Its tooltip describes how this switch decides whether the per-event
        // intervals further down take effect, but the screen shows and saves those intervals
        // either way.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.randomEventModeEnabled"), 
            config.randomEventModeEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用随机事件模式（默认开启）\n开启后，所有自然触发的随机事件将加入待选列表，按触发间隔轮流触发\n关闭后，各事件的单独触发间隔配置才会生效"))
        .setSaveConsumer(newValue -> config.randomEventModeEnabled = newValue)
        .build());
        
        // The slider keeps this interval between 1 and 20, reset 1, so it can never be saved as 0
        // from here, unlike the free int interval fields below.
        specialEventsCategory.addEntry(entryBuilder.startIntSlider(
            Component.m_237115_("text.autoconfig.dayx.option.randomEventTriggerInterval"), 
            config.randomEventTriggerInterval,
            1, 20
        )
        .setDefaultValue(1)
        .setTooltip(Component.m_237113_("随机事件触发间隔（危险等级，默认1级）\n每提升多少级危险等级触发一次随机事件（仅在随机事件模式开启时生效）"))
        .setSaveConsumer(newValue -> config.randomEventTriggerInterval = newValue)
        .build());
        
        // Resets to false; a plain boolean saved alongside the mode switch above, with no link
        // between the two on this screen.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.randomEventFullyRandom"), 
            config.randomEventFullyRandom
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("完全随机模式（默认开启）\n开启后，每次从所有可触发事件中完全随机选择，概率均等\n关闭后，使用轮回机制：所有事件都触发过一次后才开始下一轮"))
        .setSaveConsumer(newValue -> config.randomEventFullyRandom = newValue)
        .build());
        
        // A gray rule line that works as a divider between event groups; like the headings, it
        // holds no value and saves nothing.
        specialEventsCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§7━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━"))
            .build());
        
        // 僵尸尸潮事件
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.zombieHordeEnabled"), 
            config.zombieHordeEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用尸潮事件（默认开启）"))
        .setSaveConsumer(newValue -> config.zombieHordeEnabled = newValue)
        .build());
        
        // Resets to true; its tooltip says it matters only when random event mode is on, but the
        // screen stores it regardless.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.zombieHordeInRandomEvents"), 
            config.zombieHordeInRandomEvents
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("尸潮事件是否加入随机事件列表（默认开启）\n仅在随机事件模式开启时生效"))
        .setSaveConsumer(newValue -> config.zombieHordeInRandomEvents = newValue)
        .build());
        
        // A free int interval with reset 1; 0 or negative numbers can be typed, unlike the bounded
        // randomEventTriggerInterval slider.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.zombieHordeTriggerInterval"), 
            config.zombieHordeTriggerInterval
        )
        .setDefaultValue(1)
        .setTooltip(Component.m_237113_("尸潮发生间隔（危险等级，每多少级触发一次，默认1级）"))
        .setSaveConsumer(newValue -> config.zombieHordeTriggerInterval = newValue)
        .build());
        
        // Seconds, reset 60; a separate field from endlessHordeDurationSeconds in the endless
        // horde tab.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.zombieHordeDurationSeconds"), 
            config.zombieHordeDurationSeconds
        )
        .setDefaultValue(60)
        .setTooltip(Component.m_237113_("尸潮持续时间（秒，默认60秒）"))
        .setSaveConsumer(newValue -> config.zombieHordeDurationSeconds = newValue)
        .build());
        
        // Reset 5 mobs per wave, a quarter of the endless horde wave reset of 20.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.zombieHordeWaveSize"), 
            config.zombieHordeWaveSize
        )
        .setDefaultValue(5)
        .setTooltip(Component.m_237113_("每波尸潮生成的怪物数量（默认5个）"))
        .setSaveConsumer(newValue -> config.zombieHordeWaveSize = newValue)
        .build());
        
        // Ticks, reset 40, which is 2 seconds at 20 ticks per second; 60 would mean 3 seconds.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.zombieHordeSpawnIntervalTicks"), 
            config.zombieHordeSpawnIntervalTicks
        )
        .setDefaultValue(40)
        .setTooltip(Component.m_237113_("尸潮刷怪间隔（tick，默认40tick=2秒）"))
        .setSaveConsumer(newValue -> config.zombieHordeSpawnIntervalTicks = newValue)
        .build());
        
        // Blocks, reset 32; the endless horde radius is a different field with reset 30.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.zombieHordeSpawnRadius"), 
            config.zombieHordeSpawnRadius
        )
        .setDefaultValue(32)
        .setTooltip(Component.m_237113_("尸潮生成范围半径（格，默认32格）"))
        .setSaveConsumer(newValue -> config.zombieHordeSpawnRadius = newValue)
        .build());
        
        // Resets to false; independent of endlessHordeIncludeModUndead.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.zombieHordeIncludeModUndead"), 
            config.zombieHordeIncludeModUndead
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("尸潮包含其他模组亡灵生物（默认开启）"))
        .setSaveConsumer(newValue -> config.zombieHordeIncludeModUndead = newValue)
        .build());
        
        // Divider closing the zombie horde group before the next heading.
        specialEventsCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§7━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━"))
            .build());
        
        // 亡灵军队事件
        specialEventsCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§l亡灵军队事件"))
            .build());
        
        // Resets to true; the entries below belong to this event group.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.undeadArmyEnabled"), 
            config.undeadArmyEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用亡灵军队事件（默认开启）"))
        .setSaveConsumer(newValue -> config.undeadArmyEnabled = newValue)
        .build());
        
        // The minimum danger level, reset 10; free int, so any whole number is stored.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.undeadArmyMinDangerLevel"), 
            config.undeadArmyMinDangerLevel
        )
        .setDefaultValue(10)
        .setTooltip(Component.m_237113_("触发亡灵军队所需的最低危险等级（默认10级）"))
        .setSaveConsumer(newValue -> config.undeadArmyMinDangerLevel = newValue)
        .build());
        
        // Kill threshold, reset 100; the field places no lower bound on it.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.undeadArmyKillThreshold"), 
            config.undeadArmyKillThreshold
        )
        .setDefaultValue(100)
        .setTooltip(Component.m_237113_("触发亡灵军队所需击杀数（默认100个）"))
        .setSaveConsumer(newValue -> config.undeadArmyKillThreshold = newValue)
        .build());
        
        // Total army size, reset 20; saved independently of the wave size below, with no check
        // that one fits the other.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.undeadArmyTotalCount"), 
            config.undeadArmyTotalCount
        )
        .setDefaultValue(20)
        .setTooltip(Component.m_237113_("亡灵军队怪物总数（默认20个）"))
        .setSaveConsumer(newValue -> config.undeadArmyTotalCount = newValue)
        .build());
        
        // Mobs per wave, reset 5; any whole number can be stored.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.undeadArmyWaveSize"), 
            config.undeadArmyWaveSize
        )
        .setDefaultValue(5)
        .setTooltip(Component.m_237113_("亡灵军队每波生成数量（默认5个）"))
        .setSaveConsumer(newValue -> config.undeadArmyWaveSize = newValue)
        .build());
        
        // Ticks, reset 40, which is 2 seconds at 20 ticks per second.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.undeadArmySpawnIntervalTicks"), 
            config.undeadArmySpawnIntervalTicks
        )
        .setDefaultValue(40)
        .setTooltip(Component.m_237113_("亡灵军队生成间隔（tick，默认40tick=2秒）"))
        .setSaveConsumer(newValue -> config.undeadArmySpawnIntervalTicks = newValue)
        .build());
        
        // Blocks, reset 32, the same reset as the zombie horde radius, yet a separate field.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.undeadArmySpawnRadius"), 
            config.undeadArmySpawnRadius
        )
        .setDefaultValue(32)
        .setTooltip(Component.m_237113_("亡灵军队生成范围半径（格，默认32格）"))
        .setSaveConsumer(newValue -> config.undeadArmySpawnRadius = newValue)
        .build());
        
        // Divider closing the undead army group.
        specialEventsCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§7━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━"))
            .build());
        
        // 物资空投事件
        specialEventsCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§l物资空投事件"))
            .build());
        
        // Resets to true; the supply drop settings below share this group.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropEnabled"), 
            config.supplyDropEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用物资空投事件（默认开启）"))
        .setSaveConsumer(newValue -> config.supplyDropEnabled = newValue)
        .build());
        
        // Resets to true; its tooltip limits it to random event mode, but the screen saves it
        // either way.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropInRandomEvents"), 
            config.supplyDropInRandomEvents
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("物资空投是否加入随机事件列表（默认开启）\n仅在随机事件模式开启时生效"))
        .setSaveConsumer(newValue -> config.supplyDropInRandomEvents = newValue)
        .build());
        
        // Danger levels between drops, reset 15; a free int field.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropTriggerInterval"), 
            config.supplyDropTriggerInterval
        )
        .setDefaultValue(15)
        .setTooltip(Component.m_237113_("空投触发间隔（危险等级，每多少级触发一次，默认15级）"))
        .setSaveConsumer(newValue -> config.supplyDropTriggerInterval = newValue)
        .build());
        
        // Minutes, not seconds: reset 5 is 300 seconds, so the unit here differs from most
        // duration fields in this tab.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropDurationMinutes"), 
            config.supplyDropDurationMinutes
        )
        .setDefaultValue(5)
        .setTooltip(Component.m_237113_("空投持续时间（分钟，默认5分钟）"))
        .setSaveConsumer(newValue -> config.supplyDropDurationMinutes = newValue)
        .build());
        
        // Blocks, reset 64, twice the reset radius of the horde and army spawns.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropAttractRadius"), 
            config.supplyDropAttractRadius
        )
        .setDefaultValue(64)
        .setTooltip(Component.m_237113_("空投吸引怪物范围（格，默认64格）"))
        .setSaveConsumer(newValue -> config.supplyDropAttractRadius = newValue)
        .build());
        
        // Seconds, reset 60; stored apart from the drop duration above, which is in minutes.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropBeamDurationSeconds"), 
            config.supplyDropBeamDurationSeconds
        )
        .setDefaultValue(60)
        .setTooltip(Component.m_237113_("空投信标光柱持续时间（秒，默认60秒）"))
        .setSaveConsumer(newValue -> config.supplyDropBeamDurationSeconds = newValue)
        .build());
        
        // Resets to true; paired with the guard count and radius below, which are saved whatever
        // this holds.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropSpawnGuards"), 
            config.supplyDropSpawnGuards
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("空投箱生成守卫僵尸（默认开启）"))
        .setSaveConsumer(newValue -> config.supplyDropSpawnGuards = newValue)
        .build());
        
        // Reset 20 guards; free int.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropGuardCount"), 
            config.supplyDropGuardCount
        )
        .setDefaultValue(20)
        .setTooltip(Component.m_237113_("空投箱守卫僵尸数量（默认20个）"))
        .setSaveConsumer(newValue -> config.supplyDropGuardCount = newValue)
        .build());

        // Blocks, reset 15; it is stored apart from the attract radius above.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.supplyDropGuardSpawnRadius"), 
            config.supplyDropGuardSpawnRadius
        )
        .setDefaultValue(15)
        .setTooltip(Component.m_237113_("空投箱守卫僵尸生成范围（格，默认15格）"))
        .setSaveConsumer(newValue -> config.supplyDropGuardSpawnRadius = newValue)
        .build());
        
        // Divider closing the supply drop group.
        specialEventsCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§7━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━"))
            .build());
        
        // 空袭事件
        specialEventsCategory.addEntry(entryBuilder.startTextDescription(Component.m_237113_("§n§l空袭事件"))
            .build());
        
        // Resets to true; the airstrike settings below share this group.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeEnabled"), 
            config.airstrikeEnabled
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("启用空袭事件（默认开启）"))
        .setSaveConsumer(newValue -> config.airstrikeEnabled = newValue)
        .build());
        
        // Resets to true; stored whether or not random event mode is on.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeInRandomEvents"), 
            config.airstrikeInRandomEvents
        )
        .setDefaultValue(true)
        .setTooltip(Component.m_237113_("空袭事件是否加入随机事件列表（默认开启）\n仅在随机事件模式开启时生效"))
        .setSaveConsumer(newValue -> config.airstrikeInRandomEvents = newValue)
        .build());
        
        // Minimum danger level, reset 20, the highest minimum among the event groups on this tab.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeMinDangerLevel"), 
            config.airstrikeMinDangerLevel
        )
        .setDefaultValue(20)
        .setTooltip(Component.m_237113_("触发空袭所需的最低危险等级（默认20级）"))
        .setSaveConsumer(newValue -> config.airstrikeMinDangerLevel = newValue)
        .build());
        
        // Danger levels between airstrikes, reset 3; free int, so 0 can be typed.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeTriggerInterval"), 
            config.airstrikeTriggerInterval
        )
        .setDefaultValue(3)
        .setTooltip(Component.m_237113_("空袭发生间隔（危险等级，每多少级触发一次，默认3级）"))
        .setSaveConsumer(newValue -> config.airstrikeTriggerInterval = newValue)
        .build());
        
        // TNT count per player, reset 10.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeTntDensity"), 
            config.airstrikeTntDensity
        )
        .setDefaultValue(10)
        .setTooltip(Component.m_237113_("空袭TNT生成密度（每个玩家周围生成的TNT数量，默认10个）"))
        .setSaveConsumer(newValue -> config.airstrikeTntDensity = newValue)
        .build());
        
        // Seconds between waves, reset 2.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeWaveIntervalSeconds"), 
            config.airstrikeWaveIntervalSeconds
        )
        .setDefaultValue(2)
        .setTooltip(Component.m_237113_("空袭每波TNT的轰炸间隔（秒，默认2秒）"))
        .setSaveConsumer(newValue -> config.airstrikeWaveIntervalSeconds = newValue)
        .build());
        
        // Seconds, reset 180, which is 3 minutes; with waves every 2 seconds at reset, that spans
        // 90 wave intervals.
        specialEventsCategory.addEntry(entryBuilder.startIntField(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeDurationSeconds"), 
            config.airstrikeDurationSeconds
        )
        .setDefaultValue(180)
        .setTooltip(Component.m_237113_("空袭持续时间（秒，默认180秒 = 3分钟）"))
        .setSaveConsumer(newValue -> config.airstrikeDurationSeconds = newValue)
        .build());
        
        // A float field, reset 4.0f, which the tooltip equates with ordinary TNT power.
        specialEventsCategory.addEntry(entryBuilder.startFloatField(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeExplosionPower"), 
            config.airstrikeExplosionPower
        )
        .setDefaultValue(4.0f)
        .setTooltip(Component.m_237113_("空袭TNT爆炸威力（默认4.0，与原版TNT一致。影响破坏范围和伤害）"))
        .setSaveConsumer(newValue -> config.airstrikeExplosionPower = newValue)
        .build());
        
        // Resets to false, so a reset keeps terrain intact by the tooltip's account.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeDestroysBlocks"), 
            config.airstrikeDestroysBlocks
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("空袭是否破坏方块（默认false，设为true则破坏地形）"))
        .setSaveConsumer(newValue -> config.airstrikeDestroysBlocks = newValue)
        .build());
        
        // Resets to false; the damage value below applies per its tooltip only while this stays
        // off.
        specialEventsCategory.addEntry(entryBuilder.startBooleanToggle(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeInstantKill"), 
            config.airstrikeInstantKill
        )
        .setDefaultValue(false)
        .setTooltip(Component.m_237113_("空袭是否秒杀实体（默认false，设为true则直接秒杀）"))
        .setSaveConsumer(newValue -> config.airstrikeInstantKill = newValue)
        .build());
        
        // A float, reset 50.0f; at two health points per heart that is 25 hearts, as the tooltip
        // states.
        specialEventsCategory.addEntry(entryBuilder.startFloatField(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeDamage"), 
            config.airstrikeDamage
        )
        .setDefaultValue(50.0f)
        .setTooltip(Component.m_237113_("空袭基础伤害值（仅在秒杀关闭时生效，默认50.0即25颗心）"))
        .setSaveConsumer(newValue -> config.airstrikeDamage = newValue)
        .build());
        
        // Reset 5.0f, which the tooltip reads as 5 percent per danger level; this is a separate
        // field from the TACZ gun multiplier.
        specialEventsCategory.addEntry(entryBuilder.startFloatField(
            Component.m_237115_("text.autoconfig.dayx.option.airstrikeDangerLevelDamageMultiplier"), 
            config.airstrikeDangerLevelDamageMultiplier
        )
        .setDefaultValue(5.0f)
        .setTooltip(Component.m_237113_("空袭危险等级增伤倍率（每级危险等级增加的伤害百分比，默认5.0表示每级+5%）"))
        .setSaveConsumer(newValue -> config.airstrikeDangerLevelDamageMultiplier = newValue)
        .build());
        
        // Turns all tabs into one Screen and hands it back. Nothing reaches config until the
        // player saves on that screen, so closing without saving leaves every field as it was.
        return builder.build();
    }
}
