/*
 * It has one method, so an entry class needs to implement only getEntries.
 */
package unnamed;

import java.util.List;

/**
 * A plugin's entry class: it lists the host classes that the plugin patches.
 */
public interface PluginProvider {
    List<PluginEntry> getEntries();
}
