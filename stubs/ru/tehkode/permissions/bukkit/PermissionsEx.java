/* Stand-in for the PermissionsEx plug-in, which the stand-in server enables on its --pex option. */
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
	public static PermissionManager getPermissionManager() {
		return new PermissionManager();
	}
}
