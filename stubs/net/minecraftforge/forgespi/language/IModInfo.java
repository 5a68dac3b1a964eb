// Stand-in for Forge IModInfo (no real host code): a loaded mod's id and display name.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();
}
