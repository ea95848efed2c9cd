/*
 * Passes value, set by the caller before run, to the node's owner as that node's new value.
 */
package unnamed;

public final class SetValueTask implements Task {
    private IsyNode control;
    public Object value;

    public SetValueTask(IsyNode control) {
        this.control = control;
    }

    public final void run() {
        control.owner.setControlValue(control, value, true);
    }
}
