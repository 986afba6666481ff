/*
 * Lives as long as the process, so scaleFactor is shared app-wide and stays 0 until something sets
 * it.
 */
package de.VelbeNor.mclang.variablen;

import android.app.Application;

// Application der App: hält den Skalierungsfaktor, den VelbeNorActivity aus der Bildschirmgröße setzt
public class GlobalClass extends Application {

  public float scaleFactor;
}
