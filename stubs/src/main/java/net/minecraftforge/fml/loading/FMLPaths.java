package net.minecraftforge.fml.loading;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/** Stand-in of Forge's FMLPaths: the game folder. */
public enum FMLPaths {
    /**
     * Only GAMEDIR here; Forge also names the config and mods folders.
     */
    GAMEDIR;

    public Path get() { return Minecraft.m_91087_().f_91069_.toPath(); }
}
