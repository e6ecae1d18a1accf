package com.calnolin.homebundle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

/**
 * The application's main activity.
 */
public class MainActivity extends AppCompatActivity {

    /* Logcat tag. */
    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    /* Shared preference object. */
    private SharedPreferences mPref;

    /* Smart Home logo. */
    private ImageView mSmartHomeLogo;

    /*
    * (non-Javadoc)
    * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mSmartHomeLogo = findViewById(R.id.smart_home_logo);
        installAppsForFirstRun();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        setSmartHomeLogo();
        // The flag defaults to true, so a missing key counts as a first run. It is cleared here,
        // after onCreate has already read it, so the first-run install prompts happen only once.
        if (mPref.getBoolean("firstrun", true)) {
            mPref.edit().putBoolean("firstrun", false).apply();
        }
    }

    /**
     * A listener method for clicks on the Geeni app logo.
     * @param view the logo view.
     */
    public void onGeeniAppClick(View view) {
        launchApp(AppConst.GEENI_APP_PACKAGE);
    }

    /**
     * A listener method for clicks on the Smart Camera app logo.
     * @param view the logo view.
     */
    public void onSmartCameraClick(View view) {
        launchApp(AppConst.SMART_CAMERA_APP_PACKAGE);
    }

    /**
     * Launches the given application.
     * @param appPackageName the application package name.
     */
    private void launchApp(String appPackageName) {
        if (isAppInstalled(appPackageName)) {
            // This is non-null because isAppInstalled ran the same lookup.
            startActivity(getPackageManager().getLaunchIntentForPackage(appPackageName));
        } else {
            installApp(appPackageName);
        }
    }

    /**
     * Launches the Google Play Store for installing the given application.
     * @param appPackageName the application package name.
     */
    private void installApp(String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppConst.PLAY_STORE_LINK + appPackageName));
        // NEW_TASK with MULTIPLE_TASK gives each store page its own task, so two back-to-back
        // requests do not replace each other. NO_HISTORY drops the page once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) { // No app store: open the web page instead
            startActivity(intent.setData(Uri.parse(AppConst.PLAY_STORE_WEB_LINK + appPackageName)));
        }
    }

    /**
     * Checks if the given application has been installed.
     * @param appPackageName the application package name.
     * @return {@code true} if the application is installed; {@code false} otherwise.
     */
    private boolean isAppInstalled(String appPackageName) {
        // A package with no launchable activity counts as not installed.
        return getPackageManager().getLaunchIntentForPackage(appPackageName) != null;
    }

    /**
     * Installs the Geeni and Smart Camera apps for the app's first run.
     */
    private void installAppsForFirstRun() {
        // If both apps are missing, two store pages are opened in a row, one for each app.
        if (mPref.getBoolean("firstrun", true)) {
            if (!isAppInstalled(AppConst.GEENI_APP_PACKAGE))
                installApp(AppConst.GEENI_APP_PACKAGE);

            if (!isAppInstalled(AppConst.SMART_CAMERA_APP_PACKAGE))
                installApp(AppConst.SMART_CAMERA_APP_PACKAGE);
        }
    }

    /**
     * Sets the Smart Home logo as per the device's locale, English or French.
     */
    private void setSmartHomeLogo() {
        String lang = Locale.getDefault().getLanguage();
        // Only the language code is checked, so fr-CA and fr-FR both get the French logo.
        if (lang.equals("fr")) { // French
            mSmartHomeLogo.setImageResource(R.drawable.smart_home_logo_fra);
        } else { // Otherwise, set the logo with English text
            mSmartHomeLogo.setImageResource(R.drawable.smart_home_logo_eng);
        }
    }

}
