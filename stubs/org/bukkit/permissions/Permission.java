/* Stand-in for Bukkit's Permission: the plug-in only declares a field of this type. */
package org.bukkit.permissions;

public class Permission {
}
