/*
 * A plain mutable pair of class names, host and impl, both null until set.
 */
package unnamed;

public class PluginEntry {
    public String hostClassName;
    public String implClassName;
}
