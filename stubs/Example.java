// Plays the host: starts the mod as Fabric does, reloads the packs named as arguments, prints three nights.
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import io.github.valvotra.insomnia.Insomnia;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.packs.resources.ResourceManager.Resource;

public class Example {
	public static void main(String[] args) {
		new Insomnia().onInitialize();
		ResourceLoader.reload(id -> Arrays.stream(args)
				.map(pack -> Path.of(pack, "data", id.namespace(), id.path()))
				.filter(Files::exists)
				.<Resource>map(file -> () -> Files.newBufferedReader(file))
				.toList());
		for (long day = 1; day <= 3; day++) {
			System.out.println(Insomnia.getInstance().getMessage(42, new BlockPos(0, 64, 0), day));
		}
	}
}
