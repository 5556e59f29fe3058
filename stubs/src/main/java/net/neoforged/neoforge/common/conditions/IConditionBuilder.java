// Stand-in for NeoForge's IConditionBuilder (the host is not served here): the mod calls none of its helpers.
package net.neoforged.neoforge.common.conditions;

public interface IConditionBuilder {
}
