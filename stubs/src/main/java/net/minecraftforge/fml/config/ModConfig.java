package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Stand-in of Forge's ModConfig: a spec and its file name. */
public record ModConfig(ForgeConfigSpec getSpec, String getFileName) {
    /**
     * Only CLIENT here; Forge also has COMMON and SERVER.
     */
    public enum Type { CLIENT }
}
