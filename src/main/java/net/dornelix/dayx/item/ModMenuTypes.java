/*
 * Registers the backpack menu type under "dayx" through IForgeMenuType.create. Its factory
 * receives the window id, inventory and buffer and calls the buffer constructor of
 * BackpackContainer. register() attaches the register to the mod event bus and must run before any
 * BackpackContainer is constructed, because the constructor calls BACKPACK_CONTAINER.get().
 */
package net.dornelix.dayx.item;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 菜单类型注册
 */
public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = 
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dayx");
    
    public static final RegistryObject<MenuType<BackpackContainer>> BACKPACK_CONTAINER =
        MENU_TYPES.register("backpack_container", () -> 
            IForgeMenuType.create((windowId, inv, data) -> 
                new BackpackContainer(windowId, inv, data)));
    
    public static void register() {
        MENU_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
