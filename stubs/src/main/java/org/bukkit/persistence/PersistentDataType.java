// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>("byte");
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>("string");

    private final String name;

    private PersistentDataType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
