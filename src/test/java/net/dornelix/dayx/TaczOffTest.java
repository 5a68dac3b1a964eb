/*
 * Starts a Session with false, the default start without TACZ, and checks each TACZ entry point:
 * detection is off, the start output never mentions TACZ, and all id lists and TACZ shop items are
 * empty. A created gun stack is empty, no gun ids are scanned even after the shop opens, and
 * neither the shop nor the config screen shows a TACZ tab.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import dayx.host.Session;
import net.dornelix.dayx.shop.ShopItem;
import net.dornelix.dayx.shop.ShopScreen;
import net.dornelix.dayx.util.TaczGunClassifier;
import net.dornelix.dayx.util.TaczIntegration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Without the TACZ stand-in (the default start) every TACZ path stays off. */
class TaczOffTest {
    @TempDir
    Path world;

    @Test
    void withoutTaczEveryTaczPathStaysOff() throws Exception {
        Session s = Session.start(world, false);
        try {
            assertFalse(TaczIntegration.isTaczLoaded());
            assertFalse(s.startOutput().contains("TACZ"), s.startOutput());
            assertTrue(TaczIntegration.getAllGunIds().isEmpty() && TaczIntegration.getAllAmmoIds().isEmpty()
                && TaczIntegration.getAllAttachmentIds().isEmpty() && ShopItem.getTaczShopItems().isEmpty());
            assertTrue(TaczIntegration.createGunStack("tacz:ak47").m_41619_());
            s.run("/dayxshop");
            assertInstanceOf(ShopScreen.class, s.minecraft().screen);
            // Opening the shop must not start a gun scan when TACZ is absent.
            assertTrue(TaczGunClassifier.getScannedGunIds().isEmpty());
            assertFalse(s.run("screen " + world.resolve("shop.png")).contains("TACZ Shop"));
            // esc closes the shop first, so mods opens the config screen on its own.
            s.run("esc");
            s.run("mods");
            assertFalse(s.run("screen " + world.resolve("config.png")).contains("TACZ Integration"));
        } finally {
            s.close();
        }
    }
}
