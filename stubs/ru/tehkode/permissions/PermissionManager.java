/* Stand-in for PermissionsEx's PermissionManager: answers from the nodes granted to the player, where "*"
 * grants everything and "a.b.*" everything under a.b. */
package ru.tehkode.permissions;

import org.bukkit.entity.Player;

public class PermissionManager {
	public boolean has(Player player, String permission) {
		for (String node : player.getPermissions())
			if (node.equals("*") || node.equals(permission)
					|| node.endsWith(".*") && permission.startsWith(node.substring(0, node.length() - 1)))
				return true;
		return false;
	}
}
