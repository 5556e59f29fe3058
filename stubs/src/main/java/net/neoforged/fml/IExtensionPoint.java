// Stand-in for FML's IExtensionPoint (the host is not served here): marker for what a mod offers the host.
package net.neoforged.fml;

public interface IExtensionPoint {
}
