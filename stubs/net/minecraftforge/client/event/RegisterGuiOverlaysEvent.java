// Stand-in for Forge RegisterGuiOverlaysEvent (no real host code): mod-bus event that adds HUD overlays in drawing order.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    /** An overlay under its id "namespace:path". */
    public record Entry(String id, IGuiOverlay overlay) {
    }

    private final String namespace;
    private final List<Entry> overlays;

    /** Overlays registered here get ids in the given mod's namespace and go into the given list. */
    public RegisterGuiOverlaysEvent(String namespace, List<Entry> overlays) {
        this.namespace = namespace;
        this.overlays = overlays;
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(new Entry(namespace + ":" + id, overlay));
    }
}
