package unnamed;

import javax.swing.SwingUtilities;

/*
 * Executed at regular intervals, varying the intensity level of the target node by a fixed step. Once the
 * displayed value reaches zero or 255 the repeat of this task is cancelled.
 */
public final class GuessCycleTask implements Runnable {
	
	// The intensity level of the target node.
	public int position = 0;
	
	// The target node.
	public IntValueNode node;
	
	// Holds the slider that shows the current position.
	public DimmerWidget panel;
	
	// The amount added to the intensity level on each cycle.
	public int step = 0;
	
	/**
	 * The position starts from the node's current value, not from zero. For example, a node at 100
	 * with step 10 is set to 110 on the first cycle. A negative step counts down toward zero.
	 */
	public GuessCycleTask(IntValueNode node, DimmerWidget panel, int step) {
		super();
		this.node = node;
		this.panel = panel;
		this.position = this.node.getIntValue();
		this.step = step;
	}
	
	/*
	 * Perform one "cycle" of the action. Since this task is executed as a repeated timer task, it keeps
	 * running until it is cancelled using TimerService.getInstance().cancelRepeat().
	 */
	public final void run() {
		
		// Increment the node intensity level.
		position += step;
		
		// Set the new node intensity level.
		node.setIntValue(position);
		
		// Update the value directly in the displayed dimmer slider.
		panel.slider.setValue(position);
		
		// The value was modified, repaint the slider.
		panel.slider.repaint();
		
		// Check if the slider value has hit one of the range extremes.
		if (panel.slider.value <= 0f || panel.slider.value >= 255f) {
			
			// Cancel the repeat on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				
				// Runs later on the Swing event thread, so this timer cycle returns before the
				// repeat is stopped. The timer may run another cycle before the cancel takes
				// effect.
				public final void run() {
					Logger.log("GuessThread cancelling task");
					
					// Stop the repeat action of our task.
					TimerService.getInstance().cancelRepeat();
					
					Logger.log("GuessThread cancelled task");
				}
				
			});

		}

		// Logged on every cycle, including the one that reaches a range extreme.
		Logger.log("GuessThread executed one cycle");
	}

}
