// Stand-in for NeoForge's IAttachmentSerializer (the host is not served here): saves and loads one attachment.
package net.neoforged.neoforge.attachment;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public interface IAttachmentSerializer<T> {
    T read(IAttachmentHolder holder, ValueInput input);

    /** False when nothing should be saved. */
    boolean write(T attachment, ValueOutput output);
}
