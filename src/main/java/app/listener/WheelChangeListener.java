/*
 * Callback contract: implementers refresh their shown values whenever a wheel changes.
 */
package app.listener;

// Wird bei jeder Änderung eines WheelView benachrichtigt
public interface WheelChangeListener {
    void updateDisplay();
}
