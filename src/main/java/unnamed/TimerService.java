/*
 * Central timing helper built on one daemon Timer. It holds at most one periodic task, replaced on
 * each schedule call, and at most one repeat task, guarded by pendingRunnable until cancelRepeat.
 * As a ControlListener it forwards each event to listener and then sends gesture events of type 0
 * or 1 to the controller.
 */
package unnamed;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class TimerService implements ControlListener {   
    public static TimerService instance = null;
    public ScreenController controller;
    public HashMap cache = new HashMap();
    /**
     * A daemon timer does not keep the JVM running on its own.
     */
    public Timer timer = new Timer( true );
    public TimerTask task;
    public ControlListener listener;
    private TimerTask repeatTask;
    private Runnable pendingRunnable;

    private TimerService() {        
        // EMPTY
    }
        
    public static TimerService getInstance() {
        if (instance == null) {
            instance = new TimerService();
        }
        return instance;
    }
    
    public final void schedule(TimerTask task, long interval) {
        
        if (this.task != null) {
            this.task.cancel();
        }
        
        this.task = task;
        // The first run comes after 500 ms and then every interval ms; the previous task was
        // cancelled above, so only one runs.
        this.timer.schedule( task, 500, interval );
    }
    
    public final void cancelTask() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }
    
    public final void onEvent(ControlEvent event) {
        
        // Once more than 10 entries are held, the cache is emptied; nothing in this class adds to
        // it.
        if (this.cache.size() > 10) {
            this.cache.clear();
        }

        // Gesture routing happens only when a listener is set, and it needs controller to be
        // non-null for types 0 and 1.
        if (listener != null) {
            listener.onEvent( event );
        
            if (event instanceof GestureEvent) {
    
                GestureEvent gestureEvent = (GestureEvent)event;
    
                // Check event 
                if (gestureEvent.getType() == 0) {
                    this.controller.dispatchWidgetEvent( gestureEvent );
                }
                else if (gestureEvent.getType() == 1) {
                    this.controller.handleWidgetAction( gestureEvent );
                }
            }
        }
    }

    public final void cancelRepeat() {
        if (this.repeatTask != null) {
            this.repeatTask.cancel();
            this.repeatTask = null;
            Logger.log( "Repeating Task cancelled()" );
        }
        // Cleared even when no task was scheduled, so the next scheduleRepeat is accepted.
        this.pendingRunnable = null;
    }
    
    public final void scheduleRepeat(final Runnable runnable, long period) {
        
        if (this.pendingRunnable != null) {
            return;
        }
        
        // Only handle a 'repeating' event once. Requires that runnable finishes and calls
        // cancelRepeat to enable multiple runs of a given task.
        this.pendingRunnable = runnable;
        this.repeatTask = new TimerTask() {
            public final void run() {
                runnable.run();
            }
            public final boolean cancel() {
                return super.cancel();
            }
        };
        // The first run comes after 250 ms and then every period ms until cancelRepeat.
        this.timer.schedule( this.repeatTask, 250, period );
    }
}
