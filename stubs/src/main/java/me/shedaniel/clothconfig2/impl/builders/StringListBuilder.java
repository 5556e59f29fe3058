// Stand-in for Cloth Config's StringListBuilder (Cloth Config is not served here): a list of strings, each cell checked.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class StringListBuilder extends FieldBuilder<List<String>, StringListBuilder> {
    private Function<String, Optional<Component>> cellErrorSupplier;

    public StringListBuilder(Component fieldNameKey, List<String> value) {
        super(fieldNameKey, value);
    }

    public StringListBuilder setCellErrorSupplier(Function<String, Optional<Component>> cellErrorSupplier) {
        this.cellErrorSupplier = cellErrorSupplier;
        return this;
    }

    /** The first cell's error, as the screen blocks saving on it. */
    @Override
    protected Optional<Component> typeError(List<String> value) {
        if (cellErrorSupplier != null) {
            for (String cell : value) {
                Optional<Component> error = cellErrorSupplier.apply(cell);
                if (error.isPresent()) {
                    return error;
                }
            }
        }
        return Optional.empty();
    }
}
