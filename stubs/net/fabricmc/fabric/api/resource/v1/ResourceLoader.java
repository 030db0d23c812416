// Stand-in for Fabric's ResourceLoader; reload plays Minecraft's part of a data reload.
package net.fabricmc.fabric.api.resource.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

public class ResourceLoader {
	private static final ResourceLoader SERVER_DATA = new ResourceLoader();
	private final Map<Identifier, PreparableReloadListener> listeners = new HashMap<>();

	public static ResourceLoader get(PackType type) {
		// Ignores the pack type and returns one shared loader, unlike Fabric, which keeps one per
		// type.
		return SERVER_DATA;
	}

	public void registerReloadListener(Identifier id, PreparableReloadListener listener) {
		listeners.put(id, listener);
	}

	public static void reload(ResourceManager manager) {
		var state = new PreparableReloadListener.SharedState(manager);
		for (var listener : SERVER_DATA.listeners.values()) {
			listener.reload(state, Runnable::run, CompletableFuture::completedFuture, Runnable::run).join();
		}
	}
}
