package net.dornelix.dayx.agent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Early agent started by EarlyAgentLoaderPlugin while mixins are set up, before any game class is
 * loaded, so it must not touch Minecraft or Forge classes. Log capture is disabled, so it opens no
 * console window and redirects no output: it only records that it started.
 */
public class DayXAgent {
    private static final Logger LOGGER = LogManager.getLogger("DayxApocalypse/Agent");

    public static void start() {
        LOGGER.info("[DayXAgent] Agent started (log capture disabled, no console window)");
    }
}
