package net.minecraftforge.eventbus.api;

/** Stand-in of Forge's Event base class. */
public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    /**
     * Any event can be canceled here; Forge throws unless the event is cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
