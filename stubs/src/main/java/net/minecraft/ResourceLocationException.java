package net.minecraft;

/** Stand-in of the game's ResourceLocationException. */
public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
