package unnamed;

public interface Task extends Runnable {

	public void run();
	
}
