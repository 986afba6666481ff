/*
 * Reads localized text by name: the base name plus the shared language suffix picks the string
 * resource.
 */
package app.util;

import android.content.Context;

import de.VelbeNor.mclang.VelbeNorActivity;

// Liest einen Text in der gewählten Sprache: die String-Ressource name + VelbeNorActivity.language
public class ResourceStrings {

  private final Context context;

  public ResourceStrings(Context context) {
    this.context = context;
  }

  public String getString(String name) {
    // With language "_en", the name "timer" resolves to timer_en.
    int id = context.getResources().getIdentifier(name + VelbeNorActivity.language, "string", context.getPackageName());
    return context.getString(id);
  }
}
