// Stand-in (stubs/) for the Bukkit API: the base of every event.
package org.bukkit.event;

public abstract class Event {
}
