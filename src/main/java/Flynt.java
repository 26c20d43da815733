/*
 * Adds custom map renderers to the map a player is holding, keeps them across server restarts, and
 * can resend held maps every second. `onEnable` sets up shared state, starts a repeating task and
 * registers the built-in renderer names. It then restores renderers from files laid out as
 * `plugins/Flynt/mapdata/<map id>/<index>.flynt`. `/map <type>` builds the named class by
 * reflection, applies it to the held map and records the map id in `modified_maps`. It then
 * rewrites that map's files through `deleteMapFiles` and `saveMaps`. `onDisable` saves every
 * recorded map again, so `modified_maps` links loading, commands and saving.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.plugin.java.JavaPlugin;

public class Flynt extends JavaPlugin implements Listener {

	Logger log = Logger.getLogger("Minecraft");
	/**
	 * Names of players who ran `/turbomaps 1`. The repeating task resends their held map. The set
	 * lives only in memory and starts empty on each enable.
	 */
	private HashSet<String> turboEnabled;
	/**
	 * Ids of maps that got a renderer from this plugin. `saveMaps` writes only these maps, and
	 * `reset` drops an id so the map is no longer saved.
	 */
	private HashSet<Short> modified_maps;
	/**
	 * Maps the first `/map` argument to a full class name. The map is created in `onEnable`, so
	 * registrations take effect only once the plugin is enabled.
	 */
	private static HashMap<String,String> mapTypes;
	
	/*
	 * Registers a map type.  You can use this to
	 * register support for your own custom maps
	 * as well.
	 */
	public static void registerMapType(String commandName, String className) {
		// The first registration of a name wins and a later one is ignored, so the built-in names
		// registered in `onEnable` keep their classes.
		if(mapTypes.containsKey(commandName)) {
			return;
		}
		mapTypes.put(commandName, className);
	}
	
	public void onEnable() {
		log.info("Flynt loaded! Maps are more awesome now.");
		turboEnabled = new HashSet<String>();
		mapTypes = new HashMap<String,String>();
		modified_maps = new HashSet<Short>();
		// The task starts after 60 ticks and then repeats every 20. At 20 ticks per second that is
		// a 3 second delay, then once per second, on the main server thread.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				for(Player player : Flynt.this.getServer().getOnlinePlayers()) {
					if(turboEnabled.contains(player.getName())) {
						ItemStack currentItem = player.getItemInHand();
						if(currentItem.getType() == Material.MAP) {
								// The map item's durability is its map id.
								short mapId = currentItem.getDurability();
								MapView map = Flynt.this.getServer().getMap(mapId);
								// Pushes the whole map to this one player's client on every run,
								// whether or not it changed.
								player.sendMap(map);
							}
						}
					}
				}
		}, 60, 20);
		
		//Register our map types with the api
		registerMapType("ores", MapOres.class.getName());
		// Only the class name is stored. `onCommand` resolves it with `Class.forName` and
		// `newInstance`, so each class needs a public no-argument constructor.
		registerMapType("slimes", MapSlimes.class.getName());
		registerMapType("tracks", MapTracks.class.getName());
		registerMapType("height", MapHeight.class.getName());
		registerMapType("biomes", MapBiomes.class.getName());
		registerMapType("mobs", MobRadar.class.getName());
		registerMapType("hostiles", MapSpawns.class.getName());
		
		//Load the map data 
		loadMaps();
	}
	
	/*
	 * Recreate maps from saved data
	 */
	private void loadMaps() {
		// The path is relative to the server's working directory. Each subdirectory name is a map
		// id, and each file in it holds one saved renderer.
		File map_directory = new File("plugins" + File.separator + "Flynt" + File.separator + "mapdata");

		// `list()` returns null when the directory does not exist, for example before anything was
		// ever saved, and then nothing is loaded.
		if(map_directory.list() != null) {
			for(String map_id : map_directory.list()) {
				File renderer_directory = new File(map_directory + File.separator + map_id);
				MapView map = getServer().getMap(Short.parseShort(map_id));
				// Apply the renderers in numeric file name order
				String[] renderer_names = renderer_directory.list();
				// File names come from saveMaps as 0.flynt, 1.flynt and so on, so sorting shorter
				// names first applies them in their saved order (9.flynt before 10.flynt).
				Arrays.sort(renderer_names, new Comparator<String>() {
					public int compare(String a, String b) {
						// Names of equal length fall back to plain string order, so `3.flynt`
						// sorts before `7.flynt`. This matches numeric order for the index names
						// `saveMaps` writes.
						return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
					}
				});
				for(String renderer_name : renderer_names) {
					try {
						File renderer = new File(map_directory + File.separator + map_id + File.separator + renderer_name);
						InputStream fileIn = new FileInputStream(renderer);
						InputStream buffer = new BufferedInputStream(fileIn);
						try{
							ObjectInput input = new ObjectInputStream (buffer);
							// Each file holds one serialized renderer object. Its class must still
							// be present and compatible or `readObject` throws, which the catch
							// below handles.
							UtiliMap utility = (UtiliMap) input.readObject();
							utility.applyToMap(map);
							// Re-marking the map means the next `saveMaps` writes this renderer
							// out again.
							modified_maps.add(map.getId());
						}
						finally{
							// Closing the buffered stream also closes the file stream under it.
							buffer.close();
						}
					} catch(Throwable e) {
						// Any failure skips only this one file, and the remaining files and maps
						// still load.
						getServer().getLogger().info("Could not load map data from disk! (Have plugins changed recently?)");
					}
				}
			}
		}
	}
	
	/*
	 * Deletes all files associated with x map id
	 */
	private void deleteMapFiles(short id) {
		// For id 5 this is `plugins/Flynt/mapdata/5`.
		File map_directory = new File("plugins" + File.separator + "Flynt" + File.separator + "mapdata" + File.separator + id);
		getServer().getLogger().info("Deleting map " + id);
		File[] renderers = map_directory.listFiles();
		// `listFiles` is null when the directory is absent, so nothing happens. The files are
		// removed first because `File.delete` only removes an empty directory.
		if(renderers != null) {
		    for(File renderer : renderers) {
		    	renderer.delete();
		    }
		    map_directory.delete();
		}
	}
	/*
	 * Save all modified map data
	 */
	private void saveMaps() {
		String map_directory = "plugins" + File.separator + "Flynt" + File.separator + "mapdata" + File.separator;
		for(Iterator<Short> i = modified_maps.iterator(); i.hasNext();) {
			short current_id = i.next();
			MapView current_map = getServer().getMap(current_id);
			// Counts only this plugin's renderers on the current map, so their files get
			// contiguous indexes 0, 1, 2 in render-list order. `loadMaps` reapplies them in that
			// same order.
			int j = 0;
			for(MapRenderer renderer : current_map.getRenderers()) {
				if(renderer instanceof UtiliMap) {
					// A map with id 3 and two such renderers gives `.../mapdata/3/0.flynt` and
					// `.../mapdata/3/1.flynt`. A file of the same name is overwritten.
					String output_filename = map_directory + current_id + File.separator + j++ + ".flynt";
					try {
						File output_file = new File(output_filename);
						// Creates the map's own directory, and `mapdata` itself, when missing.
						output_file.getParentFile().mkdirs();
						output_file.createNewFile();
						OutputStream fileOut = new FileOutputStream(output_file);
						OutputStream buffer = new BufferedOutputStream(fileOut);
						ObjectOutput output = new ObjectOutputStream(buffer);
						try{
							// Serializes the renderer with all its non-transient fields. A field
							// that cannot be serialized makes this throw
							// `NotSerializableException`, an `IOException` handled below.
							output.writeObject(renderer);
							getServer().getLogger().info("Saved " + output_filename + " on map " + current_id + "!");
						}
						finally{
							// Closing the object stream flushes the buffer and closes the file
							// beneath it.
							output.close();
						}
					} catch (IOException e) {
						getServer().getLogger().info("Could not save " + output_filename + " for map " + current_id + "!");
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public void onDisable() {
		saveMaps();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {

		// Stays null for the console and other non-player senders.
		Player player = null;
		if(sender instanceof Player) {
			player = (Player) sender;
		}

			if(cmd.getName().equalsIgnoreCase("map")) {
				if (player == null) {
					sender.sendMessage(ChatColor.RED + "Must be run by a player.");
					return true;
				}
				ItemStack currentItem = player.getItemInHand();
				if(currentItem.getType() == Material.MAP) {
					short mapId = currentItem.getDurability();
					MapView map = getServer().getMap(mapId);

					// Returning false makes Bukkit show the command's usage text.
					if(args.length < 1){
						sender.sendMessage("Specify a map command.");
						return false;
					}
					
					// This lookup is case-sensitive, unlike the `equalsIgnoreCase` checks for the
					// subcommands below.
					if(mapTypes.containsKey(args[0])) {
						// If we are adding a map type dynamically, load the class by name
						String classname = mapTypes.get(args[0]);
						try {
							UtiliMap utility = (UtiliMap) Class.forName(classname).newInstance();
							// Passes the words after the type name, so `/map slimes overlay` gives
							// `["overlay"]` and `/map slimes` gives an empty array.
							utility.initialize(Arrays.copyOfRange(args, 1, args.length));
							utility.applyToMap(map);
							sender.sendMessage("Rendering " + args[0] + " on map " + mapId);
							
							modified_maps.add(map.getId());
							// The map's old files are removed, then every recorded map is written
							// again, so this map's folder matches its current renderer list.
							deleteMapFiles(map.getId());						// delete files from before
							saveMaps();											// remake files with current maps
						}
						catch(Throwable e) {
							sender.sendMessage("Something went horribly wrong. I'm giving up. [SEVERE]");
						}

					}

					// This chain runs after the type lookup rather than as its `else`. The
					// built-in type names differ from these words, so for them nothing here
					// matches.
					if(args[0].equalsIgnoreCase("setscale")) {
						if(sender.hasPermission("flynt.modify")) {
							// The pattern accepts exactly one digit from 0 to 4. For example `3`
							// becomes `Scale.valueOf(3)`, which is 8 blocks per pixel by the
							// renderers' 2^scale rule.
							if(args.length >= 2 && args[1].matches("[0-4]")) {
								int scale = Integer.parseInt(args[1]);
								map.setScale(MapView.Scale.valueOf((byte)scale));
								sender.sendMessage("Set scale to " + scale);
							} else {
								sender.sendMessage(ChatColor.RED + "Scale value required");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "You don't have permission!");
						}
					}
					
					else if(args[0].equalsIgnoreCase("setcenter")) {
						if(sender.hasPermission("flynt.modify")) {
							map.setCenterX(player.getLocation().getBlockX());
							map.setCenterZ(player.getLocation().getBlockZ());
							map.setWorld(player.getWorld());
							sender.sendMessage("Map center has been set.");
						} else {
							sender.sendMessage(ChatColor.RED + "You don't have permission!");
						}
					}
					
					else if(args[0].equalsIgnoreCase("reset")) {
						if(sender.hasPermission("flynt.map.reset")) {
							for(MapRenderer renderer : map.getRenderers()) {
								// Matches the server's default renderer by its class name string.
								// That renderer is kept and every other one is removed.
								if(!renderer.getClass().toString().equalsIgnoreCase("class org.bukkit.craftbukkit.map.CraftMapRenderer")) {
									map.removeRenderer(renderer);
								}
							}
							sender.sendMessage("Modifications removed. It's just a normal map now.");
							// Clearing both the files and the mark means nothing is restored on
							// the next load or saved on shutdown.
							deleteMapFiles(map.getId());
							modified_maps.remove(map.getId());
							return true;
						} else {
							sender.sendMessage(ChatColor.RED + "You don't have permission!");
						}
					}

				} else {
					sender.sendMessage(ChatColor.RED + "You are not holding a map!");
				}
				// Returns true even for an unknown subcommand, so no usage text is shown.
				return true;
			}
			else if(cmd.getName().equalsIgnoreCase("listmaps")) {
				sender.sendMessage(ChatColor.GREEN + "Available Map Types:");
				// `HashMap` key order is unspecified, so the listing order can vary.
				for(String map_name : mapTypes.keySet()) {
					sender.sendMessage(ChatColor.WHITE + map_name);
				}
				return true;
			}
			else if(cmd.getName().equalsIgnoreCase("turbomaps")) {
				if(args.length >= 1 ) {
					if(sender.hasPermission("flynt.turbo")) {
						if (player == null) {
							sender.sendMessage(ChatColor.RED + "Must be run by a player.");
							return true;
						}
						// Only the exact argument `1` enables turbo mode, and any other value
						// disables it.
						if(args[0].equalsIgnoreCase("1")) {
							turboEnabled.add(player.getName());
							sender.sendMessage("Turbo maps enabled! Your bandwidth just shed a tear.");
						} else {
							turboEnabled.remove(player.getName());
							sender.sendMessage("Turbo maps disabled.");
						}
					} else {
						sender.sendMessage(ChatColor.RED + "You don't have permission!");
					}
					return true;
				}
			}
			else {
				return false;
			}

		// Reached by `/turbomaps` with no argument, so Bukkit shows its usage.
		return false;
	}

}
