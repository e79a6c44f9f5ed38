package unnamed;

/**
 * Redraws a container while one of its items animates (the dock's drop animation).
 */
public interface Invalidatable {
    void invalidateContainer();
}
