/*
 * Holds the app's chosen language and turns it into Locale objects, display names and configured
 * contexts. The language code is saved through Prefs, cached in static fields, and replaced by the
 * device language when none is saved. Three static maps keyed by the five supported codes supply a
 * display label, an index string and a country code, so getLocale, applyLocale and
 * applyDefaultLocale all follow the same stored choice.
 */
package app.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocaleUtils {
    private static final String[] languages = {"en", "in", "th", "vi", "zh"};
    /**
     * An empty string means not loaded yet, so each getter reloads until it finds a non-empty
     * value.
     */
    public static String cachedLanguageIndex = "", cachedLanguage = "";

    private static Map<String, String> countryNames;
    private static Map<String, String> languageIndexes;
    public static Map<String, String> countryCodes;

    public static String getLanguage(Context context) {
        if (cachedLanguage.equals("")) {
            cachedLanguage = Prefs.getInstance(context).getLanguage();
        }
        return cachedLanguage;
    }

    public static void setLanguage(Context context, int index) {
        try {
            // index follows the languages array order, so 0 stores en and 4 stores zh; an
            // out-of-range index throws inside the try and nothing changes. Clearing both caches
            // makes the next getters read the new value.
            String language = languages[index];
            Prefs.getInstance(context).setLanguage(language);
            cachedLanguage      = "";
            cachedLanguageIndex = "";
        } catch (Exception e) {}
    }

    @SuppressWarnings("deprecation")
    public static void applyLocale(ContextThemeWrapper context) {
        Configuration conf  = context.getResources().getConfiguration();
        Locale currentLocale = getLocale(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(currentLocale);
        } else {
            conf.locale = currentLocale;
        }
        context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
    }

    public static String[] getLanguages() {
        return languages;
    }

    public static String getLanguageIndex(Context context) {
        if (cachedLanguageIndex.equals("")) {
            // Maps a code to its position string, such as vi to 3; an unknown or empty code caches
            // an empty string and is looked up again on the next call.
            cachedLanguageIndex = languageIndexes.get(LocaleUtils.getLanguage(context));
            if (cachedLanguageIndex == null) {
                cachedLanguageIndex = "";
            }
        }
        return cachedLanguageIndex;
    }

    public static List<String> getLanguageNames() {
        List<String> list = new ArrayList<>();
        // Labels come out in languages order, so list position i matches setLanguage index i.
        for (String s : languages) {
            list.add(countryNames.get(s));
        }

        return list;
    }

    @SuppressWarnings("deprecation")
    public static String getSystemLanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0).getLanguage();
        }

        return Locale.getDefault().getLanguage();
    }

    public static String getCountryName(Context context) {
        String language = getLanguage(context);
        if (language.isEmpty()) {
            language = LocaleUtils.getSystemLanguage();
        }

        // A saved vi becomes vi_VN, and its country is named in the app's own locale; an unmapped
        // code such as fr gets an empty country and so an empty name.
        String country = countryCodes.get(language);
        if (country == null) {
            country = "";
        }

        return new Locale(language, country).getDisplayCountry(LocaleUtils.getLocale(context));
    }

    public static String getLanguageName(Context context) {
        // Reads Prefs directly rather than the cache, and gives null when no mapped code is saved.
        String language = Prefs.getInstance(context).getLanguage();

        return countryNames.get(language);
    }

    public static Locale getLocale(Context context) {
        String language = getLanguage(context);
        if (language.isEmpty()) {
            language = LocaleUtils.getSystemLanguage();
        }

        String country = countryCodes.get(language);
        if (country == null) {
            country = "";
        }

        return new Locale(language, country);
    }

    public static int getLanguagePosition(Context context) {
        String language = getLanguage(context);
        if (language.isEmpty()) {
            language = LocaleUtils.getSystemLanguage();
        }

        for (int i = 0, len = languages.length; i < len; i++) {
            if (languages[i].equals(language)) {
                return i;
            }
        }

        // -1 when the saved or system language is not one of the five codes.
        return -1;
    }

    @SuppressWarnings("deprecation")
    public static Context wrapContext(Context context) {
        String language = getLanguage(context);
        if (language.isEmpty()) {
            language = getSystemLanguage();
        }

        // Only zh and en get a country here, TW from the map and US, while every other code keeps
        // an empty country, unlike getLocale.
        String country = "";
        if (language.equals("zh")) {
            country = countryCodes.get("zh");
        } else if (language.equals("en")) {
            country = "US";
        }

        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = new Locale(language, country);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            // From API 17 a new context carries the locale and is returned; on older versions the
            // existing resources are updated and the same context comes back.
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }

        return context;
    }

    @SuppressWarnings("deprecation")
    public static void applyDefaultLocale(Context context) {
        Context appContext = context.getApplicationContext();
        Configuration config = appContext.getResources().getConfiguration();
        Locale defaultLocale = getLocale(appContext);
        // Also changes the JVM default Locale, so String.format and similar calls without an
        // explicit locale follow the app language.
        Locale.setDefault(defaultLocale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(defaultLocale);
        } else {
            config.locale = defaultLocale;
        }
        appContext.getResources().updateConfiguration(config, appContext.getResources().getDisplayMetrics());
    }

    static {
        countryNames = new HashMap<>();
        countryNames.put("en", "Philippines");
        countryNames.put("in", "Indonesia");
        countryNames.put("th", "ประเทศไทย");
        countryNames.put("vi", "Việt Nam");
        countryNames.put("zh", "中文");

        languageIndexes = new HashMap<>();
        languageIndexes.put("en", "0");
        languageIndexes.put("in", "1");
        languageIndexes.put("th", "2");
        languageIndexes.put("vi", "3");
        languageIndexes.put("zh", "4");

        countryCodes = new HashMap<>();
        countryCodes.put("en", "PH");
        countryCodes.put("in", "ID");
        countryCodes.put("th", "TH");
        countryCodes.put("vi", "VN");
        countryCodes.put("zh", "TW");
    }
}
