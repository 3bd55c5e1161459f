// Stand-in for the Bukkit server API, which a real server supplies.
package org.bukkit.plugin.java

abstract class JavaPlugin {
    open fun onEnable() {}
}
