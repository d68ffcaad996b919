/*
 * Tests the menu's buttons and its back key: the intents its links send, the capture dialog, the
 * exit screen with its app lists, exit while offline, fetching the app list, and the session's ad
 * timer. Each test except the ad-timer one calls Device.setUp and Device.launch itself; that one
 * uses only the application object. click presses a button and returns the activity the menu
 * started, or null if it started none. back sends a back key-down straight to onKeyDown.
 */
package com.sellalin.womensareephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    MenuActivity menu;

    private Intent click(int button) {
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    private void back() {
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void linksSendTheIntentsTheMenuBuilds() throws Exception {
        Device.setUp();
        menu = Device.launch();
        // The store page address, expected both at the end of the share text and as the web
        // fallback for rating.
        String store = "play.google.com/store/apps/details?id=com.sellalin.womensareephotosuit";
        Intent share = click(R.id.imbShareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + store));
        assertEquals("com.whatsapp", click(R.id.imbWs).getPackage());
        assertEquals("market://details?id=com.sellalin.womensareephotosuit", click(R.id.imbRateUs).getDataString());
        assertEquals("http://play.google.com/store/search?q=pub:Sellalin Apps", click(R.id.imbMoreApp).getDataString());
        // With no activity installed for the privacy link, the menu starts nothing.
        assertNull(click(R.id.imbPrivacyPolicy));

        // A browser is installed, and no store app: the privacy link opens and rating falls back to the web.
        ComponentName browser = new ComponentName("browser", "Browser");
        // Registers a browser activity for http views in the default category, so web links can
        // resolve.
        shadowOf(menu.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(menu.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here startActivity fails for intents that nothing resolves, so the market link for
        // rating has no handler and the menu falls back to the http store page.
        shadowOf(menu.getApplication()).checkActivities(true);
        assertEquals("http://apps.example/privacypolicy.html", click(R.id.imbPrivacyPolicy).getDataString());
        assertEquals("http://" + store, click(R.id.imbRateUs).getDataString());
    }

    @Test
    public void backClosesCaptureDialogThenExitScreenListsAppsAndExitFinishesMenu() throws Exception {
        Device.setUp();
        menu = Device.launch();
        // Photo Suit opens the capture dialog; the first back only closes it and starts nothing.
        menu.findViewById(R.id.lnvPhotoSuit).performClick();
        Dialog capture = ShadowDialog.getLatestDialog();
        back();
        assertFalse(capture.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Pass 0 leaves the exit screen with No and the menu stays; pass 1 uses Exit and the menu
        // finishes. Each back opens a new exit screen.
        for (int exit = 0; exit < 2; exit++) {
            back();
            AdsActivity ads = (AdsActivity) Device.next(menu);
            RecyclerView trendy = ads.findViewById(R.id.recyclerTrendyApps);
            RecyclerView random = ads.findViewById(R.id.recyclerRandomApps);
            // Three apps in each list, like the three entries of the stored app list.
            assertEquals(3, trendy.getAdapter().getItemCount());
            assertEquals(3, random.getAdapter().getItemCount());
            // Taps only after the first icon has loaded, so its row is fully bound.
            Device.waitFor(() -> ((ImageView) trendy.getChildAt(0).findViewById(R.id.imgIcon)).getDrawable() != null);
            Device.tapItem(trendy, 0);
            assertEquals("https://play.google.com/store/apps/details?id=com.example.tealframes",
                    shadowOf(ads).getNextStartedActivity().getDataString());
            ads.findViewById(exit == 0 ? R.id.btnNo : R.id.btnExit).performClick();
            Device.returnResult(menu, ads);
            assertEquals(exit == 1, menu.isFinishing());
        }
    }

    @Test
    public void backOfflineFinishesMenuAtOnce() throws Exception {
        Device.setUp();
        menu = Device.launch();
        // With no network, back finishes the menu at once and opens no exit screen.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        back();
        assertTrue(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void menuFetchesTheAppListWhenNoneIsStored() throws Exception {
        Device.setUp();
        // Clears the stored list through the launched menu, then builds a second menu directly so
        // that its creation finds the list empty and fetches it.
        Device.launch().appUtility.setAdsJson("");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Device.waitFor(() -> !menu.appUtility.getAdsJson().isEmpty());
        assertEquals(3, new JSONObject(menu.appUtility.getAdsJson()).getJSONArray("data").length());
    }

    @Test
    public void adsShowOnlyAfterWholeThirtyTwoSeconds() {
        // The application is the Session; ifAdsShow is decided by the time elapsed since
        // previousTime.
        Session session = (Session) RuntimeEnvironment.getApplication();
        assertFalse(session.ifAdsShow());
        assertTrue(session.previousTime > 0);
        // 31.9 s elapsed is not yet enough, while 32.5 s is, so the boundary lies between the two.
        session.previousTime = System.currentTimeMillis() - 31900;
        assertFalse(session.ifAdsShow());
        session.previousTime = System.currentTimeMillis() - 32500;
        assertTrue(session.ifAdsShow());
    }
}
