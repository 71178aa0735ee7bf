/*
 * Maps language codes to Locale objects and applies them to Android contexts in two ways.
 * forLanguage builds each Locale once and serves later calls from the shared LOCALES map.
 * applyLocale changes the given context's resources in place, while wrapContext leaves them
 * untouched and returns a new context built from a copied configuration.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Locale;

public class LocaleUtils {
  public static final HashMap<String, Locale> LOCALES = new HashMap<>();

  public static Locale forLanguage(String lang) {
    if (LOCALES.get(lang) == null) {
      Locale value = new Locale(lang);
      LOCALES.put(lang, value);
    }
    return LOCALES.get(lang);
  }

  public static void applyLocale(Context context, String lang) {
    if (lang == null) return;
    Locale locale = forLanguage(lang);
    Configuration config = context.getResources().getConfiguration();
    config.setLocale(locale);
    context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
  }

  public static Context wrapContext(Context context, String lang) {
    if (lang == null) return context;
    Locale locale = forLanguage(lang);
    Configuration configuration = new Configuration(context.getResources().getConfiguration());
    configuration.setLocale(locale);
    return context.createConfigurationContext(configuration);
  }

}
