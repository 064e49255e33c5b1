/*
 * Checks the Find tab of a signed-in main screen against the local server: booking the disco
 * planet, a booking the server refuses, the activity banner, and the back press that exits. Every
 * test starts from SignedIn.main, which makes a user and opens MainActivity from the launcher.
 * openDisco brings up the disco card, text reads its labels, and assertShows reads the URL a page
 * loaded. Bookings are checked in FindRoutes.DISCO_RESERVED and toasts through SignedIn.toast.
 */
package com.pelvevio;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralefen.webview.SonicWebView;
import com.fentavex.biz.baseui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fentavex.biz.h5.BizH5Activity;
import com.jalmeren.umi.R;
import com.pelvevio.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.FindRoutes;
import localserver.Store;

/** MainActivity's Find tab: the disco planet's booking, the activity widget, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FindTabTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void bookTheDiscoPlanetAndFindItBookedNextTime() throws Exception {
        MainActivity main = SignedIn.main();
        View order = openDisco(main);
        assertEquals("蹦迪星球每晚 20:00 开放，预约后开放时提醒你", text(order, R.id.Sw));
        assertEquals(main.getString(R.string.order_go), text(order, R.id.Mv));
        order.findViewById(R.id.Mv).performClick();
        // The label turning to order_done is taken as the sign that the server answered the
        // booking.
        idleUntil("the booking", () -> main.getString(R.string.order_done).equals(text(order, R.id.Mv)));
        // The server side must hold this user's uid as booked, not just the label.
        assertTrue(FindRoutes.DISCO_RESERVED.contains(SignedIn.user.uid));
        assertFalse(order.findViewById(R.id.Mv).isEnabled());

        // A tap on the star name must then bring the booked status text, with the button still
        // disabled.
        main.findViewById(R.id.tv_star_name).performClick();
        idleUntil("the booked status", () -> "已预约，蹦迪星球开放时提醒你".equals(text(order, R.id.Sw)));
        assertFalse(order.findViewById(R.id.Mv).isEnabled());
    }

    @Test
    public void refusedBookingKeepsTheButtonAndAFailedStatusOpensThePlanetPage() throws Exception {
        MainActivity main = SignedIn.main();
        View order = openDisco(main);
        Store.newToken(SignedIn.user); // signed in elsewhere: the server refuses this token
        order.findViewById(R.id.Mv).performClick();
        idleUntil("the refusal", () -> "登录已失效，请重新登录".equals(SignedIn.toast()));
        // A refused booking leaves the button enabled and no uid recorded, so the user can try
        // again.
        assertTrue(order.findViewById(R.id.Mv).isEnabled());
        assertFalse(FindRoutes.DISCO_RESERVED.contains(SignedIn.user.uid));

        // With the status failed, the same tap opens the planet's web page instead.
        main.findViewById(R.id.tv_star_name).performClick();
        assertShows(SignedIn.open(BizH5Activity.class), "/event/disco.html");
    }

    @Test
    public void activityWidgetShowsAndOpensItsPage() throws Exception {
        MainActivity main = SignedIn.main();
        // The widget wraps a ViewPager, and the test waits on and clicks the inner one.
        ViewPager pager = ((AutoScrollViewPager) main.findViewById(R.id.view_widget_viewpager)).getViewPager();
        // Both an adapter and a first page must be there before child 0 can be clicked.
        idleUntil("the widget", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertTrue(pager.isShown());
        pager.getChildAt(0).performClick();
        assertShows(SignedIn.open(BizH5Activity.class), "/event/star.html");
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = SignedIn.main();
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_click_again_to_exit), SignedIn.toast());
        // 2100 ms is past the two-second window, so the second press counts as a first press again
        // and only warns; the third comes at once after it and finishes.
        Thread.sleep(2100); // the app reads the wall clock
        main.onBackPressed();
        assertFalse("a press after the interval only warns again", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Taps the disco planet in the list (the first tap brings it to the centre) until its card shows. */
    private static View openDisco(MainActivity main) {
        RecyclerView planets = main.findViewById(R.id.rv_planets);
        View order = main.findViewById(R.id.view_disco_order);
        idleUntil("the disco card", () -> {
            // Position 1 is the disco planet; before layout there is no layout manager or no view
            // there, and the poll retries.
            View disco = planets.getLayoutManager() == null ? null : planets.getLayoutManager().findViewByPosition(1);
            if (disco != null) {
                disco.performClick();
            }
            // Done once the card shows and its status label holds text.
            return order.isShown() && !text(order, R.id.Sw).isEmpty();
        });
        return order;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertShows(Activity page, String path) {
        // Takes the first SonicWebView in the page's view tree and the URL last loaded into it;
        // /event/star.html must load from the umi.server property plus /h5/event/star.html.
        String loaded = shadowOf(SignedIn.find(page.getWindow().getDecorView(), SonicWebView.class)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(System.getProperty("umi.server") + "/h5" + path));
    }
}
