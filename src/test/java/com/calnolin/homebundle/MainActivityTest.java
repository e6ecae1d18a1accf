/*
 * Robolectric tests for MainActivity. Each test registers fake packages on the shadow package
 * manager, launches the activity, and checks the intents it started, which it reads one at a time
 * from the shadow application's queue. The tests cover a first-run prompt that opens the store
 * page for a missing app only once, a logo that follows the locale, and logo taps that open an
 * installed app or fall back to a store link.
 */
package com.calnolin.homebundle;

import static com.calnolin.homebundle.AppConst.GEENI_APP_PACKAGE;
import static com.calnolin.homebundle.AppConst.SMART_CAMERA_APP_PACKAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers a main activity with a launcher filter, so the package looks installed and
     * launchable, and returns its component for matching against started intents.
     */
    private ComponentName installLaunchable(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
        return main;
    }

    /**
     * Consumes one queued intent and requires the three flags to match exactly, with no others
     * set.
     */
    private void assertStorePage(String pkg) {
        Intent page = app.getNextStartedActivity();
        assertEquals(AppConst.PLAY_STORE_LINK + pkg, page.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags());
    }

    private int logo() {
        ImageView logo = start().findViewById(R.id.smart_home_logo);
        // Compares the resource id the drawable was created from, not its pixels.
        return shadowOf(logo.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstRunOpensStorePageOfMissingAppOnce() {
        installLaunchable(GEENI_APP_PACKAGE);
        start();
        assertStorePage(SMART_CAMERA_APP_PACKAGE);
        assertNull(app.getNextStartedActivity());
        // A second launch must start nothing, so the first-run state has to outlive the first
        // activity instance.
        start();
        assertNull(app.getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void logoFollowsLanguage() {
        assertEquals(R.drawable.smart_home_logo_fra, logo());
        RuntimeEnvironment.setQualifiers("en");
        assertEquals(R.drawable.smart_home_logo_eng, logo());
    }

    @Test
    public void tapsOpenInstalledAppOrStorePage() {
        ComponentName geeni = installLaunchable(GEENI_APP_PACKAGE);
        // The camera package is installed without a launchable activity, so tapping it still leads
        // to the store page.
        PackageInfo camera = new PackageInfo();
        camera.packageName = SMART_CAMERA_APP_PACKAGE;
        packages.installPackage(camera);
        ViewGroup logos = (ViewGroup) start().findViewById(R.id.smart_home_logo).getParent();
        // Children 1 and 2 of the logo's parent are taken to be the Geeni and camera tiles.
        logos.getChildAt(1).performClick();
        assertEquals(geeni, app.getNextStartedActivity().getComponent());
        logos.getChildAt(2).performClick();
        assertStorePage(SMART_CAMERA_APP_PACKAGE);
        // With checking on, starting an intent that no activity resolves throws, and only the web
        // link is given a resolver, so this tap must fall back to the web URL.
        app.checkActivities(true); // no store, a browser
        String web = AppConst.PLAY_STORE_WEB_LINK + SMART_CAMERA_APP_PACKAGE;
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        logos.getChildAt(2).performClick();
        assertEquals(web, app.getNextStartedActivity().getDataString());
    }
}
