/*
 * Drives the coin shop end to end through a Session's console: slash commands, clicks at fixed
 * points of the 854x480 GUI, typed keys, screenshots whose returned text is searched, inventory
 * dumps and packets sent straight to the server. open() starts a session and clears coin
 * animations. It also sets player Dev's coins to 0, so every balance in a test counts from zero.
 * Assertions read chat and action-bar text, balances through PlayerShopData and inventory
 * listings. Each test closes its session in a finally block.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import dayx.host.Session;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.network.ModNetwork;
import net.dornelix.dayx.network.PurchaseItemPacket;
import net.dornelix.dayx.network.SellItemPacket;
import net.dornelix.dayx.shop.CoinChangeAnimation;
import net.dornelix.dayx.shop.PlayerShopData;
import net.dornelix.dayx.shop.ShopScreen;
import net.minecraft.commands.CommandSourceStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The coin shop through the start's console: open, browse, buy, sell, coins from kills, /dayxcoins. */
class ShopTest {
    // Points on the 854x480 GUI (scale 2): the first two list cells, the detail panel's + (buy and sell
    // views) and action button, the Sell tab and the search box.
    static final String CELL1 = "click 140 80", CELL2 = "click 230 80", PLUS_BUY = "click 640 150",
        PLUS_SELL = "click 640 168", ACTION = "click 612 280", SELL_TAB = "click 360 310", SEARCH = "click 520 50";

    @TempDir
    Path world;

    private Session open() throws Exception {
        Session s = Session.start(world, false);
        // Animations from an earlier test would otherwise show in the HUD, where frames are
        // searched for deltas such as ": -60".
        CoinChangeAnimation.clearAll();
        s.run("/dayxcoins set Dev 0");
        return s;
    }

    private String screen(Session s) {
        // Writes frame.png into the temporary world and returns the frame's text for the
        // assertions to search.
        return s.run("screen " + world.resolve("frame.png"));
    }

    @Test
    void shopCommandOpensTheShopScreen() throws Exception {
        Session s = open();
        try {
            s.run("/dayxshop");
            assertInstanceOf(ShopScreen.class, s.minecraft().screen);
            String frame = screen(s);
            // The buy list holds 11 entries, and the balance shows 0 after open().
            assertTrue(frame.contains("Coin Shop") && frame.contains("💰 0") && frame.contains("11 items"), frame);
        } finally {
            s.close();
        }
    }

    @Test
    void browsingFiltersByNameSwitchesListsAndShowsTheDetail() throws Exception {
        Session s = open();
        try {
            s.run("/dayxshop");
            s.run(SEARCH);
            s.run("type diamond");
            String frame = screen(s);
            assertTrue(frame.contains("5 items") && !frame.contains("Bread"), frame);
            // Seven backspaces remove the seven letters of "diamond", so the list is unfiltered
            // before switching tabs.
            for (int i = 0; i < 7; i++) s.run("key backspace");
            s.run(SELL_TAB);
            frame = screen(s);
            assertTrue(frame.contains("3 items") && frame.contains("Gunpowder") && frame.contains("> Sell"), frame);
            // Back to the buy list, where the first cell is Bread at 30 coins a unit.
            s.run("click 250 310");
            s.run(CELL1);
            s.run(PLUS_BUY);
            s.run(PLUS_BUY);
            // Quantity 1, plus twice, minus once gives 2: a total of 60, and with 0 coins the
            // remaining balance is -60.
            s.run("click 580 150"); // -
            frame = screen(s);
            assertTrue(frame.contains("Unit price: 30 coins") && frame.contains("Total price: 60 coins")
                && frame.contains("Remaining: -60 coins (not enough)"), frame);
            s.run(CELL1); // the same cell again clears the selection
            assertTrue(screen(s).contains("Click an item to view it"));
        } finally {
            s.close();
        }
    }

