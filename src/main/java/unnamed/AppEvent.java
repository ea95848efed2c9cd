package unnamed;

public class AppEvent {

	public AppEvent() {
		this.setTime(System.currentTimeMillis());
	}
	
	public AppEvent(Object source) {
		this();
		this.setSource(source);
	}

	public String toString() {
		return new StringBuilder()
		.append("AppEvent[ type=").append(this.getType())
		.append(" source=").append(this.getSource())
		.append("]") 
		.toString();
		
	}
	private Object sourceObject;
	private long time = -1;
	private int type = -1;

	public void setSource(Object source) {
		this.sourceObject = source;
	}

	public Object getSource() {
		return this.sourceObject;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return this.time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type ;
	}

}
