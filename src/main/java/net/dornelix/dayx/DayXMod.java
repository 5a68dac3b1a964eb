/*
 * Serves as the mod entry point. The constructor registers networking, items, menus, sounds and
 * config in that order, copies the config's structureSpawnRate into a system property, and
 * subscribes to the common setup event and game events. When the server starts, seven commands are
 * registered with its dispatcher. Two client-only nested classes run the periodic config change
 * check and bind the backpack screen and countdown overlay. The config must be registered before
 * getConfig is read, and the order of steps in the constructor ensures this.
 */
package net.dornelix.dayx;

import com.mojang.logging.LogUtils;

import net.dornelix.dayx.item.ModItems;
import net.dornelix.dayx.item.ModMenuTypes;
import net.dornelix.dayx.network.ModNetwork;
import net.dornelix.dayx.sound.ModSounds;
import net.dornelix.dayx.client.BackpackScreen;
import net.dornelix.dayx.client.ZombieHordeCountdownOverlay;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

// 模组入口类
@Mod(DayXMod.MODID) // 添加 mod_id 变量引用
public class DayXMod {
    // 模组 ID
    public static final String MODID = "dayx";
    // 日志记录器
    private static final Logger LOGGER = LogUtils.getLogger();
    
    // 设置headless模式为false
    static {
        // This runs once when the class loads, before the constructor, so any later AWT use in
        // this JVM sees headless set to false.
        System.setProperty("java.awt.headless", "false");
    }

    public DayXMod() {
        // The mod event bus is fetched first because the sound registration and the commonSetup
        // listener below need it.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 初始化网络通道
        ModNetwork.register();
        LOGGER.info("网络通道注册完成");

        // 注册物品
        ModItems.register();
        LOGGER.info("物品注册完成");
        
        // 注册容器类型
        ModMenuTypes.register();
        LOGGER.info("容器类型注册完成");
        
        // 注册自定义音效
        ModSounds.register(modEventBus);
        LOGGER.info("自定义音效注册完成");
        
        // 注册配置管理器
        ApocalypseConfigManager.register();
        LOGGER.info("配置管理器注册完成");
        
        // 设置CoreMod的结构生成配置
        try {
            // getConfig works only after ApocalypseConfigManager.register above, so this block
            // must stay after it. Any failure is logged as a warning and startup continues.
            net.dornelix.dayx.config.ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            if (config != null && config.enabled) {
                // The rate is written as a string under dayx.structureSpawnRate, and only when
                // config.enabled is true; otherwise the property keeps whatever value it had.
                System.setProperty("dayx.structureSpawnRate", String.valueOf(config.structureSpawnRate));
                LOGGER.info("Set CoreMod structureSpawnRate: {}", config.structureSpawnRate);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to set CoreMod config: {}", e.getMessage());
        }
        
        // 初始化配置变更监听器
        try {
            // A failure here only logs a warning, so the mod still loads without the listener.
            net.dornelix.dayx.config.ConfigChangeListener.initialize();
            LOGGER.info("配置变更监听器初始化完成");
        } catch (Exception e) {
            LOGGER.warn("配置变更监听器初始化失败: {}", e.getMessage());
        }

        // 注册我们想要监听的方法，对于模组总线上的事件。
        modEventBus.addListener(this::commonSetup);

        // 注册我们自己作为特定事件的服务器、生命周期和其他游戏事件的监听器。
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("模组初始化完成");
    }

    // 此方法是 commonSetup 事件类型的回调。它在双方都被调用，以便模组在启动时有机会执行设置。
    private void commonSetup(final FMLCommonSetupEvent event) {
        // 一些通用的设置代码
        LOGGER.info("HELLO FROM COMMON SETUP");
        // Common setup only logs messages here and initializes nothing.
        LOGGER.info("DIRT BLOCK >> {}", ForgeRegistries.BLOCKS.getKey(Blocks.f_50493_));
        LOGGER.info("模组通用设置完成");
    }

    /**
     * This method receives the event because the constructor registered this instance on
     * MinecraftForge.EVENT_BUS. Every command is registered on the dispatcher taken from the
     * event's server, and the dispatcher is fetched again for each call.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // 当服务器启动时执行某些操作
        LOGGER.info("HELLO from server starting");
        // 注册所有命令
        LevelCommand.register(event.getServer().m_129892_().m_82094_());
        GameCommand.register(event.getServer().m_129892_().m_82094_());
        SupplyDropCommand.register(event.getServer().m_129892_().m_82094_());
        ZombieHordeCommand.register(event.getServer().m_129892_().m_82094_());
        UndeadArmyCommand.register(event.getServer().m_129892_().m_82094_());
        AirstrikeCommand.register(event.getServer().m_129892_().m_82094_());
        ShopCommand.register(event.getServer().m_129892_().m_82094_());
    }

    // 您可以使用 EventBusSubscriber 自动注册类中所有标记为 @SubscribeEvent 的静态方法
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientModEvents {

        /**
         * ClientTickEvent fires in both a start and an end phase, and the END check limits the
         * work to one of them.
         */
        @SubscribeEvent
        public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
            // The null check skips ticks with no local player, such as on menus. The player's
            // f_19797_ counter then sets the 60-tick interval, so the check runs at 120 but not at
            // 121.
            if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && Minecraft.m_91087_().f_91074_ != null) {
                // 每60刻（约3秒）检查一次配置变更
                if (Minecraft.m_91087_().f_91074_.f_19797_ % 60 == 0) {
                    net.dornelix.dayx.config.ConfigChangeListener.checkConfigChange();
                }
            }
        }
    }

    // FMLClientSetupEvent 与 GUI 覆盖层注册事件在模组总线上发布
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModBusEvents {

        /**
         * Binding BACKPACK_CONTAINER to BackpackScreen during client setup lets the client open
         * that menu type with this screen.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // 一些客户端设置代码
            LOGGER.info("HELLO FROM CLIENT SETUP");
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.m_91087_().m_91094_().m_92546_());
            // 绑定背包容器与其界面
            MenuScreens.m_96206_(ModMenuTypes.BACKPACK_CONTAINER.get(), BackpackScreen::new);
            LOGGER.info("客户端设置完成");
        }

        /**
         * registerAboveAll places the countdown overlay above the other overlays, under the id
         * zombie_horde_countdown.
         */
        @SubscribeEvent
        public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
            // 注册尸潮倒计时覆盖层
            event.registerAboveAll("zombie_horde_countdown", new ZombieHordeCountdownOverlay());
        }
    }
}