    @Test
    void buyingTakesCoinsGivesTheStacksAndSyncsShopAndHud() throws Exception {
        Session s = open();
        try {
            s.run("/dayx_game true");
            s.run("/dayxcoins add Dev 100");
            s.run("/dayxshop");
            s.run(CELL1);
            s.run(PLUS_BUY);
            // One plus makes 2 units at 30, so 60 coins. The 32 bread means 16 loaves per unit,
            // and 100 - 60 leaves 40.
            assertTrue(s.run(ACTION).contains("<Dev sees> Bought 2 x Bread for 60 coins."));
            assertEquals(40, PlayerShopData.getCoins(s.player()));
            assertTrue(s.run("inv").contains("32 minecraft:bread"));
            String frame = screen(s);
            assertTrue(frame.contains("💰 40") && frame.contains(": -60"), frame); // balance and HUD animation

            s.run("click 410 80"); // the bow, 60 coins
            s.run(PLUS_BUY);
            String refused = s.run(ACTION);
            // Two bows at 60 cost 120 against 40 coins, so the purchase is refused and neither
            // coins nor inventory change.
            assertTrue(refused.contains("[action bar] Not enough coins: costs 120, you have 40"), refused);
            assertEquals(40, PlayerShopData.getCoins(s.player()));
            assertFalse(s.run("inv").contains("minecraft:bow"));
        } finally {
            s.close();
        }
    }

    @Test
    void sellingTakesTheItemsAndPaysCoins() throws Exception {
        Session s = open();
        try {
            s.run("give gunpowder 10");
            s.run("/dayxshop");
            s.run(SELL_TAB);
            s.run(CELL1);
            s.run(PLUS_SELL);
            s.run(PLUS_SELL);
            // Two pluses make 3 units for 6 coins, so 2 coins each. Of the 10 gunpowder, 7 stay
            // after the sale.
            assertTrue(screen(s).contains("Total income: 6 coins"));
            assertTrue(s.run(ACTION).contains("<Dev sees> Sold 3 x Gunpowder for 6 coins."));
            assertTrue(s.run("inv").contains("7 minecraft:gunpowder"));
            assertEquals(6, PlayerShopData.getCoins(s.player()));

            s.run(CELL2); // a totem, which the player does not hold
            String refused = s.run(ACTION);
            assertTrue(refused.contains("[action bar] You have none of this item"), refused);
            assertEquals(6, PlayerShopData.getCoins(s.player()));
        } finally {
            s.close();
        }
    }

    @Test
    void killsPayThePlayerTheWolfsOwnerAndTheShooter() throws Exception {
        Session s = open();
        try {
            s.run("/dayx_game true");
            s.run("summon zombie");
            s.run("attack zombie");
            // A zombie kill pays 1 coin; the wither then pays 100, for 101.
            assertEquals(1, PlayerShopData.getCoins(s.player()));
            s.run("summon wither");
            s.run("attack wither");
            assertEquals(101, PlayerShopData.getCoins(s.player()));
            String frame = screen(s);
            assertTrue(frame.contains("💰 101") && frame.contains(": +100") && frame.contains(": +1"), frame);

            s.run("summon wolf");
            s.run("tame wolf");
            s.run("summon zombie");
            s.run("attack zombie wolf");
            s.run("summon skeleton");
            s.run("attack skeleton bow");
            // The wolf's kill pays its owner and the bow kill pays the shooter, 1 each: 101 + 2 =
            // 103.
            assertEquals(103, PlayerShopData.getCoins(s.player()));
        } finally {
            s.close();
        }
    }

