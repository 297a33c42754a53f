package unnamed;

/**
 * The type of a host class's static patch field; a plugin's impl classes implement it.
 */
public interface PatchRegistry {
}
