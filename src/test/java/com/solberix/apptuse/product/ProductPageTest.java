/*
 * Robolectric tests that drive the LoadActivity product page against the shop that TestShop loads
 * before each test, and check through DatabaseHelper what the page stores. open builds the launch
 * bundle and waits until the description is painted. The tap, choose and confirm helpers idle the
 * main looper after clicking, so posted work has run before the assertions read views, the cart or
 * LoadActivity's static bundle and action bar. The last group of tests writes product details
 * straight into the database and then checks the matching rules and how the page opens from those
 * rows.
 */
package com.solberix.apptuse.product;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.ViewProductImageFragment;
import com.solberix.apptuse.customcomponents.HackyViewPager;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.jsonclass.IndividualProductReponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page (LoadActivity 3000 and 3006) against the stub shop. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    /**
     * Application from Robolectric's runtime; it is used for the system services, string resources
     * and the content resolver.
     */
    private Application app;
    /**
     * The tests read the cart, favourites, option rows and update stamps through this helper after
     * acting on the page.
     */
    private DatabaseHelper db;
    /**
     * Replaced on every open call, so the view helpers always read the page that was built last.
     */
    private LoadActivity activity;

    @Before
    public void setUp() {
        // The shop id given here also appears in the share link that shareSendsTheImageAndLink
        // expects.
        TestShop.loadShop("2557915767");
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(app);
    }

    /** Opens the page as a grid does (3000), or as a cart line does (3006) when variantId is given. */
    private void open(String productId, String variantId) {
        Bundle bundle = new Bundle();
        bundle.putString("product_Id", productId);
        // A null variantId selects the grid entry (3000); otherwise the cart entry (3006) also
        // carries the cart marker and the variant to preselect.
        if (variantId == null) {
            bundle.putInt("fragmentToLoad", 3000);
        } else {
            bundle.putInt("fragmentToLoad", 3006);
            bundle.putString("cart", "cart");
            bundle.putString("variantId", variantId);
        }
        // setup() takes the activity through create, start and resume before the test reads any
        // view.
        activity = Robolectric.buildActivity(LoadActivity.class,
                new Intent(app, LoadActivity.class).putExtra("bundle", bundle).putExtra("menu_active", 0)).setup().get();
        // Waits until a non-empty description is on screen, which is how a test knows the product
        // details have been painted.
        TestShop.await(() -> text(R.id.desc).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the label of one option row, for example "Size : Choose" before a value is picked and
     * "Size : L" after.
     */
    private String optionRow(int row) {
        ViewGroup rows = (ViewGroup) view(R.id.option_parent_holder);
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tvOptionButtonName)).getText().toString();
    }

    /**
     * Does not idle the looper; the choose call that follows finds the dialog this click shows.
     */
    private void tapOption(int row) {
        ((ViewGroup) view(R.id.option_parent_holder)).getChildAt(row).performClick();
    }

    /** Picks an item of the single-choice dialog that is showing. */
    private static void choose(String value) {
        // Only the most recently shown dialog is searched.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their toString text, so value must equal the label exactly, for
            // example "L" or "Blue".
            if (value.equals(list.getAdapter().getItem(i).toString())) {
                // Clicks the item with no view; position and id are both the index.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing choice fails the test here instead of leaving the dialog open unnoticed.
        throw new AssertionError("no choice " + value);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void tap(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openFetchesAndShowsTheProduct() {
        // An empty update stamp before opening, and a non-empty one after it, shows that opening
        // the page fetched and stored the details.
        assertEquals("", db.getProductUpdateStatus("101"));
        open("101", null);
        assertEquals("Linen Shirt", text(R.id.current_productname));
        assertTrue(text(R.id.desc).contains("linen shirt"));
        assertEquals("Stubwear", text(R.id.tvbrandValue));
        assertEquals("LS-101", text(R.id.tvProductCode));
        // Two group headers, three rows (Details: Fabric, Fit; Care: Washing) and one divider.
        assertEquals(6, ((ViewGroup) view(R.id.tlspecficationdd)).getChildCount());
        assertEquals("3", text(R.id.tvImagecount));
        assertEquals("40.00", text(R.id.current_productprice));
        assertEquals("32.00", text(R.id.current_productspecialprice));
        assertEquals("Size : Choose", optionRow(0));
        assertFalse(db.getProductUpdateStatus("101").isEmpty());
    }

    @Test
    public void offlineFirstPaintStrikesThePriceBesideTheSpecialPrice() {
        // With no active network the page can only paint what is already stored, so this test
        // builds the activity without open's wait for the description.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Bundle bundle = new Bundle();
        bundle.putString("product_Id", "103");
        bundle.putInt("fragmentToLoad", 3000);
        activity = Robolectric.buildActivity(LoadActivity.class,
                new Intent(app, LoadActivity.class).putExtra("bundle", bundle)).setup().get();
        assertEquals("55.00", text(R.id.current_productprice));
        assertEquals("49.50", text(R.id.current_productspecialprice));
    }

    @Test
    public void optionButtonsResolveTheVariant() {
        // L with Blue resolves to variant 1012 at 42.00 with no special price; M with Blue matches
        // no variant, so the unavailable label is shown.
        open("101", null);
        tapOption(0);
        choose("L");
        tapOption(1);
        choose("Blue");
        assertEquals("42.00", text(R.id.current_productprice));
        assertEquals(View.GONE, view(R.id.special_price_container).getVisibility());
        assertEquals("1012", LoadActivity.getBundle().getString("variantIdF"));
        assertEquals(View.GONE, view(R.id.tvUnavailable).getVisibility());

        tapOption(0);
        choose("M");
        assertEquals(View.VISIBLE, view(R.id.tvUnavailable).getVisibility());
        assertEquals(app.getString(R.string.unavailable), text(R.id.tvUnavailable));
    }

    @Test
    public void addToCartAsksForOptionsFirst() {
        open("101", null);
        // With no option chosen, the first tap asks for each option in turn (M, then White) and
        // adds nothing; only the second tap adds variant 1011.
        tap(R.id.tvAddToCart);
        choose("M");
        choose("White");
        assertEquals(0, db.getCart().length);
        tap(R.id.tvAddToCart);
        String[][] cart = db.getCart();
        assertEquals(1, cart.length);
        // Cart rows are read by column index: 1 holds the product id, 17 the variant id and 18 the
        // price, which is 32.0, the special price.
        assertEquals("101", cart[0][1]);
        assertEquals("1011", cart[0][17]);
        assertEquals(32.0, Double.parseDouble(cart[0][18]), 0.001);
        View bar = LoadActivity.actionbar.getCustomView();
        assertEquals("1", ((TextView) bar.findViewById(R.id.tvCartCount)).getText().toString());
        // The cart count view's left edge must lie past half the bar's width.
        assertTrue("the cart icon stays at the right", bar.findViewById(R.id.rlTabCount).getLeft() > bar.getWidth() / 2);
    }

    @Test
    public void callForPriceOpensTheDialer() {
        // Product 105 is priced on request: the button reads callforpricing, the tap asks for
        // confirmation, and the positive button opens the dialer instead of adding to the cart.
        open("105", null);
        assertEquals(app.getString(R.string.callforpricing), text(R.id.tvAddInside));
        tap(R.id.tvAddToCart);
        confirm();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        assertEquals(0, db.getCart().length);
    }

    @Test
    public void favouriteAndUnfavourite() {
        open("102", null);
        tap(R.id.ibfav);
        assertTrue(db.getFav_stat("102"));
        tap(R.id.ibfav);
        assertFalse(db.getFav_stat("102"));
    }

    @Test
    public void shareSendsTheImageAndLink() throws Exception {
        open("101", null);
        tap(R.id.ibshare);
        Intent[] chooser = new Intent[1];
        // Polls the started activities and keeps only a chooser intent, skipping any other intent
        // started on the way.
        TestShop.await(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) chooser[0] = started;
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("https://api.vendor.example/shop/2557915767/product/101", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        InputStream in = app.getContentResolver().openInputStream(image);
        // Reads the first four bytes of the shared image and compares them with the PNG file
        // signature.
        byte[] head = new byte[4];
        assertEquals(4, in.read(head));
        in.close();
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void imageViewerPagesTheImagesAndGivesTheStatusBarBack() {
        open("101", null);
        // Stored before the viewer opens so that closing the viewer can be checked to restore the
        // same status bar colour.
        int statusBar = activity.getWindow().getStatusBarColor();
        tap(R.id.ivImageProduct);
        HackyViewPager pager = (HackyViewPager) view(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 of 3", ((TextView) LoadActivity.actionbar.getCustomView().findViewById(R.id.tvAppName)).getText().toString());
        tap(R.id.ivcloseinfo);
        assertEquals("Linen Shirt", text(R.id.current_productname));
        assertEquals(statusBar, activity.getWindow().getStatusBarColor());

        // The second part opens the viewer directly with a zero-based page number of 2; the title
        // counts from one, so it reads "3 of 3".
        Bundle third = new Bundle();
        third.putInt("pageno", 2);
        ViewProductImageFragment viewer = new ViewProductImageFragment();
        viewer.setImageUrlList(Arrays.asList("a.png", "b.png", "c.png"));
        LoadActivity.viewProductImageFragment(viewer, third);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((HackyViewPager) view(R.id.view_pager)).getCurrentItem());
        assertEquals("3 of 3", ((TextView) LoadActivity.actionbar.getCustomView().findViewById(R.id.tvAppName)).getText().toString());
    }

    @Test
    public void cartLinePageShowsThatVariant() {
        open("101", null);
        // The cart-line page for variant 1012 is opened on top of a grid page for the same product
        // and must preselect L and Blue at 42.00.
        open("101", "1012");
        assertEquals("Size : L", optionRow(0));
        assertEquals("Colour : Blue", optionRow(1));
        assertEquals("42.00", text(R.id.current_productprice));

        // Another product opened over it and closed again leaves this page on its own variant.
        Bundle other = new Bundle();
        other.putString("product_Id", "102");
        LoadActivity.individualFragment(other);
        TestShop.await(() -> text(R.id.desc).contains("oxford"));
        activity.onBackPressed();
        TestShop.await(() -> text(R.id.desc).contains("linen shirt"));
        assertEquals("Size : L", optionRow(0));
        assertEquals("42.00", text(R.id.current_productprice));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void optionStringsMatchOneVariantExactly() {
        open("101", null);
        // Values are given in option position order (Size, then Colour); a match returns rows
        // whose [0][1] is the variant id.
        assertEquals("1012", db.getVariantForProductFromOptionParam("101", new String[]{"L", "Blue"})[0][1]);
        assertNull(db.getVariantForProductFromOptionParam("101", new String[]{"M", "Blue"}));
        // The same values in swapped order match nothing, and so does the "Choose" placeholder.
        assertNull(db.getVariantForProductFromOptionParam("101", new String[]{"Blue", "L"}));
        assertNull(db.getVariantForProductFromOptionParam("101", new String[]{"L", "Choose"}));
    }

    @Test
    public void detailsOlderThanTwoHoursAreFetchedAgain() {
        open("101", null);
        // Stamps are written in the same text form that getProductUpdateStatus returns, so the two
        // can be compared as strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String hourOld = format.format(new Date(System.currentTimeMillis() - 3600000L));
        String threeHoursOld = format.format(new Date(System.currentTimeMillis() - 3 * 3600000L));

        // A one-hour-old stamp is within the two hours, so opening again keeps it unchanged.
        db.getdbInstance().execSQL("UPDATE products SET local_update_at = ? WHERE product_id = ?", new Object[]{hourOld, "101"});
        open("101", null);
        assertEquals(hourOld, db.getProductUpdateStatus("101"));

        // The description is cleared together with the three-hour-old stamp, so seeing the text
        // again proves the page was painted from a fresh fetch.
        db.getdbInstance().execSQL("UPDATE products SET local_update_at = ?, description = ? WHERE product_id = ?",
                new Object[]{threeHoursOld, "", "101"});
        open("101", null);
        assertFalse(threeHoursOld.equals(db.getProductUpdateStatus("101")));
        assertTrue(text(R.id.desc).contains("linen shirt"));
    }

    @Test
    public void noStockShowsOutOfStockAndKeepsTheCartEmpty() {
        // Product 104 has no stock: the label reads out_of_stock, and tapping add shows a dialog
        // titled unavailable instead of adding a cart row.
        open("104", null);
        assertEquals(View.VISIBLE, view(R.id.tvUnavailable).getVisibility());
        assertEquals(app.getString(R.string.out_of_stock), text(R.id.tvUnavailable));
        tap(R.id.tvAddToCart);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(app.getString(R.string.unavailable), title.getText().toString());
        assertEquals(0, db.getCart().length);
    }

    /** Stores details of product 101 with the option count and the variants entry given. */
    private void storeDetails(int options, String variants) {
        // variants is inserted as raw JSON just before "options", so it must end in a comma or be
        // empty; an empty string leaves the variants key out entirely.
        String details = "{\"productdata\":{\"product_id\":\"101\",\"attribute_groups\":{},\"description\":\"Gone.\","
                + "\"optionscount\":" + options + ",\"variantscount\":0,\"availability\":\"0\",\"shareurl\":\"\",\"price\":\"40.00\","
                + "\"best_price\":\"40.00\",\"special\":\"\",\"product_code\":\"\",\"callflag\":\"0\",\"brand\":\"\","
                + "\"image\":\"\",\"quantity\":\"0\"," + variants + "\"options\":[{\"id\":\"10101\",\"product_id\":\"101\","
                + "\"name\":\"Size\",\"position\":1},{\"id\":\"10102\",\"product_id\":\"101\",\"name\":\"Colour\",\"position\":2}]}}";
        // Parsed with Gson and stored directly, without opening any page.
        db.updateProductDetails(new Gson().fromJson(details, IndividualProductReponse.class));
    }

    @Test
    public void emptyVariantListOpensThePageWithoutOptions() {
        open("101", null);
        storeDetails(2, "\"variants\":[],");
        // An empty variants list removes the stored variants even though optionscount is 2, so the
        // page opens without option rows.
        assertEquals(0, db.getFirstVariantForProduct("101").length);
        assertNull(db.getVariantForProductFromOptionParam("101", new String[]{"M", "White"}));
        open("101", null);
        assertEquals("Gone.", text(R.id.desc));
        assertEquals(0, ((ViewGroup) view(R.id.option_parent_holder)).getChildCount());
    }

    @Test
    public void noOptionsAndNoVariantsOpenThePage() {
        open("101", null);
        storeDetails(0, "\"variants\":[],");
        open("101", null);
        assertEquals("Gone.", text(R.id.desc));
        assertEquals(0, ((ViewGroup) view(R.id.option_parent_holder)).getChildCount());
    }

    @Test
    public void detailsWithoutAVariantListKeepTheStoredVariantsAndOptions() {
        open("101", null);
        storeDetails(2, "");
        // Without a variants key, the two stored options and variant 1012 are still found.
        assertEquals(2, db.getOptionsEntryForProduct("101").length);
        assertEquals("1012", db.getVariantForProductFromOptionParam("101", new String[]{"L", "Blue"})[0][1]);
    }
}
