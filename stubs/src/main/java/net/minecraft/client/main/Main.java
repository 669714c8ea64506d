package net.minecraft.client.main;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.blaze3d.platform.*;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.*;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The stand-in client: does the host's part for the mods on the classpath (the class folders
 * holding META-INF/mods.toml), then plays the game from typed input lines, one action a line; a
 * frame is drawn after each tick. Tests make one and call input() with the same lines.
 */
public class Main {
    private final Minecraft minecraft;
    private final EventBus modBus = new EventBus();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Set<String> namespaces = new LinkedHashSet<>(List.of("minecraft"));
    private int mouseX, mouseY, mouseButton;

    public Main(Path gameDirectory) throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Files.createDirectories(gameDirectory.resolve("config"));
        KeyMapping.clearAll();
        minecraft = new Minecraft(gameDirectory.toFile());
        List<Class<?>> mods = new ArrayList<>();
        for (Class<?> type : modClasses()) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && namespaces.add(mod.value())) mods.add(type);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Here every subscriber joins its bus before any mod is constructed; Forge constructs
            // each mod first and registers that mod's subscribers after it.
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : mods) type.getConstructor().newInstance();
        for (ModConfig config : ModLoadingContext.get().takeConfigs()) {
            CommentedFileConfig file = CommentedFileConfig.builder(gameDirectory.resolve("config/" + config.getFileName()),
                    TomlFormat.instance()).sync().preserveInsertionOrder().build();
            file.load();
            config.getSpec().setConfig(file);
        }
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
        minecraft.f_91066_.m_92140_();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        input("reload");
    }

    /**
     * Unlike the game's Main, which parses launch options and runs the render loop, this takes
     * only an optional game folder (run by default) and plays lines from standard input until quit
     * or the end of input.
     */
    public static void main(String[] args) throws Exception {
        Main client = new Main(Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath());
        System.out.println("Stand-in client ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!client.input(line)) break;
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    public Minecraft minecraft() { return minecraft; }

    /** Carries out one input line; false after quit. */
    public boolean input(String line) throws Exception {
        String[] words = line.strip().split("\\s+");
        String rest = line.strip().substring(words[0].length()).strip();
        Screen screen = minecraft.f_91080_;
        switch (words[0]) {
            case "" -> {
            }
            case "join", "leave" -> {
                minecraft.f_91073_ = words[0].equals("join") ? new ClientLevel() : null;
                minecraft.f_91074_ = words[0].equals("join") ? new LocalPlayer() : null;
                minecraft.m_91152_(null);
            }
            case "key" -> key(words);
            case "type" -> {
                for (char character : rest.toCharArray()) if (minecraft.f_91080_ != null) minecraft.f_91080_.m_5534_(character, 0);
            }
            case "click", "drag", "release", "scroll", "move" -> pointer(words, screen);
            case "tick" -> {
                for (int tick = rest.isEmpty() ? 1 : Integer.parseInt(rest); tick > 0; tick--) {
                    minecraft.runAllTasks();
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                    if (minecraft.f_91080_ != null) minecraft.f_91080_.m_86600_();
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                    frame();
                }
            }
            case "command" -> {
                try {
                    dispatcher.execute(rest.replaceFirst("^/", ""), new CommandSourceStack());
                } catch (CommandSyntaxException error) {
                    System.out.println("[chat] " + error.getMessage());
                }
            }
            case "controls" -> minecraft.m_91152_(new ControlsScreen(screen, minecraft.f_91066_));
            case "bind" -> bind(words[1], words[2]);
            case "reload" -> {
                Language.load(namespaces);
                for (PreparableReloadListener listener : reloadListeners) {
                    // Only ResourceManagerReloadListener instances are called here; the game
                    // reloads every registered PreparableReloadListener.
                    if (listener instanceof ResourceManagerReloadListener simple) simple.m_6213_(minecraft.m_91098_());
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(rest));
            case "screen" -> System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
            case "shot" -> {
                ImageIO.write(frame(), "png", new File(rest));
                System.out.println("[shot] " + new File(rest).getAbsolutePath());
            }
            case "quit" -> {
                return false;
            }
            default -> System.out.println("[input] unknown action: " + line);
        }
        return true;
    }

    /** key NAME [ctrl] [shift] [alt]: presses and releases a key, NAME as in GLFW_KEY_NAME. */
    private void key(String[] words) {
        int code = InputConstants.glfwCode(words[1]), modifiers = 0;
        for (int index = 2; index < words.length; index++) {
            int bit = List.of("shift", "ctrl", "alt").indexOf(words[index]);
            modifiers |= 1 << bit;
            InputConstants.DOWN.add(340 + bit);
        }
        InputConstants.Key key = InputConstants.m_84827_(code, 0);
        for (int action = 1; action >= 0; action--) {
            Screen screen = minecraft.f_91080_;
            // Here a press only reaches the screen or clicks the mapping, and a release reaches
            // neither; the game also sends the screen the release and marks mappings as held and
            // let go.
            if (screen != null && action == 1) screen.m_7933_(code, 0, modifiers);
            else if (screen == null && action == 1) KeyMapping.m_90835_(key);
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
        }
        InputConstants.DOWN.clear();
    }

    private void pointer(String[] words, Screen screen) {
        int x = Integer.parseInt(words[1]), y = Integer.parseInt(words[2]), dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (screen == null) return;
        switch (words[0]) {
            case "click" -> screen.m_6375_(x, y, mouseButton = words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "drag" -> screen.m_7979_(x, y, mouseButton, dx, dy);
            case "release" -> screen.m_6348_(x, y, mouseButton);
            case "scroll" -> screen.m_6050_(x, y, Double.parseDouble(words[3]));
        }
    }

    /** bind MAPPING KEYNAME: as the Key Binds screen does; NONE unbinds. */
    private void bind(String name, String keyName) {
        for (KeyMapping mapping : minecraft.f_91066_.f_92059_) {
            if (!mapping.m_90860_().equals(name)) continue;
            int code = InputConstants.glfwCode(keyName);
            InputConstants.Key key = code >= 0 ? InputConstants.m_84827_(code, 0) : InputConstants.f_84822_;
            mapping.setKeyModifierAndCode(KeyModifier.NONE, key);
            KeyMapping.m_90854_();
            minecraft.f_91066_.m_92169_();
        }
    }

    /** The frame: a plain world, the HUD unless an overlay handler cancels it, then the open screen. */
    public BufferedImage frame() {
        Window window = minecraft.m_91268_();
        BufferedImage image = new BufferedImage(window.m_85441_(), window.m_85442_(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, window.m_85449_());
        int width = window.m_85445_(), height = window.m_85446_();
        graphics.m_280509_(0, 0, width, height, minecraft.f_91073_ != null ? 0xFF7BA4DB : 0xFF202020);
        if (minecraft.f_91073_ != null) {
            graphics.m_280509_(0, height / 2, width, height, 0xFF5B8C3A);
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre())) {
                graphics.m_280509_(width / 2 - 91, height - 22, width / 2 + 91, height, 0xC0000000);
            }
        }
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, mouseX, mouseY, 0);
        return image;
    }

    /** Every class in the class folders that hold a mods.toml. */
    private static List<Class<?>> modClasses() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> names.add(root.relativize(file).toString().replace(File.separatorChar, '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class")) classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
        }
        return classes;
    }
}
