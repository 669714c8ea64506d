package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in of Forge's RenderGuiOverlayEvent; the stand-in posts one Pre for the whole HUD. */
public class RenderGuiOverlayEvent extends Event {
    public static class Pre extends RenderGuiOverlayEvent {
    }
}
