/*
 * Holds the app-wide constants: list colors, the preferences file name and the keys Config reads
 * and writes, a request code for activity results, and billing identifiers.
 */
package com.ValvoTor.max.calculadorarm.utils;

public class Constants {

    /******************************************************************************
     Constantes de la aplicación
     */

    public static final String TAPPX_KEY = "YOUR_TAPPX_KEY";
    public static final String APP_VERSION_NAME = "4.0.8";
    public static final String RELEASE_DATE = "18/03/2015";

    /******************************************************************************
    Constantes de los colores de los items de la lista dependiendo de la formula
     */

    public static final int COLOR_GREEN = 0xFF4CAF50;
    /**
     * Like the green above, each color packs alpha, red, green and blue into one int, with alpha
     * 0xFF so the color is fully opaque.
     */
    public static final int COLOR_GREY = 0xFF9E9E9E;
    public static final int COLOR_BLUE = 0xFF2196F3;
    public static final int COLOR_RED = 0xFFF44336;
    public static final int COLOR_YELLOW = 0xFFFFEB3B;

    /******************************************************************************
     Constantes para la comunicacion entre Activities
     */

    public static final int SETTINGS_INTENT = 101;

    /******************************************************************************
     Constantes del SharedPreferences
     */

    public static final String SharedPreferenceName = "myPreference";

    /**
     * Config reads and writes these keys. Renaming a key or the file name leaves stored values
     * unread, so Config falls back to its defaults.
     */
    public static final String DECIMALS = "DECIMALS";
    public static final String UNIT_IS_KG = "UNIT_IS_KG";

    /**
     * One key per formula, each used by a matching Config getter and setter. resetFormulas sets
     * all seven of them to true.
     */
    public static final String LOM = "LOM";
    public static final String BRZ = "BRZ";
    public static final String EPL = "EPL";
    public static final String MAY = "MAY";
    public static final String CON = "CON";
    public static final String WAT = "WAT";
    public static final String LAN = "LAN";

    /**
     * SAVED_COUNT and RECORD_SHOW_COUNT hold ints that default to 0. SHOW_RATE_DIALOG holds a
     * boolean that defaults to true.
     */
    public static final String SAVED_COUNT = "SAVED_COUNT";
    public static final String RECORD_SHOW_COUNT = "RECORD_SHOW_COUNT";
    public static final String SHOW_RATE_DIALOG = "SHOW_RATE_DIALOG";


    /******************************************************************************
     Constantes para la suscripción
     */

    public static final String BILLING_LLICENCE_KEY = "YOUR_BILLING_LICENSE_KEY";
    public static final int BILLING_CALLBACK_CODE = 10010;
    public static final String REMOVE_ADDS_SKU = "valvotor.removeadds.purchased";
    public static final String REMOVE_ADDS_TOKEN = "REMOVE_ADDS";

}
