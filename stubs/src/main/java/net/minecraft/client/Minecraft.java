package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

/** Stand-in of the game's Minecraft client: its screen, world presence, options and task queue. */
public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_;
    public final Gui f_91065_ = new Gui();
    public final Font f_91062_ = new Font();
    public final File f_91069_;
    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Fixed at 854 by 480 with GUI scale 2, whereas the game's follows the real window and the
     * scale option.
     */
    private final Window window = new Window(854, 480, 2);

    public Minecraft(File gameDirectory) {
        instance = this;
        f_91069_ = gameDirectory;
        f_91066_ = new Options(this, gameDirectory);
    }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }

    public ResourceManager m_91098_() { return new ResourceManager() {}; }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // A null screen stays null here even with no world, whereas the game then opens its title
        // screen.
        if (screen == null) return;
        KeyMapping.m_90847_();
        screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void m_6937_(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks, as the client does before each tick. */
    public void runAllTasks() { for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run(); }
}
