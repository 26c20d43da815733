// Stand-in for a Bukkit server: loads plugins by their plugin.yml and runs the lines typed on stdin against a flat world.
package org.bukkit.craftbukkit;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Biome;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.map.CraftMapView;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, BukkitScheduler {
	final PrintStream out;
	final CraftWorld world;
	public final CraftPlayer player;
	private final Logger logger = Logger.getLogger("StandInServer");
	private final HashMap<Short, CraftMapView> maps = new HashMap<Short, CraftMapView>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final HashMap<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final HashMap<String, String> usages = new HashMap<String, String>();
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("[to CONSOLE] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public StandInServer(long seed, PrintStream out) {
		this.out = out;
		world = new CraftWorld(seed);
		player = new CraftPlayer(this);
		world.entities.add(player);
	}

	/** Start in a folder holding plugins/*.jar: java -jar Flynt-standin.jar [seed], then one command a line. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length > 0 ? Long.parseLong(args[0]) : 0, System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		server.load(new URLClassLoader(urls, StandInServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.command(line);
		}
		server.stop();
	}

	/** Makes and enables the main class of every plugin.yml that the loader finds, and takes its commands. */
	public void load(ClassLoader loader) throws Exception {
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			String main = null;
			String command = null;
			List<String> names = new ArrayList<String>();
			boolean inCommands = false;
			// plugin.yml is read line by line rather than as YAML, and only main, the command
			// names and their usage lines are taken from it.
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String key = line.trim();
				String value = key.substring(key.indexOf(':') + 1).trim();
				if (!line.startsWith(" ")) {
					inCommands = key.equals("commands:");
					if (key.startsWith("main:")) {
						main = value;
					}
				} else if (inCommands && key.endsWith(":")) {
					command = key.substring(0, key.length() - 1);
					names.add(command);
				} else if (inCommands && key.startsWith("usage:")) {
					usages.put(command, value);
				}
			}
			in.close();
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getConstructor().newInstance();
			plugin.init(this);
			for (String name : names) {
				commands.put(name, plugin);
			}
			plugins.add(plugin);
			plugin.onEnable();
		}
	}

	/** One typed line: "/label args" from the player, anything else from the console. */
	public void command(String line) {
		boolean typed = line.startsWith("/");
		String[] words = line.substring(typed ? 1 : 0).trim().split(" +");
		CommandSender sender = typed ? player : console;
		String label = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(label);
		if (plugin != null) {
			try {
				if (!plugin.onCommand(sender, new Command(label), words[0], Arrays.copyOfRange(words, 1, words.length))
						&& usages.containsKey(label)) {
					sender.sendMessage(usages.get(label).replace("<command>", words[0]));
				}
			} catch (Throwable e) {
				e.printStackTrace();
				sender.sendMessage("An internal error occurred while attempting to perform this command");
			}
		} else if (typed || !consoleCommand(words)) {
			sender.sendMessage("Unknown command.");
		}
	}

	/** The console's own commands; false when the line is none of them. */
	private boolean consoleCommand(String[] words) {
		try {
			String name = words[0];
			if (name.equals("tick")) {
				for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
					tick();
				}
			} else if (name.equals("fill")) {
				int[] c = numbers(words, 6);
				Material type = Material.valueOf(words[7]);
				for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
					for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
						for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
							world.setType(x, y, z, type);
						}
					}
				}
			} else if (name.equals("biome")) {
				int[] c = numbers(words, 4);
				Biome biome = Biome.valueOf(words[5]);
				for (int x = Math.min(c[0], c[2]); x <= Math.max(c[0], c[2]); x++) {
					for (int z = Math.min(c[1], c[3]); z <= Math.max(c[1], c[3]); z++) {
						world.setBiome(x, z, biome);
					}
				}
			} else if (name.equals("summon")) {
				Class<? extends LivingEntity> type = Class.forName("org.bukkit.entity." + words[1]).asSubclass(LivingEntity.class);
				int[] c = numbers(Arrays.copyOfRange(words, 1, words.length), 3);
				final Location location = new Location(c[0], c[1], c[2]);
				world.entities.add(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
						if (method.getDeclaringClass() == Object.class) {
							return method.invoke(this, args);
						}
						return method.getName().equals("getLocation") ? location : null;
					}
				})));
			} else if (name.equals("tp")) {
				int[] c = numbers(words, 3);
				player.location = new Location(c[0], c[1], c[2]);
			} else if (name.equals("hold")) {
				player.item = new ItemStack(Material.valueOf(words[1]), words.length > 2 ? Short.parseShort(words[2]) : (short) 0);
			} else if (name.equals("op") || name.equals("deop")) {
				player.op = name.equals("op");
			} else if (name.equals("look")) {
				BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < 128; x++) {
					for (int y = 0; y < 128; y++) {
						byte index = player.picture[x][y];
						image.setRGB(x, y, index < 4 ? 0xffffff : MapPalette.getColor(index));
					}
				}
				ImageIO.write(image, "png", new File(words[1]));
			} else {
				return false;
			}
		} catch (Exception e) {
			out.println("Cannot run '" + String.join(" ", words) + "': " + e);
		}
		return true;
	}

	/** The count numbers after the command name. */
	private static int[] numbers(String[] words, int count) {
		int[] numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = Integer.parseInt(words[i + 1]);
		}
		return numbers;
	}

	/** Runs the tasks due at the next tick, then renders the map that each player holds. */
	private void tick() {
		tick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			// A task runs only when its next tick equals the new count, so a task scheduled with
			// delay 0 never runs in this stub, where Bukkit runs it on the next tick.
			if (task.next == tick) {
				task.runnable.run();
				task.next += task.period;
			}
		}
		for (Player online : getOnlinePlayers()) {
			ItemStack item = online.getItemInHand();
			if (item.getType() == Material.MAP) {
				((CraftPlayer) online).render(getMap(item.getDurability()));
			}
		}
	}

	/** Disables every plugin. */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, tick + delay, period));
		return tasks.size();
	}

	public List<Player> getOnlinePlayers() {
		// A fixed list holding only this server's one player.
		return Collections.<Player>singletonList(player);
	}

	public MapView getMap(short id) {
		CraftMapView map = maps.get(id);
		// Any id gets a new map with the base renderer, where Bukkit's getMap gives null for an id
		// that has no map.
		if (map == null) {
			map = new CraftMapView(id, world);
			maps.put(id, map);
		}
		return map;
	}

	public Logger getLogger() {
		return logger;
	}

	private static class Task {
		final Runnable runnable;
		long next;
		final long period;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
