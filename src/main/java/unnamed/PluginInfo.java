/*
 * Holds one plugin's name, version, dex path and entry class name, all fixed when it is
 * constructed. The loaded flag is its only mutable state. It starts false and changes only through
 * setLoaded.
 */
package unnamed;

public class PluginInfo {
    private final String name;
    private final String version;
    private final String dexPath;
    private final String entryClassName;
    private boolean loaded;

    public PluginInfo(final String name, final String version, final String dexPath, final String entryClassName) {
        this.name = name;
        this.version = version;
        this.dexPath = dexPath;
        this.entryClassName = entryClassName;
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getDexPath() {
        return this.dexPath;
    }

    public String getEntryClassName() {
        return this.entryClassName;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }
}
