package net.minecraftforge.fml.loading;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/** Stand-in of Forge's FMLPaths: the game folder and its config folder. */
public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    public Path get() {
        Path game = Minecraft.m_91087_().f_91069_.toPath();
        return this == GAMEDIR ? game : game.resolve("config");
    }
}
