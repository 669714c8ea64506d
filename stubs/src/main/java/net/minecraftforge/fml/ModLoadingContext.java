package net.minecraftforge.fml;

import java.util.*;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in of Forge's ModLoadingContext: keeps the configs a mod registers for the client to load. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // The type is ignored here; Forge uses it to decide when and where the file loads.
        configs.add(new ModConfig(spec, fileName));
    }

    /** The configs registered since the last call, handed to the stand-in client. */
    public List<ModConfig> takeConfigs() {
        List<ModConfig> taken = List.copyOf(configs);
        configs.clear();
        return taken;
    }
}
