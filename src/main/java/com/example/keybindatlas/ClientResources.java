/*
 * A mod-bus handler registers a reload listener that adds one to a counter on every client
 * resource reload; callers compare values from revision() to detect a reload since they last read
 * it.
 */
package com.example.keybindatlas;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Counts client resource reloads so caches can tell when resources have changed.
 */
@Mod.EventBusSubscriber(modid = "keybindatlas", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientResources {
	/**
	 * Volatile, so readers on other threads see the latest count; it is 0 until the first reload.
	 */
	private static volatile long revision;

	private ClientResources() {
	}

	public static long revision() {
		return revision;
	}

	@SubscribeEvent
	public static void registerReloadListener(RegisterClientReloadListenersEvent event) {
		event.registerReloadListener((ResourceManagerReloadListener) manager -> revision++);
	}
}
