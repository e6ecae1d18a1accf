package com.calnolin.homebundle;

/**
 * The {@code AppConst} class represents the collection of constants in this app.
 */
public class AppConst {

    /**
     * The Google Play Store link.
     */
    static final String PLAY_STORE_LINK = "market://details?id=";

    /**
     * The Google Play Store web link, for a device with no app store.
     */
    static final String PLAY_STORE_WEB_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * The Geeni app's package name.
     */
    static final String GEENI_APP_PACKAGE = "com.merkuryinnovations.geeni";

    /**
     * The Smart Camera app's package name.
     */
    static final String SMART_CAMERA_APP_PACKAGE = "com.calnolin.smartcam";

}
