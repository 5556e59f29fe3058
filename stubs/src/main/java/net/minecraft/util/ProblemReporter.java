// Stand-in for Minecraft's ProblemReporter (the host is not served here): where value readers report bad entries.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {
    };

    void report(String problem);
}
