// Stand-in for NeoForge's Dist (the host is not served here): the physical side a run boots as.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
