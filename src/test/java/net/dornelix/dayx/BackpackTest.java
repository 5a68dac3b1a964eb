/*
 * Drives a game session through console commands ("/dayx_game", "use", clicks, "esc", "relog",
 * "quit") and checks the backpack through the server player's inventory and through the open
 * BackpackContainer, read by reflection. Each test starts a session on a fresh temporary world,
 * and the restart test starts a second session on the same world to see what was saved. Helpers
 * turn slot indices into click coordinates on the 854x480 GUI.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;

import dayx.host.Session;
import net.dornelix.dayx.client.BackpackScreen;
import net.dornelix.dayx.item.BackpackContainer;
import net.dornelix.dayx.item.ModItems;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The apocalypse backpack: handed out once, opened with right-click, keeps what is put in it. */
class BackpackTest {
    @TempDir
    Path world;

    // The 176x222 panel is centred in the 854x480 GUI: its top left corner is at (339, 129).
    private static String backpackSlot(int i) {
        // Slots form an 18-pixel grid starting at x 347 and y 147, and the +8 aims at a slot's
        // centre; slot 10 is column 1, row 1, so it clicks 373 173.
        return "click " + (347 + 18 * (i % 9) + 8) + " " + (147 + 18 * (i / 9) + 8);
    }

    private static String hotbarSlot(int i) {
        // The hotbar is one row at y 335; slot 2 clicks 347 + 36 + 8 = 391, 335.
        return "click " + (347 + 18 * i + 8) + " 335";
    }

    private static int backpacks(ServerPlayer player) {
        int n = 0;
        // Counts backpack items over every slot the inventory reports, so a second copy anywhere
        // is caught.
        for (int i = 0; i < player.getInventory().m_6643_(); i++) {
            if (player.getInventory().m_8020_(i).m_41720_() == ModItems.APOCALYPSE_BACKPACK.get()) n++;
        }
        return n;
    }

    private static BackpackContainer openMenu(Session s) throws Exception {
        // Reads the open screen's menu through reflection on AbstractContainerScreen's field
        // f_97732_; the cast fails if that menu is not a BackpackContainer.
        Field menu = AbstractContainerScreen.class.getDeclaredField("f_97732_");
        menu.setAccessible(true);
        return (BackpackContainer) menu.get(s.minecraft().screen);
    }

    @Test
    void oneBackpackAtGameStartAndAtFirstLoginNeverASecond() throws Exception {
        Session s = Session.start(world, false);
        try {
            // The inventory starts empty, so the single backpack counted next comes from the game
            // start.
            assertTrue(s.run("inv").contains("inventory empty"));
            s.run("/dayx_game true");
            assertEquals(1, backpacks(s.player()));
            s.run("/dayx_game false");
            // Turning the game off and on again, then relogging, must not hand out a second
            // backpack.
            s.run("/dayx_game true");
            s.run("relog");
            assertEquals(1, backpacks(s.player()));

            // A player joining later gets one at first login and none when joining again.
            s.run("join Alice");
            ServerPlayer alice = s.server().m_6846_().getPlayerByName("Alice");
            assertEquals(1, backpacks(alice));
            s.run("leave Alice");
            s.run("join Alice");
            assertEquals(1, backpacks(s.server().m_6846_().getPlayerByName("Alice")));
        } finally {
            s.close();
        }
    }

    @Test
    void useOpensTheBackpackMenuAndScreen() throws Exception {
        Session s = Session.start(world, false);
        try {
            s.run("/dayx_game true");
            assertTrue(s.run("use").contains("Used 1 dayx:apocalypse_backpack"));
            assertInstanceOf(BackpackScreen.class, s.minecraft().screen);
            // 54 backpack slots plus the player's 36 inventory slots.
            assertEquals(54 + 36, openMenu(s).f_38839_.size());
            String out = s.run("screen " + world.resolve("backpack.png"));
            assertTrue(out.contains("(screen BackpackScreen)") && out.contains("Inventory"), out);
            s.run("esc");
            assertEquals(null, s.minecraft().screen);
        } finally {
            s.close();
        }
    }

