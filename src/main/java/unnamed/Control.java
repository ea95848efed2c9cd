package unnamed;

public interface Control {   
    public String getName2();
    public void refresh();
}
