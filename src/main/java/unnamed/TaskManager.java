/*
 * Runs queued tasks one at a time on a single background thread, in the order they were queued.
 * The loop takes at most one task per pass and then sleeps 500 ms, and enqueue interrupts that
 * sleep so a new task can start without waiting. getInstance creates the single shared manager,
 * and start must be called once to begin processing.
 */
package unnamed;

import java.util.Vector;

public final class TaskManager extends Thread {   
    private static TaskManager instance = null;
    private boolean running = false;
    private volatile boolean busy = false;
    public Vector queue = null;    
    public ScreenController handler = null;
    
    private TaskManager() {
        super("App-TaskManger");
        this.queue = new Vector();
    }
    
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }
    
    public final void start() {
        super.start();
    }
    
    public final void shutdown() {
        this.running = false;
        this.interrupt();
    }
    
    public final void run() {  
        this.running = true;
        while (running) {
            try {
                processNext();
                // After an interrupt, the busy flag is cleared and the loop goes straight to the
                // next poll.
                sleep(500);
            }
            catch(InterruptedException interaction) {
                // Here means a task should be scheduled.
                this.clearBusy();
            }
            catch(Exception exception) {
                exception.printStackTrace();
                // A task that throws never reaches the reset in execute, so clearing busy here
                // lets later tasks run.
                this.clearBusy();
            }
        }
    }
    
    public final synchronized void enqueue(Task task, boolean priority) {
        this.queue.addElement(task);
        
        // Note: If the priority flag is set the task manager is woken up
        // immediately, otherwise only when it is idle.
        if (priority) {
            // An interrupt sent while a task is running leaves the thread's interrupt flag set, so
            // the following sleep throws at once and the next task starts without the 500 ms
            // pause.
            this.interrupt();
        }else if (this.busy == false) {
            this.interrupt();
        }
    }
    
    private void clearBusy() {
        this.busy = false;
    }
    
    private void execute(Task task) {
        this.busy = true;        
        task.run();
        this.busy = false;
    }
    
    private void processNext() {
        if (this.busy == false) {
            Task task = pollNext();
            if (task != null) {
                this.execute(task);
            }
        }
    }
    
    private Task pollNext() {
        if (this.queue.size() > 0) {
            // Removing index 0 keeps first-in, first-out order.
            return (Task)this.queue.remove(0);
        }
        return null;
    }
}
