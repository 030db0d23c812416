/*
 * Tests Insomnia's JSON loading and message choice by reloading in-memory resource stacks through
 * the stub loader. Each test reruns onInitialize before reloading, then compares what getMessage
 * returns.
 */
package io.github.valvotra.insomnia;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.packs.resources.ResourceManager.Resource;

import org.junit.Test;

public class InsomniaTest {

	/**
	 * Wraps literal text as a resource that opens a fresh reader each time it is called.
	 */
	private static Resource json(String text) {
		return () -> new BufferedReader(new StringReader(text));
	}

	private static void reload(Resource... stack) {
		new Insomnia().onInitialize();
		ResourceLoader.reload(id -> List.of(stack));
	}

	@Test
	public void reloadMergesKeysFromEveryPack() {
		// The stack mixes readable packs with a throwing, a truncated and an empty one. The
		// assertion expects those three skipped, keys merged across packs, "TRUE" read as true, 1
		// read as false and the object key left out.
		reload(json("{\"a\":true,\"b\":\"TRUE\",\"c\":1,\"d\":{}}"), () -> {
			throw new IOException("unreadable");
		}, json("{"), json(""), json("{\"a\":true,\"e\":false}"));
		Set<Pair<String, Boolean>> seen = new HashSet<>();
		for (int x = 0; x < 50; x++) {
			var message = Insomnia.getInstance().getMessage(1, new BlockPos(x, 64, 0), 1);
			seen.add(Pair.of(message.left().key(), message.right()));
		}
		assertEquals(Set.of(Pair.of("a", true), Pair.of("b", true), Pair.of("c", false), Pair.of("e", false)), seen);
	}

	@Test
	public void sameNightAndPlacePickTheSameMessage() {
		reload(json("{\"a\":true,\"b\":false,\"c\":true}"));
		var pos = new BlockPos(3, 70, -5);
		assertEquals(Insomnia.getInstance().getMessage(7, pos, 2), Insomnia.getInstance().getMessage(7, pos, 2));
		reload();
		// After a reload with no resources, the test expects a null key and false.
		assertEquals(Pair.of(null, false), Insomnia.getInstance().getMessage(7, pos, 2));
	}
}
