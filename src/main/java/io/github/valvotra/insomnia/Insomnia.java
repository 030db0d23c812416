/*
 * Loads message keys, each paired with a boolean, from every data pack's insomnia/keys.json on
 * each data reload, and deterministically picks one for a world seed, block position and day. The
 * reload listener parses files off-thread, waits at the preparation barrier, then replaces the
 * shared static list on the main executor. getMessage reads that list, so it returns nothing until
 * a reload has filled it.
 */
package io.github.valvotra.insomnia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Insomnia implements ModInitializer {

	private static final Identifier KEYS_LOCATION = Identifier.fromNamespaceAndPath("insomnia", "keys.json");
	private static final Gson GSON = new GsonBuilder().create();
	private static final Logger LOGGER = LoggerFactory.getLogger("Insomnia");

	public static Insomnia getInstance() {
		return INSTANCE;
	}

	public static final Insomnia INSTANCE = new Insomnia();

	private static final List<Pair<String, Boolean>> messageKeys = new ArrayList<>();

	@Override
	public void onInitialize() {
		ResourceLoader.get(PackType.SERVER_DATA).registerReloadListener(Identifier.fromNamespaceAndPath("insomnia", "reload_messages"),(sharedState, executor, preparationBarrier, mainExecutor) -> {
			ResourceManager manager = sharedState.resourceManager();
			// getResourceStack yields one resource per pack that provides the file, so keys from
			// all packs are merged rather than overridden.
			return CompletableFuture.supplyAsync(() -> manager.getResourceStack(KEYS_LOCATION).stream()
								.map((resource) -> {
									var combined = new ArrayList<Pair<String, Boolean>>();
									// Failures are caught per file: a bad file is logged and keeps
									// any entries parsed before the error, while other packs still
									// load.
									try (BufferedReader reader = resource.openAsReader()) {
										var json = GSON.fromJson(reader, JsonObject.class);
										json.asMap().forEach((key, jsonElement) -> {
											// Arrays and objects are skipped; only primitive
											// values are read as booleans.
											if (jsonElement.isJsonPrimitive() && !jsonElement.isJsonNull()) {
												combined.add(Pair.of(key, jsonElement.getAsBoolean()));
											}
										});
									} catch (IOException | RuntimeException e) {
										LOGGER.warn("Failed to load insomniac messages: ", e);
									}
									return combined;
								})
								.reduce((previous, current) -> {
									current.addAll(previous);
									return current;
								})
						)
						.thenCompose(preparationBarrier::wait)
						.thenAcceptAsync(result -> {
							// Clearing first makes a reload replace, not extend, the previous
							// keys.
							messageKeys.clear();
							result.map(list -> list.stream().distinct().toList())
									.ifPresent(messageKeys::addAll);

							if (messageKeys.isEmpty()){
								LOGGER.warn("Failed to load any messages! Did you configure everything correctly?");
							} else {
								LOGGER.info("Loaded {} messages to haunt you at night", messageKeys.size());
							}
						}, mainExecutor);
		});
	}

	public Pair<Component, Boolean> getMessage(long worldSeed, BlockPos pos ,long currentDay) {
		var size = messageKeys.size();
		if (size == 0) {
			return Pair.of(null, false);
		}
		int seed = Objects.hash(worldSeed,pos.getX(),pos.getY(), pos.getZ(), currentDay);
		// The remainder can be negative, so abs keeps it in range: a hash of -7 with 3 keys gives
		// -1, hence index 1.
		int index = Math.abs(seed % size);

		return messageKeys.get(index).mapLeft(Component::translatable);
	}
}