    @Test
    void movedStacksStayAfterClosingReopeningAndRestart() throws Exception {
        Session s = Session.start(world, false);
        try {
            s.run("/dayx_game true");
            s.run("give bread 10");
            s.run("give arrow 20");
            s.run("use");
            // Picks up the bread in hotbar slot 1 and drops it in backpack slot 0, then
            // shift-clicks the arrows in hotbar slot 2 so they go to the next free backpack slot,
            // 1.
            s.run(hotbarSlot(1));
            s.run(backpackSlot(0));
            s.run(hotbarSlot(2) + " shift");
            s.run("esc");
            Inventory inv = s.player().getInventory();
            assertTrue(inv.m_8020_(1).m_41619_() && inv.m_8020_(2).m_41619_());
            // The inv listing must show the saved item list, with bread in slot 0 and arrows in
            // slot 1, once the menu is closed.
            String saved = s.run("inv");
            assertTrue(saved.contains("Slot:0,id:\"minecraft:bread\",Count:10") && saved.contains("Slot:1,id:\"minecraft:arrow\",Count:20"), saved);

            s.run("use");
            assertEquals(Items.f_42412_, openMenu(s).m_38853_(1).m_7993_().m_41720_());
            // Shift-clicking the arrows back out before quitting; after the restart they are
            // expected in inventory slot 8 with all 20.
            s.run(backpackSlot(1) + " shift");
            s.run("quit");
        } finally {
            s.close();
        }
        // A second session on the same world directory sees only what "quit" saved.
        s = Session.start(world, false);
        try {
            assertEquals(1, backpacks(s.player()));
            assertEquals(20, s.player().getInventory().m_8020_(8).m_41613_());
            s.run("use");
            assertEquals(10, openMenu(s).m_38853_(0).m_7993_().m_41613_());
            assertTrue(openMenu(s).m_38853_(1).m_7993_().m_41619_());
        } finally {
            s.close();
        }
    }

    @Test
    void theOpenBackpackCannotBeMovedIntoItself() throws Exception {
        Session s = Session.start(world, false);
        try {
            s.run("/dayx_game true");
            s.run("give dayx:apocalypse_backpack");
            s.run("use");
            // Clicking and shift-clicking the held, open backpack in hotbar slot 0 must both be
            // refused: nothing ends up carried, and slot 0 still holds it.
            s.run(hotbarSlot(0));
            s.run(hotbarSlot(0) + " shift");
            BackpackContainer menu = openMenu(s);
            assertTrue(menu.m_142621_().m_41619_());
            assertEquals(ModItems.APOCALYPSE_BACKPACK.get(), s.player().getInventory().m_8020_(0).m_41720_());
            // The lock compares by identity: a second backpack moves like any item.
            s.run(hotbarSlot(1) + " shift");
            assertEquals(ModItems.APOCALYPSE_BACKPACK.get(), menu.m_38853_(0).m_7993_().m_41720_());
        } finally {
            s.close();
        }
    }

    @Test
    void fullInventoryDropsTheBackpackOnceAndOversizedContentsKeep54Slots() throws Exception {
        Session s = Session.start(world, false);
        try {
            // Filling all 36 slots with bread leaves no room, so the backpack handed out at game
            // start is dropped as an item entity; toggling the game again must not drop a second
            // one.
            for (int i = 0; i < 36; i++) {
                s.player().getInventory().m_6836_(i, new ItemStack(Items.f_42406_, 64));
            }
            s.run("/dayx_game true");
            s.run("/dayx_game false");
            s.run("/dayx_game true");
            assertEquals(0, backpacks(s.player()));
            // Starts as the empty stack; if no backpack entity is found, the drop count of 0 fails
            // the test first.
            ItemStack dropped = ItemStack.f_41583_;
            int drops = 0;
            for (Entity e : s.level().liveEntities()) {
                if (e instanceof ItemEntity item && item.m_32055_().m_41720_() == ModItems.APOCALYPSE_BACKPACK.get()) {
                    dropped = item.m_32055_();
                    drops++;
                }
            }
            assertEquals(1, drops);

            // Contents saved with 60 slots: the menu still has 54, slot 3 is kept, slot 59 is lost.
            CompoundTag contents = new CompoundTag();
            contents.m_128405_("Size", 60);
            ListTag items = new ListTag();
            contents.m_128365_("Items", items);
            for (int slot : new int[] {3, 59}) {
                // Each stack is saved as item NBT with a "Slot" tag added, the shape
                // ItemStackHandler reads from its "Items" list.
                CompoundTag item = new ItemStack(Items.f_42412_, 5).m_41739_(new CompoundTag());
                item.m_128405_("Slot", slot);
                items.add(item);
            }
            dropped.m_41784_().m_128365_("BackpackInventory", contents);
            // Puts the dropped backpack in slot 0 and selects it, so "use" opens it with the
            // crafted contents.
            s.player().getInventory().m_6836_(0, dropped);
            s.run("hold 0");
            s.run("use");
            BackpackContainer menu = openMenu(s);
            assertEquals(54, menu.getItemHandler().getSlots());
            assertEquals(5, menu.m_38853_(3).m_7993_().m_41613_());
        } finally {
            s.close();
        }
    }
}
