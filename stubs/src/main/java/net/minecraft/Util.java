package net.minecraft;

import java.io.File;

/** Stand-in of the game's Util: opening a folder prints it. */
public class Util {
    /**
     * Always LINUX whatever the host, whereas the game's detects the running system.
     */
    public static OS m_137581_() { return OS.LINUX; }

    public enum OS {
        LINUX;

        public void m_137644_(File file) { System.out.println("[open] " + file.getAbsolutePath()); }
    }
}
