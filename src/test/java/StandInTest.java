import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.map.MapPalette;
import org.junit.Before;

/**
 * Starts the stand-in server in a folder with no saved maps and loads the plugin from its built
 * plugin.yml, as the server's start does.
 */
public abstract class StandInTest {
	protected StandInServer server;
	private ByteArrayOutputStream output;

	@Before
	public void start() throws Exception {
		delete(new File("plugins"));
		restart();
	}

	/** A new start in the same folder. */
	protected void restart() throws Exception {
		output = new ByteArrayOutputStream();
		server = new StandInServer(0, new PrintStream(output, true, "UTF-8"));
		server.load(getClass().getClassLoader());
	}

	/** Types each line, as the player ("/...") or on the console, and returns what was printed. */
	protected String type(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.command(line);
		}
		return output.toString("UTF-8");
	}

	protected byte pixel(int x, int y) {
		return server.player.picture[x][y];
	}

	protected static byte color(int r, int g, int b) {
		return MapPalette.matchColor(r, g, b);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
