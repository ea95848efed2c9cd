/*
 * Marks event targets that host widgets; it adds no members to EventTarget.
 */
package unnamed;

public abstract interface WidgetHost extends EventTarget {
}
