package com.mojang.logging;

import org.slf4j.*;

/** Stand-in of the game's LogUtils: an slf4j logger. */
public class LogUtils {
    /**
     * Always named minecraft here; the game's names it after the calling class.
     */
    public static Logger getLogger() { return LoggerFactory.getLogger("minecraft"); }
}
