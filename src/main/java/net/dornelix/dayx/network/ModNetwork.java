/*
 * Creates the mod's single SimpleChannel and registers each of the twelve packet types on it with
 * its encode, decode and handle functions. register has to run on both client and server before
 * packets flow, and each numeric id comes from registration order, so both sides must register the
 * same classes in the same sequence.
 */
package net.dornelix.dayx.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Each side advertises "1" and accepts the peer only if its version string equals that, so a
     * peer with another version, or without the channel, fails the handshake check.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Messages are routed on the wire under the channel name dayx:main.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("dayx", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids are handed out by post-increment, from 0 for EndlessHordeStatePacket to 11 for
        // ZombieHordeWarningSoundPacket; inserting a registration in the middle shifts every later
        // id.
        int packetId = 0;
        INSTANCE.registerMessage(packetId++, EndlessHordeStatePacket.class,
            EndlessHordeStatePacket::encode,
            EndlessHordeStatePacket::decode,
            EndlessHordeStatePacket::handle);
        INSTANCE.registerMessage(packetId++, DangerLevelSyncPacket.class,
            DangerLevelSyncPacket::encode,
            DangerLevelSyncPacket::decode,
            DangerLevelSyncPacket::handle);
        // GameInitProgressPacket and ConfigSyncPacket use instance encode and handle methods; the
        // unbound method references take the packet as their first argument, giving the same shape
        // the other classes meet with static methods.
        INSTANCE.registerMessage(packetId++, GameInitProgressPacket.class,
            GameInitProgressPacket::encode,
            GameInitProgressPacket::decode,
            GameInitProgressPacket::handle);
        INSTANCE.registerMessage(packetId++, ConfigSyncPacket.class,
            ConfigSyncPacket::encode,
            ConfigSyncPacket::decode,
            ConfigSyncPacket::handle);
        INSTANCE.registerMessage(packetId++, SupplyDropBeamPacket.class,
            SupplyDropBeamPacket::encode,
            SupplyDropBeamPacket::decode,
            SupplyDropBeamPacket::handle);
        INSTANCE.registerMessage(packetId++, OpenShopPacket.class,
            OpenShopPacket::encode,
            OpenShopPacket::decode,
            OpenShopPacket::handle);
        INSTANCE.registerMessage(packetId++, CoinChangePacket.class,
            CoinChangePacket::encode,
            CoinChangePacket::decode,
            CoinChangePacket::handle);
        INSTANCE.registerMessage(packetId++, PlayerCoinsSyncPacket.class,
            PlayerCoinsSyncPacket::encode,
            PlayerCoinsSyncPacket::decode,
            PlayerCoinsSyncPacket::handle);
        // No direction is given at registration, so direction depends on how each message is sent;
        // this one is handled on the server using the sender from its context.
        INSTANCE.registerMessage(packetId++, PurchaseItemPacket.class,
            PurchaseItemPacket::encode,
            PurchaseItemPacket::decode,
            PurchaseItemPacket::handle);
        INSTANCE.registerMessage(packetId++, SellItemPacket.class,
            SellItemPacket::encode,
            SellItemPacket::decode,
            SellItemPacket::handle);
        INSTANCE.registerMessage(packetId++, ZombieHordeCountdownPacket.class,
            ZombieHordeCountdownPacket::encode,
            ZombieHordeCountdownPacket::decode,
            ZombieHordeCountdownPacket::handle);
        INSTANCE.registerMessage(packetId++, ZombieHordeWarningSoundPacket.class,
            ZombieHordeWarningSoundPacket::encode,
            ZombieHordeWarningSoundPacket::decode,
            ZombieHordeWarningSoundPacket::handle);
    }
}
