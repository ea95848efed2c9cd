/*
 * Marker type: a Control that declares no members of its own.
 */
package unnamed;

public interface EventTarget extends Control {

}
