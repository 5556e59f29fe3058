// Stand-in for NeoForge's ModelFile (the host is not served here): a model location, checked or not.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Only getUncheckedLocation is offered here. NeoForge's ModelFile also has getLocation, which
 * asserts existence before it returns the location.
 */
public abstract class ModelFile {
    protected Identifier location;

    protected ModelFile(Identifier location) {
        this.location = location;
    }

    protected abstract boolean exists();

    public Identifier getUncheckedLocation() {
        return location;
    }

    public void assertExistence() {
        if (!exists()) {
            throw new IllegalStateException("Model at " + location + " does not exist");
        }
    }

    public static class UncheckedModelFile extends ModelFile {
        public UncheckedModelFile(String location) {
            super(Identifier.parse(location));
        }

        @Override
        protected boolean exists() {
            return true;
        }
    }

    public static class ExistingModelFile extends ModelFile {
        private final ExistingFileHelper existingHelper;

        public ExistingModelFile(Identifier location, ExistingFileHelper existingHelper) {
            super(location);
            this.existingHelper = existingHelper;
        }

        @Override
        protected boolean exists() {
            return existingHelper.exists(location, "models", ".json");
        }
    }
}
