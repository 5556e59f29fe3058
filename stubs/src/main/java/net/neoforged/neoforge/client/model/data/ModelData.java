// Stand-in for NeoForge's ModelData (the host is not served here): extra model data; none is used, so only EMPTY.
package net.neoforged.neoforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
