// Stand-in for Forge NetworkHooks (no real host code): opens a menu: the server menu from the provider, then the client menu/screen through the client's opener.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

import java.util.function.Consumer;

public class NetworkHooks {
    /** What the client does when the server opens a menu for its player (set by the client host). */
    public interface ClientMenuOpener {
        void open(int windowId, AbstractContainerMenu serverMenu, Component title, FriendlyByteBuf extraData);
    }

    public static ClientMenuOpener clientOpener;
    private static int lastWindowId;

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        lastWindowId = lastWindowId % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(lastWindowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        if (clientOpener != null && player.f_8906_ != null && player.f_8906_.f_9742_.isLocal()) {
            clientOpener.open(lastWindowId, menu, provider.m_5446_(), extraData);
        }
    }
}
