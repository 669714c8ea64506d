/*
 * Registers a client-side keybindatlas command that takes no arguments; running it calls a
 * supplied action and reports success. The Forge event handler's action passes a task to m_6937_
 * that opens KeyboardScreen, but only when f_91073_ and f_91074_ are both non-null.
 */
package com.example.keybindatlas;

import com.example.keybindatlas.render.KeyboardScreen;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "keybindatlas", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientCommands {
	private ClientCommands() {
	}

	@SubscribeEvent
	public static void registerCommands(RegisterClientCommandsEvent event) {
		register(event.getDispatcher(), () -> {
			Minecraft minecraft = Minecraft.m_91087_();
			minecraft.m_6937_(() -> {
				if (minecraft.f_91073_ != null && minecraft.f_91074_ != null) {
					minecraft.m_91152_(new KeyboardScreen());
				}
			});
		});
	}

	/**
	 * Takes the action as a parameter, so any dispatcher and Runnable can be passed in; the
	 * command never reads its context and always returns SINGLE_SUCCESS.
	 */
	static void register(CommandDispatcher<CommandSourceStack> dispatcher, Runnable open) {
		Command<CommandSourceStack> command = context -> {
			open.run();
			return Command.SINGLE_SUCCESS;
		};
		dispatcher.register(Commands.m_82127_("keybindatlas").executes(command));
	}
}
