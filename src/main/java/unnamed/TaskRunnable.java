package unnamed;

public final class TaskRunnable implements Task {
    private IsyNode control;
    public Object argument;

    public TaskRunnable(IsyNode control) {
        this.control = control;
    }

    public final void run() {
        control.owner.setControlValue(control, argument, true);
    }
}
