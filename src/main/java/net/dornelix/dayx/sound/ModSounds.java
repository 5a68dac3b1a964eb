/*
 * Registers one sound event, zombie_horde_warning in the dayx namespace, through a deferred
 * register that register attaches to the given event bus.
 */
package net.dornelix.dayx.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = 
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dayx");
    
    /// zombie_horde_warning sound (sound ID: zombie_horde_warning ensure sounds.json in assets/dayx is correct)
    public static final RegistryObject<SoundEvent> ZOMBIE_HORDE_WARNING = 
            SOUND_EVENTS.register("zombie_horde_warning", 
                    () -> SoundEvent.m_262824_(new ResourceLocation("dayx", "zombie_horde_warning")));
    
    /// register all sounds
    public static void register(IEventBus eventBus) {
        // The supplier passed to SOUND_EVENTS.register runs only after this call has hooked the
        // deferred register onto the bus and the registry event fires.
        SOUND_EVENTS.register(eventBus);
    }
}
