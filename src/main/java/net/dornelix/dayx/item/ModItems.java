/*
 * Holds the deferred item register for the "dayx" namespace and its one entry,
 * "apocalypse_backpack". The entry's supplier constructs an ApocalypseBackpackItem when the
 * register fires. register() must be called during mod setup; until it runs, APOCALYPSE_BACKPACK
 * cannot be resolved to an item.
 */
package net.dornelix.dayx.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 天启时代物品注册表
 * 
 * 目前包含：
 * 1. 天启背包 (Apocalypse Backpack)
 * 
 * 物品注册流程：
 * - 使用DeferredRegister确保物品在正确的时机注册到游戏中
 * - 通过静态字段提供对物品的便捷访问
 * - 在模组初始化时调用register()方法完成注册
 */
public class ModItems {
    // 物品注册器 - 负责管理所有物品的注册
    public static final DeferredRegister<Item> ITEMS = 
        DeferredRegister.create(ForgeRegistries.ITEMS, "dayx");
    
    // 天启背包物品
    public static final RegistryObject<Item> APOCALYPSE_BACKPACK = 
        ITEMS.register("apocalypse_backpack", ApocalypseBackpackItem::new);
    
    public static void register() {
        // 将物品注册器绑定到模组事件总线
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
