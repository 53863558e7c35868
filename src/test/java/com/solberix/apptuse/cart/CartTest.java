/*
 * Drives the cart tab of SlidingActivity and the web checkout in LoadActivity under Robolectric
 * against the stub shop, then checks the cart rules directly on the DatabaseHelper singleton. Each
 * UI test fills the cart with addToCart, opens the tab with tab_active 3, idles the main looper
 * and reads the list rows, the subtotal view and the intents the tab starts. The cart must be
 * filled before openCartTab, because the tab shows the cart as it was when the activity was built,
 * which is why the first test reopens it after filling.
 */
package com.solberix.apptuse.cart;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.backgroundtask.GetIndividualProduct;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab (SlidingActivity tab 3) and the web checkout (LoadActivity 3007) against the stub shop. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private Application app;
    private DatabaseHelper db;
    /**
     * Replaced on every openCartTab, so line and nextStarted always read the most recently built
     * tab.
     */
    private SlidingActivity cartTab;

    @Before
    public void setUp() {
        // The shop is loaded before the database singleton is taken, and each test starts with an
        // empty cart, as the zero subtotal asserted in subtotalIsPriceTimesQuantityOverTheLines
        // shows.
        TestShop.loadShop("2557915767");
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(app);
    }

    /** Two Oxford Shirts at 45.00 and one Chino Trousers at its special 49.50, as the product pages add them. */
    private void fillCart() {
        // The two identical adds of product 102 with variant 1021 merge into one line of quantity
        // 2, so the tab lists two lines and the subtotal is 2 × 45.00 + 49.50 = 139.50.
        db.addToCart(app, "102", "1021", 45.0);
        db.addToCart(app, "102", "1021", 45.0);
        db.addToCart(app, "103", "1031", 49.5);
    }

    private void openCartTab() {
        // tab_active 3 selects the cart tab; setup runs the activity through create, start and
        // resume, and idling the looper lets posted work bind the list before it is read.
        cartTab = Robolectric.buildActivity(SlidingActivity.class, new Intent(app, SlidingActivity.class)
                .putExtra("tab_active", 3)).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private View line(int position) {
        ListView list = (ListView) cartTab.findViewById(R.id.lsCheckoutProduct);
        // The row is built from the adapter with no recycled view, so it can be read without being
        // laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(cartTab).getNextStartedActivity();
        // Only an intent carrying the bundle extra that LoadActivity reads is returned; any other
        // started intent gives null.
        return intent.getBundleExtra("bundle") == null ? null : intent;
    }

    @Test
    public void cartTabListsTheLinesAndTheSubtotal() {
        // The first open with an empty cart shows the empty container; the tab is then rebuilt
        // after filling, since it does not pick up later cart changes.
        openCartTab();
        assertEquals(View.VISIBLE, cartTab.findViewById(R.id.rlemptyCartContainer).getVisibility());
        fillCart();
        openCartTab();
        assertEquals(View.GONE, cartTab.findViewById(R.id.rlemptyCartContainer).getVisibility());
        // Two rows, not three, because the two Oxford Shirt adds share a line.
        assertEquals(2, ((ListView) cartTab.findViewById(R.id.lsCheckoutProduct)).getAdapter().getCount());
        View shirt = line(0);
        assertEquals("Oxford Shirt", text(shirt, R.id.tvProductNameSingleListCart));
        assertEquals("2", text(shirt, R.id.tvProductQty));
        assertEquals("45.00", text(shirt, R.id.tvProductPriceCart));
        // A line added with no options shows the app's none string.
        assertEquals(app.getString(R.string.none), text(shirt, R.id.tvoptionsdetails));
        assertEquals("49.50", text(line(1), R.id.tvProductPriceCart));
        assertEquals("139.50", ((TextView) cartTab.findViewById(R.id.subtotal_price)).getText().toString());
    }

    @Test
    public void tappingALineOpensItsPage() {
        fillCart();
        openCartTab();
        // Row 1 is the Chino Trousers line, so its page opens with fragment 3006 and the product
        // and variant ids it was added with.
        line(1).performClick();
        Bundle page = nextStarted().getBundleExtra("bundle");
        assertEquals(3006, page.getInt("fragmentToLoad"));
        assertEquals("103", page.getString("product_Id"));
        assertEquals("1031", page.getString("variantId"));
    }

    @Test
    public void clearCartAsksThenEmptiesTheCart() {
        fillCart();
        openCartTab();
        // The menu item only opens a confirm dialog; the idle lets it show, and the cart is
        // emptied only by its positive button.
        shadowOf(cartTab).clickMenuItem(R.id.ClearCartMenu);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getCart().length);
        assertEquals(View.VISIBLE, cartTab.findViewById(R.id.rlemptyCartContainer).getVisibility());
        // Once the cart is empty the clear menu item is hidden and the cart count badge is gone.
        assertFalse(SlidingActivity.getItemClearCartMenu().isVisible());
        assertEquals(View.GONE, cartTab.findViewById(R.id.tvCartCount).getVisibility());
    }

    @Test
    public void checkoutShowsTheShopsPageAndLeavingClearsTheCookies() {
        fillCart();
        openCartTab();
        cartTab.findViewById(R.id.checkout_btn).performClick();
        Intent checkout = nextStarted();
        assertEquals(3007, checkout.getBundleExtra("bundle").getInt("fragmentToLoad"));

        // The checkout intent from the tab is used to build the LoadActivity that hosts the web
        // page.
        LoadActivity web = Robolectric.buildActivity(LoadActivity.class, checkout).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The page data is loaded asynchronously, so await polls until the web view has received
        // it.
        TestShop.await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // Three items is the quantity sum from fillCart and 139.50 its subtotal, matching the cart
        // tab.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Total (3 items): USD 139.50"));
        String base = shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl;
        // The checkout leaves a session cookie in both places: the web view's CookieManager for
        // the page's base URL and the HTTP client's cookie store.
        assertTrue(CookieManager.getInstance().getCookie(base).contains("STUBSESSION="));
        assertFalse(AppSettings.getClient().getCookieStore().getCookies().isEmpty());

        // Leaving through the home button must empty both cookie stores.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(AppSettings.getClient().getCookieStore().getCookies().isEmpty());
        assertNull(CookieManager.getInstance().getCookie(base));
    }

    @Test
    public void checkoutOfflineShowsItsDialog() {
        fillCart();
        openCartTab();
        // With no active network the checkout tap shows the switch-on-internet dialog instead of
        // starting the web page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cartTab.findViewById(R.id.checkout_btn).performClick();
        ShadowLooper.idleMainLooper();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.switchonInternet), message.getText().toString());
        // The shadow is read directly here, since nextStarted expects an intent to exist.
        assertNull(shadowOf(cartTab).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void subtotalIsPriceTimesQuantityOverTheLines() {
        // getCartSubTotal returns strings: index 0 the sum of price × quantity over the lines,
        // index 1 the total quantity.
        assertEquals(0.0, Double.parseDouble(db.getCartSubTotal()[0]), 0.001);
        fillCart();
        assertEquals(139.5, Double.parseDouble(db.getCartSubTotal()[0]), 0.001);
        // 3 counts units, not the two lines.
        assertEquals("3", db.getCartSubTotal()[1]);
    }

    @Test
    public void aLineOverStockIsLoweredToTheStockAlsoForALongVariantId() {
        // The Oxford Shirt variant gets an id above the int range and a stock of 2, so the three
        // adds below overrun the stock.
        db.getdbInstance().execSQL("UPDATE variants SET variant_id = ?, quantity = 2 WHERE product_id = ?", new Object[]{"3000000001", "102"});
        for (int n = 0; n < 3; n++) {
            db.addToCart(app, "102", "3000000001", 45.0);
        }
        // The check lowers the line from 3 to the stock of 2, which is seen both in column 2 of
        // its result and in column 16 of the stored cart line.
        assertEquals("2", db.checkoutProductCartQuantityCheck()[0][2]);
        assertEquals("2", db.getCart()[0][16]);
    }

    @Test
    public void formHasOneEntryPerLineAndLeavesOutALineWhoseVariantIsGone() {
        // Fetching product 101 in the background stores its variants; await waits until variant
        // 1012 is in the database before it is added to the cart.
        new GetIndividualProduct(app, Utils.buildUrl(URL.getIndividualProduct(),
                Utils.genrateProductIdPayload(app, "101"), app), new Handler(Looper.getMainLooper())).execute();
        TestShop.await(() -> db.getVariantForProduct("1012").length == 1);
        db.addToCart(app, "101", "1012", 42.0);
        db.addToCart(app, "102", "1021", 45.0);
        db.addToCart(app, "102", "1021", 45.0);
        // Variant 9999 does not exist for product 101, so this line is left out of the form.
        db.addToCart(app, "101", "9999", 40.0);

        // The form is keyed by entry index and the two entries come in no fixed order, so they are
        // told apart by product id.
        Map<Integer, Map<String, String>> form = db.getCartFormPostForCheckout();
        assertEquals(2, form.size());
        Map<String, String> linen = form.get(0).get("product_id").equals("101") ? form.get(0) : form.get(1);
        Map<String, String> oxford = linen == form.get(0) ? form.get(1) : form.get(0);
        assertEquals("1012", linen.get("variant_id"));
        assertEquals("1", linen.get("quantity"));
        assertEquals(42.0, Double.parseDouble(linen.get("price")), 0.001);
        // The options string lists the stored variant's option names and values.
        assertEquals("[Size: L, Colour: Blue]", linen.get("options"));
        assertEquals("1021", oxford.get("variant_id"));
        assertEquals("2", oxford.get("quantity"));
    }
}
