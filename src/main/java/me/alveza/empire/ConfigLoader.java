/*
 * Keeps a key=value settings file in memory as a sorted map layered over registered defaults.
 * Callers register defaults with addDefault, then load reads the file, fills any absent key from
 * the defaults and writes the merged map back. Values read from disk are Strings while defaults
 * keep their own types, so the typed getters accept either form. set replaces one entry and may
 * save; reload drops everything in memory and loads again.
 */
package me.alveza.empire;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.TreeMap;

public class ConfigLoader {
	File path;
	File file;
	TreeMap<String, Object> defaultList;
	TreeMap<String, Object> current;

	public ConfigLoader(File _path, File _file) {
		path = _path;
		file = _file;
		defaultList = new TreeMap<String, Object>();
		current = new TreeMap<String, Object>();
	}

	public void addDefault(String key, Object def) {
		defaultList.put(key, def);
	}

	public void load() {
		try {
			if (file.exists()) {
				try (BufferedReader in = new BufferedReader(new FileReader(file))) {
					String s;
					while ((s = in.readLine()) != null) {
						// The limit of 2 keeps later '=' signs in the value, e.g. "a=b=c" gives
						// key "a" and value "b=c"; lines with no '=' are skipped.
						String[] args = s.split("=", 2);
						if (args.length == 2)
							current.put(args[0], args[1]);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// After a read error the defaults are merged but not saved, so a partly read file is
			// not overwritten.
			loadUnsetDefaults(false);
			return;
		}
		loadUnsetDefaults(true);

	}

	private void loadUnsetDefaults(boolean save) {
		for (String cur : defaultList.keySet()) {
			if (!current.containsKey(cur)) {
				current.put(cur, defaultList.get(cur));
			}
		}
		if (save)
			save();
	}

	public Object get(String key) {
		return current.get(key);
	}

	public int getInt(String key) {
		Object obj = get(key);
		try {
			// Defaults registered as Integer return here directly; values read from disk are
			// Strings, so the cast fails and they are parsed below.
			return (Integer) obj;
		} catch (ClassCastException e) {
			try {
				return Integer.parseInt(obj.toString());
			} catch (NumberFormatException ex) {
				System.out.println("Could not load an integer from " + key
						+ "=" + obj.toString() + " in " + file);
				// Falls back to the registered default, e.g. "cooldown-x=abc" prints the message
				// and returns the default for that key.
				return (Integer) defaultList.get(key);
			}
		}
	}

	public boolean getBoolean(String key) {
		Object obj = get(key);
		try {
			return (Boolean) obj;
		} catch (ClassCastException e) {
			try {
				// parseBoolean returns true only for "true" ignoring case, so text such as "yes"
				// or "1" yields false.
				return Boolean.parseBoolean(obj.toString());
			} catch (NumberFormatException ex) {
				System.out.println("Could not load a boolean from " + key + "="
						+ obj.toString() + " in " + file);
				return (Boolean) defaultList.get(key);
			}
		}
	}

	public String getString(String key) {
		return get(key).toString();
	}

	public void set(String key, Object value, boolean save) {
		current.remove(key);
		current.put(key, value);
		if (save)
			save();
	}

	public void save() {
		try {
			// The directory is made first so the file can be created inside it.
			if (!path.exists())
				path.mkdirs();
			if (!file.exists())
				file.createNewFile();
			try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
				// TreeMap iteration writes keys in sorted order, each value through its toString.
				for (String key : current.keySet()) {
					out.write(key + "=" + current.get(key));
					out.newLine();
				}
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void reload() {
		// Clearing first means keys deleted from the file come back from the defaults, and values
		// set without saving are lost.
		current.clear();
		load();
	}
}
