package unnamed;

/**
 * The interface type for tasks that can be queued for later execution.
 * 
 *
 */

public interface ScheduledTask extends Task {

}
