// Stand-in for FML's IConfigSpec (the host is not served here): a spec that can correct and take loaded config data.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    boolean isEmpty();

    /** Fixes the data to the spec (missing, wrong or out-of-range values, comments); returns how many values changed. */
    int correct(CommentedConfig config);

    /** Hands the spec its loaded data, or null to unload it. */
    void acceptConfig(CommentedConfig config);
}
