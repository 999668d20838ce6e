/*
 * Compile-time server addresses; the settings request appends its API path to the base.
 */
package com.seldano.pubgwalls.utilities;

public class Constant {
    public static final String ADMIN_PANEL_URL = "https://admin.example/wallspubg//";
    public static final String URL_SETTINGS = ADMIN_PANEL_URL + "api/api.php?action=get_settings";
}
