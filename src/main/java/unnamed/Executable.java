package unnamed;

/**
 * The interface type for components that perform a single unit of work.
 *
 */

public interface Executable {
    /**
     * Execute a single unit of work.
     */
    void execute();
}
