// Stand-in for Minecraft's ResourceManager and Resource.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
	List<Resource> getResourceStack(Identifier id);

	interface Resource {
		BufferedReader openAsReader() throws IOException;
	}
}
