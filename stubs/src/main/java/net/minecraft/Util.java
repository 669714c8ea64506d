package net.minecraft;

import java.io.File;
import java.net.URI;

/** Stand-in of the game's Util: opening a file or address prints it. */
public class Util {
    public static OS m_137581_() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        public void m_137644_(File file) {
            System.out.println("[open] " + file.getAbsolutePath());
        }

        public void m_137648_(URI uri) {
            System.out.println("[open] " + uri);
        }
    }
}
