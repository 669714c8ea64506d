package com.mojang.logging;

import org.slf4j.*;

/** Stand-in of the game's LogUtils: an slf4j logger named after the caller. */
public class LogUtils {
    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