    @Test
    void coinsCommandSetsAddsPersistsAndRefusesBadAmounts() throws Exception {
        Session s = open();
        try {
            assertTrue(s.run("/dayxcoins set Dev 250").contains("Set the coins of Dev to 250 (was 0)"));
            assertTrue(s.run("/dayxcoins add Dev 5").contains("Gave Dev 5 coins (250 -> 255)"));
            // set accepts 0 as its lowest amount and add needs at least 1; a set without an amount
            // does not parse.
            assertTrue(s.run("/dayxcoins set Dev -5").contains("Integer must not be less than 0, found -5"));
            assertTrue(s.run("/dayxcoins add Dev 0").contains("Integer must not be less than 1, found 0"));
            assertTrue(s.run("/dayxcoins set Dev").contains("Unknown or incomplete command"));
            // A source at permission level 0 that is not the player; its add must leave the
            // balance at 255.
            var guest = new CommandSourceStack(s.server(), s.level(), null, s.player().m_20182_(), 0, "Guest");
            s.server().m_129892_().performPrefixedCommand(guest, "/dayxcoins add Dev 5");
            assertEquals(255, PlayerShopData.getCoins(s.player()));
        } finally {
            s.close();
        }
        // With the in-memory data dropped, a new session in the same world can only read 255 from
        // what was saved with the world.
        PlayerShopData.clearAll();
        s = Session.start(world, false);
        try {
            assertEquals(255, PlayerShopData.getCoins(s.player()));
        } finally {
            s.close();
        }
    }

    @Test
    void serverChecksEveryPacketItReceives() throws Exception {
        Session s = open();
        try {
            // A client that skips its own checks: the server refuses and takes nothing.
            ModNetwork.INSTANCE.sendToServer(new PurchaseItemPacket(6, 1, true));
            // Replies from the server show up in the output of the next console command, here inv.
            assertTrue(s.run("inv").contains("Not enough coins: you need 250 but have 0."));
            s.run("/dayxcoins set Dev 1000");
            // Quantity 0, a negative quantity, index 14 past the 11 entries, and a vast quantity
            // must all be refused. So must false, which selects the TACZ list, empty here. Coins
            // stay at 1000 and the inventory stays empty.
            ModNetwork.INSTANCE.sendToServer(new PurchaseItemPacket(0, 0, true));
            ModNetwork.INSTANCE.sendToServer(new PurchaseItemPacket(0, -3, true));
            ModNetwork.INSTANCE.sendToServer(new PurchaseItemPacket(14, 1, true));
            ModNetwork.INSTANCE.sendToServer(new PurchaseItemPacket(0, 100_000_000, true));
            ModNetwork.INSTANCE.sendToServer(new PurchaseItemPacket(0, 1, false)); // no TACZ list
            assertTrue(s.run("inv").contains("inventory empty"));
            assertEquals(1000, PlayerShopData.getCoins(s.player()));

            ModNetwork.INSTANCE.sendToServer(new SellItemPacket(11, 5, true));
            assertTrue(s.run("tick").contains("You have no such item to sell."));
            s.run("give gunpowder 4");
            // Asking to sell 10 while holding 4 sells the 4 held, at 2 coins each: 8, so 1000
            // becomes 1008.
            ModNetwork.INSTANCE.sendToServer(new SellItemPacket(11, 10, true));
            assertTrue(s.run("inv").contains("Sold 4 x Gunpowder for 8 coins."));
            assertEquals(1008, PlayerShopData.getCoins(s.player()));
            // Bread is bought 16 for 30 and sells back by that whole unit, not 30 a loaf.
            ModNetwork.INSTANCE.sendToServer(new PurchaseItemPacket(0, 1, true));
            ModNetwork.INSTANCE.sendToServer(new SellItemPacket(0, 16, true));
            String sold = s.run("inv");
            assertTrue(sold.contains("Sold 1 x Bread for 30 coins.") && sold.contains("inventory empty"), sold);
            // Buying costs 30 and selling the 16 loaves back returns 30, so the balance is back at
            // 1008.
            assertEquals(1008, PlayerShopData.getCoins(s.player()));
        } finally {
            s.close();
        }
    }

    @Test
    void aDisabledShopOpensNothingAndPaysNothing() throws Exception {
        Session s = open();
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        try {
            // The config object is shared by all tests, so the finally block turns the shop back
            // on.
            config.shopEnabled = false;
            assertTrue(s.run("/dayxshop").contains("商店系统已被禁用"));
            assertNull(s.minecraft().screen);
            assertTrue(s.run("/dayxcoins add Dev 5").contains("The shop system is disabled."));
            s.run("summon zombie");
            s.run("attack zombie");
            assertEquals(0, PlayerShopData.getCoins(s.player()));
        } finally {
            config.shopEnabled = true;
            s.close();
        }
    }
}
