/*
 * Shows one product's detail screen from the local product database, and first fetches the product
 * from the web when there is no local copy, or the copy is at least two hours old and a network is
 * available. onCreate reads the product and variant ids from the bundle held by LoadActivity.
 * onCreateView paints a quick header through initInitial and then either renders everything
 * through initProductAttributes or sends message 852 to the handler, whose 853 case renders once
 * the download has finished. Option rows and their choice dialogs turn the user's picks into a
 * ':;'-joined option string. updateDataVariant resolves that string to a variant and writes its id
 * back into the shared bundle as variantIdF. Add to cart, favourites and share then read that
 * variant id, the product cursor and the current price, and report to Google Analytics, Flurry and
 * the app's own trackers.
 */
package com.solberix.apptuse;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.solberix.apptuse.backgroundtask.GetIndividualProduct;
import com.solberix.apptuse.backgroundtask.GetShareImage;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.customcomponents.CustomScrollView;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Option;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.slide.TabsFragment;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener for every button registered in onCreateView and setCustomActionBar.
 * It is also the scroll listener that CustomScrollView calls to toggle the floating tab bar and
 * the details hint.
 */
public class IndividualProductFragment extends Fragment implements View.OnClickListener,
        CustomScrollView.ScrollViewListener {

    private PreferenceHelper preferenceHelper;
    private TextView tvImagecount;
    private DatabaseHelper databaseHelper;
    /**
     * Share link, read from the shareurl column in initProductAttributes. While it is null or
     * empty, the share buttons only send their analytics event and do nothing else.
     */
    public String shareUrl = "";
    private TextView ProductPrice, SpecailPrice, brand;
    public String description;
    private ImageView ivImageProduct;
    /**
     * Assigned only in initProductAttributes. The add-to-cart, favourite and tracker paths read
     * column 1 from it, so that method must have run before they do. initInitial opens its own
     * local cursor and leaves this field alone.
     */
    private Cursor productCursor;
    private long categoryId = 0;
    /**
     * Static and reassigned to the host activity in both onCreate and onCreateView. Dialogs,
     * layout inflaters and image loading in this class all go through it.
     */
    public static Context context;
    public String imageUri = "";
    private String productName, productImage, productId = "",
            callForPriceFlag, category_name = "",
            availabilityProduct;
    String attributeGroup;
    /**
     * Both stay at 0 in this class: position picks the first row of the product cursor, and
     * currentPageNo is the start page handed to the image viewer.
     */
    private int position = 0, currentPageNo = 0;
    private LinearLayout lvOptions, llViewDetails, lltabbarinside, lltabbaroutside, SpecailPriceContainer;
    private Bundle productbundle;
    private TextView ProductName;
    /**
     * Copied from the bundle's variantIdF in onCreate. "-1" means no variant was passed in, so
     * initProductAttributes starts from the product's first variant and labels every option
     * Choose.
     */
    public String variantID = "";
    public String optionSelected = "";
    /**
     * True when the product is not yet a favourite, so the next tap adds it; false after adding,
     * so the next tap removes it. initProductAttributes seeds it from getFav_stat.
     */
    private boolean flagFav;
    private ActionBar actionBar;
    private TextView Description, tvDetails, productCode, tvCurrencySymbol, tvCurrencySymbol2;
    TextView tvUnbavailable;
    /**
     * addToCartAvailable is set first by the option/variant count table in initProductAttributes
     * and then again by setPrice; it gates the add branch in onClick. showOptionsFlag decides
     * whether option rows are built at all.
     */
    private Boolean addToCartAvailable = true, showOptionsFlag = true;
    private RelativeLayout btnUicart, btnnUimain;
    private ImageButton ibfav, ibshare, ibfavOutside, ibshareOutside;
    private String appKeyFlurry = "";
    private List<String> imageUrls;
    TextView tvCartCount;
    /**
     * Option rows cached by optionValidator for the optionDialog chain. The row columns used are 1
     * id, 2 product id, 3 one-based position and 4 name.
     */
    String[][] dataOptions;
    private AlertDialog progressDialog;
    private ImageView ivbtnUIcart, ivbtnUIMain;
    private TextView btnBack;
    public String productPrice;
    private String alertMessage;
    /**
     * Number of parts in the first variant's option string, which is how many dialogs optionDialog
     * opens. optionsvalues holds that string itself.
     */
    int optionsLength;
    String optionsvalues;
    public String productSpecialPrice;
    private RelativeLayout llIndicator, rlpopUp;
    private TextView tvPopupMessage;
    private String[][] products = null;
    /**
     * Set by updateDataVariant: true when the last choice matched no variant. onClick then skips
     * re-running optionValidator for a "-1" variant and falls through to the unavailable alert.
     */
    private boolean showAlert = false;
    /**
     * Becomes true once setPrice receives a non-null variant and the option string holds no
     * Choose. While it is false, the add button runs optionValidator instead of adding.
     */
    private boolean allOptionsSelected = false;
    /**
     * Collects the values picked in the optionDialog chain, joined with ":;", for example "Red:;M"
     * for two options. optionValidator clears it before each chain.
     */
    StringBuffer sbOptionName = new StringBuffer();
    public Button optionvalue, optionvalue_cancel;
    public String productActualPrice;
    private ImageView ivAddToCartLogoOutside, ivAddToCartLogoInside;
    private TextView tvAddInside, tvAddOutside;
    private LinearLayout tvAddToCart, tvAddToCartOutside;
    public View vSpecContainer;
    private View view;
    View vDynamicOption;
    private CustomScrollView svindi;

    /**
     * Reads the shared bundle from LoadActivity rather than this fragment's arguments. Writing
     * "-1" back into it means later getString("variantIdF") calls in onClick and setTracker return
     * "-1" instead of null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productbundle = LoadActivity.getBundle();
        // optionSelected and variantID belong to this product's instance and are set here.
        optionSelected = "";
        CustomLogger.showLog("Alpha", "Product id at inprodfrag" + productbundle.getString("product_Id"));
        // categoryId stays 0 when the bundle carries no category.
        if (productbundle.containsKey("category_id")) {
            categoryId = productbundle.getLong("category_id");
        }
        if (productbundle.containsKey("variantIdF")) {
            variantID = productbundle.getString("variantIdF");
        } else {
            variantID = "-1";
            productbundle.putString("variantIdF", "-1");
        }
        CustomLogger.showLog("variant", "variant id is :" + variantID);
        productId = productbundle.getString("product_Id");
        CustomLogger.showLog("Alpha", "Product id at after inprodfrag" + productId);
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        context = getActivity();
        preferenceHelper = new PreferenceHelper(getActivity());
        // The Flurry key is read once here and used by onStart each time a session begins.
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        setHasOptionsMenu(true);
    }

    /**
     * Builds the screen in a fixed order: context and action bar first, then view lookups and
     * listeners, then initInitial for the cached header, then the load decision, and last the
     * replay of a pending option selection. initInitial and initProductAttributes look up their
     * views through the view field, so inflation must come before both.
     */
    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assigned before setCustomActionBar runs, because that method loads its back arrow
        // through context.
        context = getActivity();

        setCustomActionBar();
        view = inflater.inflate(R.layout.fragment_individual_product, null, false);
        svindi = (CustomScrollView) view.findViewById(R.id.svIndi);
        svindi.setScrollViewListener(this);
        TextView tvdescTitle = (TextView) view.findViewById(R.id.tvdescTitle);
        tvdescTitle.setTypeface(FontStyle.regularFont);

        TextView SpecTitle = (TextView) view.findViewById(R.id.SpecTitle);
        SpecTitle.setTypeface(FontStyle.regularFont);

        ProductName = (TextView) view.findViewById(R.id.current_productname);
        ProductName.setTypeface(FontStyle.regularFont);

        llViewDetails = (LinearLayout) view.findViewById(R.id.llViewDetails);

        tvDetails = (TextView) view.findViewById(R.id.tvDetails);
        tvDetails.setTypeface(FontStyle.lightFont);
        tvDetails.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

        llViewDetails.setOnClickListener(this);

        lltabbarinside = (LinearLayout) view.findViewById(R.id.lltabbarinside);
        lltabbaroutside = (LinearLayout) view.findViewById(R.id.lltabbaroutside);


        ivAddToCartLogoOutside = (ImageView) view.findViewById(R.id.ivAddToCartLogoOutside);
        ivAddToCartLogoInside = (ImageView) view.findViewById(R.id.ivAddToCartLogoInside);

        tvAddInside = (TextView) view.findViewById(R.id.tvAddInside);
        tvAddInside.setTypeface(FontStyle.regularFont);

        tvAddOutside = (TextView) view.findViewById(R.id.tvAddOutside);
        tvAddOutside.setTypeface(FontStyle.regularFont);


        tvAddToCartOutside = (LinearLayout) view.findViewById(R.id.tvAddToCartOutside);
        tvAddToCart = (LinearLayout) view.findViewById(R.id.tvAddToCart);

        // The buy colour is read from preferences on every view creation and stored back into the
        // shared StaticConstant config. Color.parseColor throws IllegalArgumentException if the
        // stored value is empty or not a colour.
        StaticConstant.ColorConfig.buyColor = preferenceHelper.getPreference(StaticConstant.ColorConfig.BuyColor);
        CustomLogger.showLog("color", "checkout color : " + StaticConstant.ColorConfig.buyColor);
        tvAddToCart.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
        tvAddToCartOutside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
        tvAddOutside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
        tvAddInside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));

        ibfav = (ImageButton) view.findViewById(R.id.ibfav);
        // Each favourite and share button exists twice, once inside the content and once in the
        // floating bar. Wherever the favourite state changes, both favourite buttons are restyled
        // together.
        ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
        ibshare = (ImageButton) view.findViewById(R.id.ibshare);
        ibshare.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);


        ibfavOutside = (ImageButton) view.findViewById(R.id.ibfavOutside);
        ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
        ibshareOutside = (ImageButton) view.findViewById(R.id.ibshareOutside);
        ibshareOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);

        // Stays hidden until setPrice or updateDataVariant decides whether there is an
        // availability message to show.
        tvUnbavailable = (TextView) view.findViewById(R.id.tvUnavailable);
        tvUnbavailable.setVisibility(View.GONE);


        ivImageProduct = (ImageView) view.findViewById(R.id.ivImageProduct);
        tvImagecount = (TextView) view.findViewById(R.id.tvImagecount);
        llIndicator = (RelativeLayout) view.findViewById(R.id.CenterIndicator);


        llIndicator.setOnClickListener(this);

        ibfav.setOnClickListener(this);
        ibshare.setOnClickListener(this);
        tvAddToCart.setOnClickListener(this);
        ibfavOutside.setOnClickListener(this);
        ibshareOutside.setOnClickListener(this);
        tvAddToCartOutside.setOnClickListener(this);

        // The banner used by popMessageAnimate. It is brought to the front so it draws over the
        // scroll content, and it starts invisible.
        rlpopUp = (RelativeLayout) view.findViewById(R.id.rlpopUp);
        rlpopUp.bringToFront();
        tvPopupMessage = (TextView) view.findViewById(R.id.tvPopUpMessage);

        rlpopUp.setVisibility(View.INVISIBLE);
        // An empty update time means the product has no local record. The -1 duration is only
        // logged; the branch below tests updatedTime directly.
        String updatedTime = databaseHelper.getProductUpdateStatus(productId);
        CustomLogger.showLog("india", "updated  time for " + productId + " is " + updatedTime);
        long updateDuration;
        if (updatedTime.equals("")) {
            updateDuration = -1;
        } else {
            updateDuration = Utils.timeDuration(updatedTime);
        }
        CustomLogger.showLog("Beta", "update time : " + updateDuration);
        // Paints name, price and main image from the stored row before any network work starts,
        // and sets up the currency and special-price views that setPrice needs later.
        initInitial();
        handler.setapplictaionContext(getActivity());

        // No local copy yet: fetch from the web; stale copies (2 hours or older) are refreshed when online
        if (updatedTime.equals("")) {
            CustomLogger.showLog("Beta", "getting product data from web");
            if (Utils.isNetworkAvailable(getActivity())) {
                handler.sendEmptyMessage(852);
            } else {
                showOfflineDialog(getActivity());
            }
        } else {
            // For example, a copy three hours old with a network sends 852 and downloads again,
            // while the same copy offline is rendered as it is. A first visit with no network only
            // shows the offline dialog, and its OK button leaves the screen.
            if (updateDuration >= 7200000) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    handler.sendEmptyMessage(852);
                } else {
                    initProductAttributes();
                }
            } else {
                initProductAttributes();
            }
            CustomLogger.showLog("Beta", "product data localy exists");
        }

        // Replays a selection made before the view was last destroyed. onCreate clears
        // optionSelected, so this runs only when the fragment instance survived, as on return from
        // the back stack, and the user had picked some but not all options. It primes the
        // optionValidator fields and reapplies the saved option string.
        if (!allOptionsSelected && !optionSelected.isEmpty()) {
            String[][] dataVariant = getFirstVariantForProduct(productId);
            String[] optionButtonValues = Utils.convertStringToArray(dataVariant[0][3]);
            dataOptions = getOptionsEntryForProduct(productId);
            optionsLength = optionButtonValues.length;
            optionsvalues = dataVariant[0][3];
            updateDataVariant(optionSelected);
        }
        ivImageProduct.setOnClickListener(this);

        FirebaseReport.showLog("IndividualFragment onCreateview: " + productbundle.getString("product_Id"));

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Hides the badge at zero so that no "0" is shown. tvCartCount comes from setCustomActionBar,
     * so that method must run first.
     */
    private void setCartCount() {
        int cartCount = databaseHelper.getCartCount();
        if (cartCount == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText("" + cartCount);
        }
    }

    /**
     * Installs a custom action bar view tinted from the colour config, wires its cart area to
     * onClick as rlTabCount, and refreshes the badge. The home arrow is tinted with the top text
     * colour, and the same view is set again once it is configured.
     */
    private void setCustomActionBar() {
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);

        actionBar.setHomeAsUpIndicator(drawable);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));

        actionBar.setCustomView(R.layout.crow_actionbar_individual);

        View crowActionBar = actionBar.getCustomView();
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));

        RelativeLayout rlTabCount = (RelativeLayout) crowActionBar.findViewById(R.id.rlTabCount);
        rlTabCount.setOnClickListener(this);
        tvCartCount = (TextView) crowActionBar.findViewById(R.id.tvCartCount);
        tvCartCount.setTypeface(FontStyle.lightFont);

        ImageView ivCartimg = (ImageView) crowActionBar.findViewById(R.id.ivCartimg);

        ivCartimg.setBackgroundResource(R.drawable.ic_cart_action);

        ivCartimg.getBackground().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);

        setCartCount();

        actionBar.setCustomView(crowActionBar);
    }


    /**
     * The home arrow returns to SlidingActivity when this is the only back-stack entry. It carries
     * over menu_active and tab_active only when the launching intent had them, with -1 marking
     * absence. Otherwise LoadActivity's bundle stack is popped together with the fragment. Every
     * menu item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                    Intent intent = new Intent(getActivity(), SlidingActivity.class);

                    int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (menu != -1) {
                        intent.putExtra("menu_active", menu);
                    }

                    int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                    if (tabValue != -1) {
                        intent.putExtra("tab_active", tabValue);
                    }

                    startActivity(intent);
                    getActivity().finish();
                } else {
                    CustomLogger.showLog("product", "back pressed back else part");
                    LoadActivity.setbundlepop();
                    LoadActivity.fragmentManager.popBackStack();

                }
                return true;
            default:
                break;
        }

        return true;
    }

    /**
     * One dispatcher for every registered view, switched on the view id. The paired inside and
     * outside buttons share a case.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvAddToCartOutside:
            case R.id.tvAddToCart:
                FirebaseReport.showLog("IndividualFragment add to cart click: " + productbundle.getString("product_Id"));

                // Call-for-pricing replaces adding to cart. When the store preference is on and
                // this product's callflag is "1", the button offers to open the dialer with the
                // configured number, and nothing is added. With an empty number nothing happens at
                // all.
                if (preferenceHelper
                        .getPreference("callforPricing").equals("true")
                        && callForPriceFlag.equals("1")) {
                    final String contactNo = preferenceHelper
                            .getPreference("phoneforPricing");
                    if (contactNo.length() != 0 && contactNo != null
                            && !contactNo.equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

                        builder.setMessage("Call " + contactNo + " ?")
                                .setPositiveButton(R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {

                                                // ACTION_DIAL only fills in the dialer and places no
                                                // call, so it needs no call permission.
                                                Intent callIntent = new Intent(
                                                        Intent.ACTION_DIAL, Uri
                                                        .parse("tel:" + contactNo));

                                                callIntent
                                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(callIntent);
                                            }
                                        })
                                .setNegativeButton(R.string.no,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false).show();
                    }

                } else {
                    CustomLogger.showLog("india", "start on click : " + productbundle.getString("variantIdF") + " : " + productbundle.getString("variantIdF").contains("-1"));

                    // Decision order, traced: options not all chosen runs the choice dialogs. All
                    // chosen but variantIdF still "-1" with no failed match runs them again. A
                    // resolved variant that is in stock gets added. Anything else shows the
                    // unavailable alert. For example, picks that matched no variant set showAlert,
                    // and through setPrice(null) set addToCartAvailable false, so the alert
                    // appears.
                    if (!allOptionsSelected) {
                        optionValidator();
                    } else {
                        CustomLogger.showLog("india", "add to carfgsfsdbkjhdasgskjt variant : " + productbundle.getString("variantIdF") + " : " + productbundle.getString("variantIdF").contains("-1"));
                        if (productbundle.getString("variantIdF").contains("-1") && !showAlert) {
                            CustomLogger.showLog("addtocart", "variant id conatins -1");
                            optionValidator();
                        } else if (addToCartAvailable) {
                            CustomLogger.showLog("addtocart", "add to cart available is true");

                            // Adds one unit keyed by cursor column 1 and the bundle's variant id,
                            // at productActualPrice, which setPrice may have replaced with the
                            // variant's special or regular price. It then refreshes the tab badge
                            // and this screen's badge.
                            productCursor.moveToPosition(position);
                            databaseHelper.addToCart(getActivity(), productCursor.getString(1),
                                    productbundle.getString("variantIdF"),
                                    Double.parseDouble(productActualPrice));
                            TabsFragment.setTabView();
                            setCartCount();

                            String message = getString(R.string.addedtocart);
                            CustomLogger.showLog("steel", "clicked cart");
                            popMessageAnimate(message, StaticConstant.ColorConfig.tintedColor);

                            UIApplication.gAnalytics.sendGenericEvent("Product", "click", "Added to Cart-" + productName);
                            setTracker(productCursor.getString(1), "add");
                        } else {
                            CustomLogger.showLog("addtocart", "variant id is :" + productbundle.getString("variantIdF") + " and add to cart not available");

                            alertMessage = getResources().getString(R.string.errorAddtoCart);

                            String alertTitle = getResources().getString(R.string.unavailable);
                            String okString = getResources().getString(R.string.okString);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                            builder.setMessage(alertMessage)
                                    .setTitle(alertTitle)
                                    .setPositiveButton(okString, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }

                }

                break;

            case R.id.ibfavOutside:
            case R.id.ibfav:
                // flagFav true means the product is not yet a favourite. That branch adds it with
                // the current variant and price, switches both buttons to the filled icon and
                // reports to setTracker. The other branch restyles both buttons and removes the
                // favourite by productId. Both branches show the banner in the same colour.
                String message;
                if (flagFav == true) {
                    databaseHelper.addFav(productCursor.getString(1), productbundle.getString("variantIdF"),
                            Double.parseDouble(productActualPrice));
                    String addedtofav = getString(R.string.prodaddedtofav);
                    UIApplication.gAnalytics.sendGenericEvent("Product", "click", addedtofav + "-" + productName);
                    setTracker(productCursor.getString(1), "Added to Favourites");
                    message = addedtofav;
                    ibfav.setBackgroundResource(R.drawable.ic_fav_tab_);
                    ibfav.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
                    ibfavOutside.setBackgroundResource(R.drawable.ic_fav_tab_);
                    ibfavOutside.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
                    flagFav = false;

                } else {
                    flagFav = true;
                    String remedtofav = getString(R.string.prodremfromfav);
                    UIApplication.gAnalytics.sendGenericEvent("Product", "click", remedtofav + "-" + productName);
                    message = remedtofav;
                    ibfav.setBackgroundResource(R.drawable.ic_favourites_holo);
                    ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);

                    ibfavOutside.setBackgroundResource(R.drawable.ic_favourites_holo);
                    ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);

                    databaseHelper.removeFav(productId);


                }
                CustomLogger.showLog("steel", "clicked fav");
                popMessageAnimate(message, "#ffe74c3c");
                break;


            // Hands the image step to the handler as message 942. That case reads imageUri rather
            // than obj, and a later 943 message carrying a Uri opens the share chooser. The
            // analytics event goes out even when the early return skips sharing.
            case R.id.ibshare:
            case R.id.ibshareOutside:

                UIApplication.gAnalytics.sendGenericEvent("Product", "click", "share-" + productName);


                if (shareUrl == null || shareUrl.length() == 0) {
                    return;
                }

                Message message_ = new Message();
                message_.what = 942;
                message_.obj = shareUrl;
                handler.sendMessage(message_);

                break;


            // Cart badge: restarts SlidingActivity and finishes this activity. menu_active is
            // copied through, but tab_active is set to 3 whenever the launching intent carried any
            // tab value.
            case R.id.rlTabCount:
                Intent i = new Intent(getActivity(), SlidingActivity.class);

                int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                if (menu != -1) {
                    i.putExtra("menu_active", menu);
                }

                int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);

                if (tabValue != -1) {
                    i.putExtra("tab_active", 3);
                }

                startActivity(i);
                getActivity().finish();
                break;

            // Scrolls the content down by half the image height, animated over 500 ms. The hint is
            // hidden right away instead of waiting for onScrollChanged to do it.
            case R.id.llViewDetails:

                int height = ivImageProduct.getHeight();
                int heightImage = height / 2;
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(svindi, "scrollY", 0, heightImage).setDuration(500);
                objectAnimator.start();

                llViewDetails.setVisibility(View.GONE);

                svindi.scrollTo(0, heightImage);

                break;


            // Both the image and its count indicator send a view event and then open the
            // full-screen gallery through imageClicked.
            case R.id.CenterIndicator:
            case R.id.ivImageProduct:
                UIApplication.gAnalytics.sendGenericEvent("Product", "view", "product image-" + productName);

                HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();

                //Event Properties
                prodViewedAction.put("product", productName);
                prodViewedAction.put("event", "view");
                CTHelper.eventPageView("Product Image");

                imageClicked();
                break;

        }

    }


    /**
     * Builds one analytics hit for this product, using its category names and ids, the label of
     * the current variant and the actual price. The action string picks the hit type: "add" and
     * "detail" send a product hit, and "click" sends a promotion hit. "add" and "Added to
     * Favourites" also send a CTHelper store event with the same fields.
     */
    private void setTracker(String productID, String action) {
        CustomLogger.showLog("india", "Product Name  : " + productName);
        String _category = databaseHelper.getCategory(productID);
        CustomLogger.showLog("india", "Category Name  : " + _category);
        // Strips the first and last characters and splits on ':'. For example, a stored "[3:7]"
        // gives the ids 3 and 7, the id string "3,7", and names joined as "Shoes,Sale".
        String substring = _category.substring(1, _category.length() - 1);
        CustomLogger.showLog("india", "Category SUBSTRING Name  : " + substring);
        String[] categoryIds = substring.split(":");
        String catergoryId = substring.replace(":", ",");
        String categoryname = "";
        CustomLogger.showLog("india", "Category Name length: " + categoryIds.length);
        for (int i = 0; i < categoryIds.length; i++) {
            CustomLogger.showLog("india", "Category Name " + i + " : " + categoryIds[i]);

            String category = databaseHelper.getCategoryName(categoryIds[i]);
            CustomLogger.showLog("india", "Category Name dsfsdfg  : " + category);
            // The first name found replaces the empty starting string, and each later name is
            // appended after a comma.
            if (categoryname != null) {
                if (categoryname.length() == 0) {
                    categoryname = category;

                } else {
                    categoryname = categoryname + "," + category;
                }
            }


        }
        String variantId = productbundle.getString("variantIdF");
        String[][] dataVariant = databaseHelper.getVariantForProduct(variantId);
        CustomLogger.showLog("Checkout", "DataVariant Count : " + dataVariant.length);
        String optiondesccart = "";
        String[][] data = databaseHelper.getOptionsEntryForProduct(productId);
        // After this loop, firstOptionStandard holds the ':;'-split option string of the last row
        // returned for variantId. If no row comes back, it stays an empty array.
        String[] firstOptionStandard = new String[dataVariant.length];
        for (int i = 0; i < dataVariant.length; i++) {
            firstOptionStandard = dataVariant[i][3].split(":;");
        }
        String variant;
        // A product whose only option is named "Title", with one variant valued "Default Title",
        // gets the none string. Otherwise each option name is paired with the value at the same
        // index, for example " Size : M , Colour : Red" for two options, with no comma after the
        // last. The option rows must be in the same order as the values.
        if (data.length == 1 && data[0][4].equals("Title")
                && dataVariant.length == 1
                && firstOptionStandard[0].equals("Default Title")) {
            variant = getString(R.string.none);
        } else {

            for (int i = 0; i < firstOptionStandard.length; i++) {
                if (firstOptionStandard.length == 1
                        || i == firstOptionStandard.length - 1) {
                    optiondesccart = optiondesccart + " "
                            + data[i][4] + " : "
                            + firstOptionStandard[i];

                } else {
                    optiondesccart = optiondesccart + " "
                            + data[i][4] + " : "
                            + firstOptionStandard[i] + " ,";

                }
            }
            variant = optiondesccart;


            CustomLogger.showLog("bundlelog", "optionsdesccart : " + optiondesccart);
        }

        CustomLogger.showLog("india", "Category Name  : " + categoryname);
        Product product;

        HashMap<String, Object> appStore = null;

        // The two branches build the same hit and the same store map. The only difference is that
        // the brand text is added to the Product when the brand view is shown, which
        // initProductAttributes does for a non-empty brand.
        if (brand.isShown()) {
            product = new Product()
                    .setId(productCursor.getString(1))
                    .setName(productName)
                    .setCategory(categoryname)
                    .setVariant(variant)
                    .setPrice(Double.parseDouble(productActualPrice))
                    .setQuantity(1)
                    .setBrand((String) brand.getText());
            // Amount is formatted to two decimals using the default locale's decimal separator, so
            // 12.5 becomes "12.50" in an English locale.
            String strDouble = String.format("%.2f", Double.parseDouble(productActualPrice));
            appStore = new HashMap<String, Object>();
            appStore.put("Product Name", productName);
            appStore.put("Product ID", productId);
            appStore.put("Category Name", categoryname);
            appStore.put("Category ID", catergoryId);
            appStore.put("Amount", "" + strDouble);
            appStore.put("Quantity", "1");
            appStore.put("Options", variant);
            // Demo mode reads the currency from the Dcurrency_code preference instead of
            // currency_code.
            if (StaticConstant.isDemoActive) {
                String currency = preferenceHelper
                        .getPreference("Dcurrency_code");
                appStore.put("Currency", currency);
            } else {
                String currency = preferenceHelper
                        .getPreference("currency_code");
                appStore.put("Currency", currency);
            }

        } else {
            product = new Product()
                    .setId(productCursor.getString(1))
                    .setName(productName)
                    .setCategory(categoryname)
                    .setVariant(variant)
                    .setPrice(Double.parseDouble(productActualPrice))
                    .setQuantity(1);
            String strDouble = String.format("%.2f", Double.parseDouble(productActualPrice));
            appStore = new HashMap<String, Object>();
            appStore.put("Product Name", productName);
            appStore.put("Product ID", productId);
            appStore.put("Category Name", categoryname);
            appStore.put("Category ID", catergoryId);
            appStore.put("Amount", "" + strDouble);
            appStore.put("Quantity", "1");
            appStore.put("Options", variant);
            if (StaticConstant.isDemoActive) {
                String currency = preferenceHelper
                        .getPreference("Dcurrency_code");
                appStore.put("Currency", currency);
            } else {
                String currency = preferenceHelper
                        .getPreference("currency_code");
                appStore.put("Currency", currency);
            }

        }

        Promotion promotion = null;
        ProductAction productAction = null;

        // Only "add", "detail" and "click" build a ProductAction. Any other action, such as "Added
        // to Favourites", leaves both productAction and promotion null.
        if (action == "add") {

            productAction = new ProductAction(action);


        } else if (action == "detail") {
            productAction = new ProductAction(action)
                    .setProductListSource(getString(R.string.app_name));
        } else if (action == "click") {
            promotion = new Promotion()
                    .setId(productCursor.getString(1))
                    .setName(productName);
            productAction = new ProductAction("click");


        }
        if (action == "add") {
            CTHelper.eventStore("Added to Cart", appStore);
        }
        if (action.equals("Added to Favourites")) {
            CTHelper.eventStore("Added to Favourites", appStore);
        }

        // A click sends a promotion hit labelled with the product name. Every other action sends
        // the product together with whatever ProductAction was built above.
        final HitBuilders.EventBuilder builder;
        if (action == "click") {
            builder = new HitBuilders.EventBuilder()
                    .addPromotion(promotion)
                    .setProductAction(productAction)
                    .setCategory(categoryname)
                    .setAction("click")
                    .setLabel("Product Viewed " + productName);
            UIApplication.gAnalytics.sendEvent(builder);
            CustomLogger.showLog("india", "tracker send click");
        } else {
            builder = new HitBuilders.EventBuilder()
                    .addProduct(product)
                    .setProductAction(productAction);

            UIApplication.gAnalytics.sendEvent(builder);
            CustomLogger.showLog("india", "tracker send details , add ");
        }


    }

    /**
     * Paints the header from the stored row before the full render. The name has doubled
     * apostrophes collapsed, so Men''s becomes Men's. The regular, special and actual prices come
     * from columns 6, 7 and 8, and the main image falls back to a placeholder. It also records the
     * screen view.
     */
    private void initInitial() {

        Cursor productCursor = databaseHelper.getProductData(productId);

        productCursor.moveToPosition(position);

        productName = productCursor.getString(productCursor.getColumnIndex("name"));
        productName = productName.trim();
        productName = productName.replace("''", "'");
        ProductName.setText(productName);


        GAnalytics.trackScreen("Individual Product Screen");
        productImage = productCursor.getString(productCursor.getColumnIndex("image"));
        productPrice = productCursor.getString(6);
        productActualPrice = productCursor.getString(8);
        productSpecialPrice = productCursor.getString(7);


        imageUri = productImage;
        tvCurrencySymbol = (TextView) view.findViewById(R.id.tvCurrencySymbol);
        tvCurrencySymbol.setTypeface(FontStyle.lightFont);

        tvCurrencySymbol2 = (TextView) view.findViewById(R.id.tvCurrencySymbol2);

        tvCurrencySymbol2.setTypeface(FontStyle.regularFont);
        tvCurrencySymbol2.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

        SpecailPriceContainer = (LinearLayout) view.findViewById(R.id.special_price_container);


        // The currency symbol is written only when it is not "INR". For INR, both TextViews keep
        // their text from the layout.
        String symbol = Utils.getCurrency(context);
        if (!symbol.equalsIgnoreCase("INR")) {
            tvCurrencySymbol.setText(symbol);
            tvCurrencySymbol2.setText(symbol);

        }

        ProductPrice = (TextView) view.findViewById(R.id.current_productprice);
        ProductPrice.setTypeface(FontStyle.lightFont);

        SpecailPrice = (TextView) view.findViewById(R.id.current_productspecialprice);
        SpecailPrice.setTypeface(FontStyle.regularFont);
        SpecailPrice.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        String callFlag = productCursor.getString(productCursor.getColumnIndex("callflag"));
        // Under call-for-pricing the price text is cleared and both currency symbols and the
        // special price are hidden. setPrice later puts "-" in the price.
        if (preferenceHelper
                .getPreference("callforPricing").equals("true") && callFlag.equals("1")) {
            ProductPrice.setText("");
            ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
                    & (~Paint.STRIKE_THRU_TEXT_FLAG));
            SpecailPriceContainer.setVisibility(View.GONE);
            SpecailPrice.setVisibility(View.GONE);
            tvCurrencySymbol.setVisibility(View.GONE);
            tvCurrencySymbol2.setVisibility(View.GONE);

        } else {
            SpecailPriceContainer.setVisibility(View.VISIBLE);
            SpecailPrice.setVisibility(View.VISIBLE);
            tvCurrencySymbol.setVisibility(View.VISIBLE);
            tvCurrencySymbol2.setVisibility(View.VISIBLE);
            // A non-empty special price strikes through the regular price and shows the special
            // price beside it. An empty special price clears the strike flag, because the same
            // TextView may still carry it from an earlier pass.
            if (!(productSpecialPrice.length() == 0) && productSpecialPrice != null) {
                ProductPrice.setText(productPrice);

                ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                SpecailPriceContainer.setVisibility(View.VISIBLE);
                SpecailPrice.setText(productSpecialPrice);
                tvCurrencySymbol2.setVisibility(View.VISIBLE);
            } else {
                ProductPrice.setText(productPrice);
                ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
                        & (~Paint.STRIKE_THRU_TEXT_FLAG));
                SpecailPriceContainer.setVisibility(View.GONE);
                tvCurrencySymbol2.setVisibility(View.GONE);
                tvCurrencySymbol.setVisibility(View.VISIBLE);


            }
        }

        // Commas that are percent-encoded as %2C are turned back into commas before the image is
        // loaded.
        imageUri = imageUri.replaceAll("%2C", ",");


        if (!TextUtils.isEmpty(imageUri)) {
            StaticConstant.getInstance(context).load(imageUri).into(ivImageProduct);
        } else {
            StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(ivImageProduct);
        }
        // The image count indicator stays hidden until initProductAttributes finds more than one
        // image.
        llIndicator.setVisibility(View.INVISIBLE);


    }

    /**
     * Runs the load and share steps as numbered messages. 852 shows a non-cancelable loader and
     * starts GetIndividualProduct, which is given this handler. 853 dismisses that loader and
     * renders, and 854 shows the offline dialog. 942 starts GetShareImage for imageUri, and 943
     * opens a share chooser for the Uri in obj. Any exception in a case is only logged.
     */
    UIHandler handler = new UIHandler() {

        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 852:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Pass null as the parent view because its going in the dialog layout
                        View v = getActivity().getLayoutInflater().inflate(R.layout.crow_loader, null);
                        ProgressBar pbLOader = (ProgressBar) v.findViewById(R.id.pbloader);

                        if (pbLOader.getIndeterminateDrawable() != null) {
                            pbLOader
                                    .getIndeterminateDrawable()
                                    .setColorFilter(
                                            Color.parseColor("#51364d"),
                                            android.graphics.PorterDuff.Mode.SRC_IN);
                        }


                        TextView tvToastMessage = (TextView) v.findViewById(R.id.tvAlertMessage);
                        tvToastMessage.setTypeface(FontStyle.regularFont);
                        tvToastMessage.setText(R.string.loadingmsg);
                        builder.setCancelable(false);
                        builder.setView(v);
                        builder.create();
                        // progressDialog must be assigned here before any 853 message arrives,
                        // because that case dismisses it.
                        progressDialog = builder.show();
                        String payload = Utils.genrateProductIdPayload(getActivity(), productId);
                        String url = Utils.buildUrl(URL.getIndividualProduct(), payload,
                                getActivity());
                        GetIndividualProduct getIndividualProduct = new GetIndividualProduct(getActivity(), url, this);
                        getIndividualProduct.execute();
                        break;
                    case 942:
                        GetShareImage getShare = new GetShareImage(getActivity(), imageUri, this);
                        getShare.execute();
                        break;
                    case 853:
                        progressDialog.dismiss();
                        initProductAttributes();
                        break;
                    case 854:
                        showOfflineDialog(context);
                        break;

                    case 943:
                        Uri uri = (Uri) msg.obj;

                        // The share carries the link as text, the image Uri as a stream and the
                        // product name as the subject. FLAG_GRANT_READ_URI_PERMISSION lets the
                        // chosen app read the Uri.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");

                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, productName);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(Intent.createChooser(shareIntent, "Choose an Email client :"));
                        break;
                    default:
                        break;
                }

            } catch (Exception ex) {
                CustomLogger.showLog("Error", "Error \n " + ex.getMessage());
            }
        }
    };

    /**
     * Full render from the stored row. It needs the views that initInitial looked up, because
     * setPrice uses the currency symbols and the special price container. It reads the row, then
     * fills the image, favourite state, brand, product code, specification table and description.
     * It then picks the variant, sets availability from the option and variant counts, and applies
     * the price. Finally it builds the option rows or takes the first variant, fixes the floating
     * bars after layout, and sends analytics.
     */
    @SuppressLint("NewApi")
    private void initProductAttributes() {
        CustomLogger.showLog("Beta", "Inside initProductAttributes");
        productCursor = databaseHelper.getProductData(productId);

        productCursor.moveToPosition(position);

        // productId is read again from the row, and that value replaces the bundle's value for the
        // rest of the screen.
        productId = productCursor.getString(productCursor.getColumnIndex("product_id"));
        productName = productCursor.getString(productCursor.getColumnIndex("name"));
        productName = productName.trim();
        productName = productName.replace("''", "'");

        shareUrl = productCursor.getString(productCursor.getColumnIndex("shareurl"));
        productPrice = productCursor.getString(productCursor
                .getColumnIndex("best_price"));
        productActualPrice = productCursor.getString(productCursor
                .getColumnIndex("best_price"));
        productSpecialPrice = productCursor.getString(productCursor
                .getColumnIndex("special_price"));

        description = productCursor.getString(productCursor
                .getColumnIndex("description"));
        description = description.replace("''", "'");

        String strList = productCursor.getString(productCursor
                .getColumnIndex("other_images"));
        productImage = productCursor.getString(productCursor
                .getColumnIndex("image"));

        // A null attribute_group becomes "", which hides the specification area further down.
        if (productCursor.getString(productCursor
                .getColumnIndex("attribute_group")) == null) {
            attributeGroup = "";
        } else {
            attributeGroup = productCursor.getString(productCursor
                    .getColumnIndex("attribute_group"));
            attributeGroup = attributeGroup.replace("''", "'");

        }

        callForPriceFlag = productCursor.getString(productCursor
                .getColumnIndex("callflag"));

        CustomLogger.showLog("india", "images url : " + strList);

        CustomLogger.showLog("foxtrox", attributeGroup);

        // Empty counts are treated as 0. A count that is not numeric makes Integer.parseInt throw
        // NumberFormatException out of this method.
        int optionCount = 0;
        if (productCursor.getString(10).equalsIgnoreCase("")) {
            optionCount = 0;
        } else {
            optionCount = Integer.parseInt(productCursor.getString(productCursor
                    .getColumnIndex("optionscount")));
        }
        int variantCount = 0;
        if (productCursor.getString(productCursor.getColumnIndex("variantscount")).equalsIgnoreCase("")) {
            variantCount = 0;
        } else {
            variantCount = Integer.parseInt(productCursor.getString(productCursor
                    .getColumnIndex("variantscount")));
        }

        // other_images is a bracketed list separated by commas, so "[a.jpg, b.jpg]" becomes
        // ["a.jpg", "b.jpg"]. An empty value still yields one empty entry, because splitting ""
        // returns a single empty string, so the count shows 1.
        strList = strList.replaceAll("\\[", "");
        strList = strList.replaceAll("\\]", "");
        imageUrls = Arrays.asList(strList.split("\\s*,\\s*"));

        Description = (TextView) view.findViewById(R.id.desc);
        Description.setTypeface(FontStyle.lightFont);

        LinearLayout llbrandArea = (LinearLayout) view.findViewById(R.id.llbrandarea);
        TextView brandname = (TextView) view.findViewById(R.id.tvbrandTitle);
        brandname.setTypeface(FontStyle.regularFont);
        brand = (TextView) view.findViewById(R.id.tvbrandValue);
        brand.setTypeface(FontStyle.thinFont);

        LinearLayout llproductCodeArea = (LinearLayout) view.findViewById(R.id.llproductCodeArea);
        TextView productCodeName = (TextView) view.findViewById(R.id.tvproductCodetitle);
        productCodeName.setTypeface(FontStyle.regularFont);
        productCode = (TextView) view.findViewById(R.id.tvProductCode);
        productCode.setTypeface(FontStyle.thinFont);

        imageUri = productImage;
        imageUri = imageUri.replaceAll("%2C", ",");
        CustomLogger.showLog("india", "single image url : " + imageUri);

        if (!TextUtils.isEmpty(imageUri)) {
            StaticConstant.getInstance(context).load(imageUri).into(ivImageProduct);
        } else {
            StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(ivImageProduct);
        }

        // The count indicator is shown only for two or more images; initInitial hid it.
        tvImagecount.setText(String.valueOf(imageUrls.size()));
        if (imageUrls.size() > 1) {
            llIndicator.setVisibility(View.VISIBLE);
        }

        // getFav_stat true means the product is already a favourite, so flagFav is set false and
        // both buttons show the filled icon.
        if (databaseHelper.getFav_stat(productCursor.getString(1))) {
            flagFav = false;
            ibfav.setBackgroundResource(R.drawable.ic_fav_tab_);
            ibfav.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
            ibfavOutside.setBackgroundResource(R.drawable.ic_fav_tab_);
            ibfavOutside.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
        } else {
            flagFav = true;
            ibfav.setBackgroundResource(R.drawable.ic_favourites_holo);
            ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
            ibfavOutside.setBackgroundResource(R.drawable.ic_favourites_holo);
            ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
        }

        lvOptions = (LinearLayout) view.findViewById(R.id.option_parent_holder);
        lvOptions.setScrollContainer(false);

        ProductName.setText(productName);

        // The brand and product code rows are shown only when their trimmed value is not empty. A
        // null column counts as empty.
        String brandValue = productCursor.getString(productCursor.getColumnIndex("brand"));
        if (brandValue != null) {
            brandValue = brandValue.replace("''", "'").trim();
        } else {
            brandValue = "";
        }
        CustomLogger.showLog("india", "brand value : " + brandValue.length() + " " + brandValue);
        if (brandValue.length() != 0) {
            llbrandArea.setVisibility(View.VISIBLE);
            brand.setText(brandValue);
            brandname.setVisibility(View.VISIBLE);
        } else {
            llbrandArea.setVisibility(View.GONE);
            brandname.setVisibility(View.GONE);
            brand.setVisibility(View.GONE);
        }

        String productCodeValue = productCursor.getString(productCursor.getColumnIndex("product_code"));
        if (productCodeValue != null) {
            productCodeValue = productCodeValue.trim();
        } else {
            productCodeValue = "";
        }
        if (productCodeValue.length() != 0) {
            llproductCodeArea.setVisibility(View.VISIBLE);
            productCode.setText(productCodeValue);
            productCodeName.setVisibility(View.VISIBLE);
        } else {
            llproductCodeArea.setVisibility(View.GONE);
            productCodeName.setVisibility(View.GONE);
            productCode.setVisibility(View.GONE);
        }

        // Specification table built from the attribute group JSON: one header row per group, then key/value rows
        List<String> lsKeys = new ArrayList<String>();
        List<String> lsValues = new ArrayList<String>();
        LinearLayout specArea = (LinearLayout) view.findViewById(R.id.spec_area);
        TableLayout tlAttribute = (TableLayout) view.findViewById(R.id.tlspecficationdd);
        // Each top-level key is a group name shown as a header row. Its "Description" entry is
        // dropped, and the remaining pairs are added in the reverse of the keys() order, with a
        // one-pixel divider after every row except the last one added. For example, if keys()
        // yields Weight then Colour, the table shows Colour, a divider, then Weight.
        if (attributeGroup.length() != 0) {
            specArea.setVisibility(View.VISIBLE);
            try {
                JSONObject json = (JSONObject) new JSONTokener(attributeGroup).nextValue();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    // The two lists are shared by all groups, so they are cleared first and each
                    // group shows only its own pairs.
                    lsKeys.clear();
                    lsValues.clear();
                    String shorts = String.valueOf(keys.next());
                    JSONObject data_shorts = json.getJSONObject(shorts);
                    data_shorts.remove("Description");
                    CustomLogger.showLog("foxtrox", "data json :" + data_shorts);

                    TableRow rowAttributeHeader = new TableRow(context);
                    TableRow.LayoutParams paramsRow = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    paramsRow.topMargin = 30;
                    paramsRow.bottomMargin = 30;
                    rowAttributeHeader.setLayoutParams(paramsRow);

                    TextView tvrowAttributeHeader = new TextView(context);
                    tvrowAttributeHeader.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tvrowAttributeHeader.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    tvrowAttributeHeader.setTextColor(Color.parseColor("#4d4d4d"));
                    tvrowAttributeHeader.setBackgroundColor(Color.parseColor("#ffffff"));
                    tvrowAttributeHeader.setPadding(0, 10, 10, 15);
                    tvrowAttributeHeader.setTypeface(FontStyle.regularFont);
                    tvrowAttributeHeader.setText(shorts);
                    rowAttributeHeader.addView(tvrowAttributeHeader);
                    tlAttribute.addView(rowAttributeHeader);

                    Iterator<String> keys2 = data_shorts.keys();
                    while (keys2.hasNext()) {
                        String keysAttri = String.valueOf(keys2.next());
                        lsKeys.add(keysAttri);
                        CustomLogger.showLog("foxtrox", "keys :" + keysAttri);
                        String value = data_shorts.getString(keysAttri);
                        lsValues.add(value);
                        CustomLogger.showLog("foxtrox", "values :" + value);
                    }

                    int lskeyssize = lsKeys.size() - 1;
                    for (int index = lskeyssize; index >= 0; index--) {
                        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View row = inflater1.inflate(R.layout.crow_specification, null, false);
                        TextView tvrowKey = (TextView) row.findViewById(R.id.tvrowKey);
                        tvrowKey.setTypeface(FontStyle.lightFont);
                        TextView tvrowValue = (TextView) row.findViewById(R.id.tvrowValue);
                        tvrowValue.setTypeface(FontStyle.thinFont);
                        tvrowKey.setText(lsKeys.get(index));
                        tvrowValue.setText(lsValues.get(index));
                        tlAttribute.addView(row);

                        if (index > 0) {
                            View divider = new View(context);
                            divider.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                            TableRow.LayoutParams params = (TableRow.LayoutParams) divider.getLayoutParams();
                            params.height = 1;
                            divider.setLayoutParams(params);
                            divider.setBackgroundColor(Color.parseColor("#929292"));
                            tlAttribute.addView(divider);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure hides the whole area. Rows already added for earlier groups stay
                // in the hidden table.
                specArea.setVisibility(View.GONE);
                CustomLogger.showLog("foxtrox", "error :" + e.getMessage());
            }
        } else {
            specArea.setVisibility(View.GONE);
        }

        // Real text is shown as HTML with newlines turned into <br/>, so line breaks survive
        // Html.fromHtml. A description that is empty or only whitespace gets the italic
        // no-description text.
        if (description.length() != 0 && !description.matches("\\s+")) {
            Log.d("empty", description);
            Description.setText(Html.fromHtml(description.replaceAll("\n", "<br/>")));
        } else if (description.length() != 0 && description.matches("\\s+")) {
            Description.setTextAppearance(getActivity(), R.style.italicText);
            String nodesc = getString(R.string.nodescription);
            Description.setText(nodesc);
        } else if (description.length() == 0) {
            Description.setTextAppearance(getActivity(), R.style.italicText);
            String nodesc = getString(R.string.nodescription);
            Description.setText(nodesc);
        }

        // A "-1" variant id loads the product's first variant; any other id loads that exact
        // variant.
        final String[][] dataVariant;
        if (variantID.contains("-1")) {
            dataVariant = getFirstVariantForProduct(productId);
        } else {
            dataVariant = databaseHelper.getVariantForProduct(variantID);
        }
        CustomLogger.showLog("hotel", "datavarient lenght: " + dataVariant.length);

        // The counts decide which controls appear. For example, 2 options and 5 variants give the
        // cart and option rows, and 0 options with 5 variants give the cart without rows. Both 0
        // and 0, and 1 and 0, give neither.
        if (optionCount == 0 && variantCount == 0) {
            addToCartAvailable = false;
            showOptionsFlag = false;
        } else if (optionCount == 0 && variantCount != 0) {
            addToCartAvailable = true;
            showOptionsFlag = false;
        } else if (optionCount == 1 && variantCount == 0) {
            addToCartAvailable = false;
            showOptionsFlag = false;
        } else {
            addToCartAvailable = true;
            showOptionsFlag = true;
        }

        availabilityProduct = productCursor.getString(productCursor
                .getColumnIndex("availability"));

        CustomLogger.showLog("Products", "Availability of the product : " + availabilityProduct);
        // setPrice sets addToCartAvailable again from the variant's stock and marks
        // allOptionsSelected true for a non-null variant. dynamicOptions then resets that flag to
        // false when the option string holds Choose, so the order of these two calls matters.
        if (dataVariant != null) {
            setPrice(dataVariant);
        }

        if (showOptionsFlag) {
            try {
                if (variantID.contains("-1")) {
                    tvUnbavailable.setVisibility(View.GONE);
                    // The number of Choose placeholders follows the first variant's option string;
                    // three parts give "Choose:;Choose:;Choose".
                    String[] optionButtonValues = Utils.convertStringToArray(dataVariant[0][3]);
                    int optionsLength = optionButtonValues.length;
                    String option = "";

                    // No variant chosen yet: every option starts as "Choose"
                    for (int i = 0; i < optionsLength; i++) {
                        if (i == 0) {
                            option = "Choose";
                        } else {
                            option = option + ":;" + "Choose";
                        }
                    }
                    dynamicOptions(option);
                } else {
                    // A variant passed in through the bundle shows its own values on the option
                    // rows.
                    dynamicOptions(dataVariant[0][3]);
                }
            } catch (Exception ex) {
                CustomLogger.showLog("Beta", "Error : " + ex.getMessage());
            }
        } else if (dataVariant.length > 0) {
            // With no option rows, the first variant becomes the cart variant, so add-to-cart
            // needs no selection. Without a variant row the cart stays unavailable.
            CustomLogger.showLog("hotel", "reaching else  : " + dataVariant[0][1]);
            productbundle.putString("variantIdF", dataVariant[0][1]);
        }
        // Posted so that it runs once layout is done and screen positions are valid. It scrolls
        // back to the top, then applies the same tab-bar and details-hint rules as
        // onScrollChanged.
        svindi.post(new Runnable() {
            @Override
            public void run() {
                svindi.scrollTo(0, 0);
                final int[] insideTabLocation = new int[2];
                final int[] outsideTabLocation = new int[2];
                lltabbarinside.getLocationOnScreen(insideTabLocation);
                lltabbaroutside.getLocationOnScreen(outsideTabLocation);

                if (insideTabLocation[1] <= outsideTabLocation[1]) {
                    lltabbaroutside.setVisibility(View.GONE);
                } else {
                    lltabbaroutside.setVisibility(View.VISIBLE);
                }


                final int[] indicatornLocation = new int[2];
                final int[] detailsLocation = new int[2];

                llIndicator.getLocationOnScreen(indicatornLocation);
                int height = llIndicator.getHeight();
                llViewDetails.getLocationOnScreen(detailsLocation);

                int indicatorBottom = indicatornLocation[1] + height;

                if (indicatorBottom <= detailsLocation[1]) {

                    if (llViewDetails.getVisibility() == View.VISIBLE) {
                        fadeOutDetails();
                        llViewDetails.setVisibility(View.GONE);
                    }


                } else {

                    if (llViewDetails.getVisibility() != View.VISIBLE) {
                        llViewDetails.setVisibility(View.VISIBLE);
                    }


                }


            }
        });

        // Every call to this method sends a detail hit, a click hit and a page view, including on
        // a return from the back stack.
        setTracker(productCursor.getString(1), "detail");
        setTracker(productCursor.getString(1), "click");
        CTHelper.eventPageView("Product", productId, productName, productActualPrice);

    }

    public String[][] getOptionsEntryForProduct(String productIdvalue) {

        return databaseHelper.getOptionsEntryForProduct(productIdvalue);
    }

    public String[][] getFirstVariantForProduct(String productIdvalue) {

        return databaseHelper.getFirstVariantForProduct(productIdvalue);
    }

    public String[][] getVariantForProductFromOptionParam(String productIdvalue,
                                                          String[] optionReceivedvalue) {

        return databaseHelper.getVariantForProductFromOptionParam(productId, optionReceivedvalue);
    }

    /**
     * Opens the gallery fragment through LoadActivity, with the image list from
     * initProductAttributes and currentPageNo as the start page. imageUrls is null until that
     * method has run.
     */
    public void imageClicked() {
        Log.d("Alpha", "Image Clicked " + currentPageNo);

        Bundle bundle = new Bundle();
        bundle.putInt("pageno", currentPageNo);
        ViewProductImageFragment viewProductImageFragment = new ViewProductImageFragment();

        viewProductImageFragment.setImageUrlList(imageUrls);
        LoadActivity.viewProductImageFragment(viewProductImageFragment, bundle);
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK. OK leaves the screen the same way
     * the home arrow does.
     */
    public void showOfflineDialog(Context mcontext) {

        alertMessage = getResources().getString(R.string.noInternetIndiVisualProduct);
        String alertTitle = getResources().getString(R.string.nointernet);
        String okString = getResources().getString(R.string.okString);

        CustomLogger.showLog("india", "inside the showoffline dialog ");
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext, R.style.AppCompatAlertDialogStyle);

        builder.setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(okString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                            Intent intent = new Intent(getActivity(), SlidingActivity.class);

                            int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                            if (menu != -1) {
                                intent.putExtra("menu_active", menu);
                            }

                            int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                            if (tabValue != -1) {
                                intent.putExtra("tab_active", tabValue);
                            }

                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            LoadActivity.setbundlepop();
                            LoadActivity.fragmentManager.popBackStack();
                        }
                    }
                }).setCancelable(false).show();
    }


    /**
     * Starts the Google Analytics and Flurry sessions. Any exception in this block is swallowed,
     * so a tracking failure does not stop onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
                    getActivity());

            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Individual Product Screen");
        } catch (Exception e) {
        }

    }


    /**
     * Ends both sessions that onStart began. Unlike onStart, this method has no exception guard.
     */
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
                getActivity());

        FlurryAgent.onEndSession(getActivity());
    }


    /**
     * Rebuilds the option list from scratch on every call, one row per option entry. Each row is
     * labelled "Name : value" from the same index of the option string, such as "Size : Choose".
     * The string is stored in the bundle as optionsvalues, and each row's listener keeps the
     * string it was built from, so an edit starts from the current selection. The option string
     * needs at least as many parts as there are option entries.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void dynamicOptions(String optionsValue) {
        String[][] dataOptions = getOptionsEntryForProduct(productId);
        List<String> variantOutOfStock = new ArrayList<String>();
        String optionsvalues = optionsValue;

        CustomLogger.showLog("hotel", "option value in dynamic option " + optionsvalues);


        // A placeholder left in the string means the selection is incomplete. A complete string
        // leaves the flag as setPrice or updateDataVariant set it.
        if (optionsValue.contains("Choose")) {
            allOptionsSelected = false;
        }

        productbundle.putString("optionsvalues", optionsvalues);
        String[] optionButtonValues = Utils.convertStringToArray(optionsvalues);
        int optionsLength = dataOptions.length;
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lvOptions.removeAllViews();
        for (int i = 0; i < optionsLength; i++) {

            vDynamicOption = inflater1.inflate(R.layout.crow_option_button, null, false);


            Option optionObject = new Option();
            optionObject.setId(dataOptions[i][1]);
            optionObject.setProductId(dataOptions[i][2]);
            optionObject.setPosition(Integer.parseInt(dataOptions[i][3]));
            optionObject.setName(dataOptions[i][4]);
            ImageView ivDropDown = (ImageView) vDynamicOption.findViewById(R.id.sizeSignNext);
            ivDropDown.getDrawable().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);
            TextView tvOptionButtonName = (TextView) vDynamicOption.findViewById(R.id.tvOptionButtonName);
            tvOptionButtonName.setTypeface(FontStyle.regularFont);
            tvOptionButtonName.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

            TextView tvOptionButtonValue = (TextView) vDynamicOption.findViewById(R.id.tvProductOptionButtonValue);
            tvOptionButtonValue.setTypeface(FontStyle.regularFont);
            tvOptionButtonValue.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

            tvOptionButtonName.setText(optionObject.getName() + " : " + optionButtonValues[i]);
            tvOptionButtonValue.setVisibility(View.GONE);

            ImageView vLineOptions = (ImageView) vDynamicOption.findViewById(R.id.vLineOptions);


            // The separator line is hidden under the last row only.
            if (i == optionsLength - 1) {
                vLineOptions.setVisibility(View.GONE);
            }

            vDynamicOption.setOnClickListener(dynamicViewOnClickListener(vDynamicOption, optionObject, i, optionsvalues));

            lvOptions.addView(vDynamicOption);

        }


    }


    /**
     * The listener looks up the option's stored one-based position when clicked, and
     * displayOptionLayout uses that position to index the option string.
     */
    private View.OnClickListener dynamicViewOnClickListener(View view, final Option option, final int Position, final String optionsvalues) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String optionId = option.getId();
                String optionName = option.getName();
                int Position = option.getPosition();


                displayOptionLayout(optionName, Position, optionId, optionsvalues);
            }
        };
    }


    /**
     * Decides availability and the price display from row 0 of a variant lookup. Index 2 is the
     * price, 4 the special price (empty when there is none), and 5 the stock, where 0 shows out of
     * stock. A null result or no rows makes the cart unavailable. In the add branch row 0 always
     * exists, because both of those cases set addToCartAvailable false first.
     */
    public void setPrice(String[][] dataVariant) {
        CustomLogger.showLog("india", "datavariant " + (dataVariant == null));

        if (dataVariant == null) {
            addToCartAvailable = false;
            tvUnbavailable.setVisibility(View.GONE);
        } else {

            allOptionsSelected = true;
            if (dataVariant.length == 0) {
                addToCartAvailable = false;
            } else {
                CustomLogger.showLog("variant", "datavariant quantity is" + dataVariant[0][5]);
                addToCartAvailable = true;
                if (Integer.parseInt(dataVariant[0][5]) != 0) {
                    addToCartAvailable = true;
                    tvUnbavailable.setVisibility(View.GONE);
                } else {
                    addToCartAvailable = false;
                    tvUnbavailable.setVisibility(View.VISIBLE);
                }
            }

        }

        CustomLogger.showLog("individual", new StringBuilder().append("Value for the callforprice").append(preferenceHelper
                .getPreference("callforPricing").equals("true")).append(" : ").append(callForPriceFlag.equals("1")).append(" : ").append(preferenceHelper
                .getPreference("callforPricing").equals("true") && callForPriceFlag.equals("1")).toString());

        // Call-for-pricing shows "-" and a call icon on both add buttons, whatever the stock.
        // Otherwise both buttons read add to cart.
        if (preferenceHelper
                .getPreference("callforPricing").equals("true") && callForPriceFlag.equals("1")) {

            CustomLogger.showLog("individual", "Value for the callforprice");
            ProductPrice.setText("-");
            ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
                    & (~Paint.STRIKE_THRU_TEXT_FLAG));
            SpecailPriceContainer.setVisibility(View.GONE);
            SpecailPrice.setVisibility(View.GONE);
            tvCurrencySymbol.setVisibility(View.GONE);
            tvCurrencySymbol2.setVisibility(View.GONE);

            tvAddInside.setText(R.string.callforpricing);
            tvAddOutside.setText(R.string.callforpricing);

            ivAddToCartLogoOutside.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_call));
            ivAddToCartLogoInside.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_call));

        } else {
            CustomLogger.showLog("individual", "Value for the Not ");
            tvAddInside.setText(R.string.addToCart);
            tvAddOutside.setText(R.string.addToCart);

            ivAddToCartLogoOutside.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_shopping_cart));
            ivAddToCartLogoInside.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_shopping_cart));

            tvUnbavailable.setTextColor(Color.parseColor("#e74c3c"));
            tvUnbavailable.setTypeface(FontStyle.lightFont);

            if (addToCartAvailable) {

                SpecailPriceContainer.setVisibility(View.VISIBLE);
                SpecailPrice.setVisibility(View.VISIBLE);


                // productActualPrice follows what is charged: the special price when present, else
                // the regular one. For example, price 20 with special 15 shows 20 struck through
                // next to 15, and carts at 15.
                if (dataVariant[0][4].length() != 0) {
                    ProductPrice.setText(dataVariant[0][2]);
                    ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    SpecailPriceContainer.setVisibility(View.VISIBLE);
                    productActualPrice = dataVariant[0][4];
                    SpecailPrice.setText(dataVariant[0][4]);

                    tvCurrencySymbol2.setVisibility(View.VISIBLE);
                } else {
                    ProductPrice.setText(dataVariant[0][2]);
                    ProductPrice.setVisibility(View.VISIBLE);
                    productActualPrice = dataVariant[0][2];
                    ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
                            & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    SpecailPriceContainer.setVisibility(View.GONE);
                    tvCurrencySymbol.setVisibility(View.VISIBLE);
                }

            } else {
                // The reasons for unavailability are checked in order: product availability "0",
                // then no variant found, then variant stock 0, and finally a generic unavailable
                // text.
                if (availabilityProduct.equals("0")) {
                    tvUnbavailable.setText(R.string.out_of_stock);
                    tvUnbavailable.setVisibility(View.VISIBLE);

                } else if (dataVariant == null) {
                    tvUnbavailable.setText(R.string.unavailable);
                    tvUnbavailable.setVisibility(View.VISIBLE);
                } else if (Integer.parseInt(dataVariant[0][5]) == 0) {
                    tvUnbavailable.setText(R.string.out_of_stock);
                    tvUnbavailable.setVisibility(View.VISIBLE);
                } else {
                    tvUnbavailable.setText(R.string.unavailable);
                    tvUnbavailable.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Starts the forced selection chain from the first option. It resets the counter and the
     * picked values, caches the product's options and the first variant's option string, and opens
     * the first dialog. dataOptions needs at least one row, because its first name is logged.
     */
    public void optionValidator() {
        i = 0;
        sbOptionName.setLength(0);
        String[][] dataVariant = getFirstVariantForProduct(productId);
        String[] optionButtonValues = Utils.convertStringToArray(dataVariant[0][3]);
        dataOptions = getOptionsEntryForProduct(productId);
        optionsLength = optionButtonValues.length;
        optionsvalues = dataVariant[0][3];

        CustomLogger.showLog("option", "option name: " + dataOptions[0][4] + " and value is: " + optionsvalues);
        optionDialog();


    }

    /**
     * Index of the next option in the optionDialog chain. showAlertDialogAdd advances it after
     * each pick.
     */
    int i = 0;

    /**
     * Shows the dialog for option i or, once every option has been picked, applies the collected
     * values. With two options: picking Red moves i from 0 to 1 with "Red:;", and picking M moves
     * it from 1 to 2 with "Red:;M". The chain then ends with updateDataVariant("Red:;M").
     */
    public void optionDialog() {
        if (i < optionsLength) {
            Option optionObject = new Option();
            optionObject.setId(dataOptions[i][1]);
            optionObject.setProductId(dataOptions[i][2]);
            optionObject.setPosition(Integer.parseInt(dataOptions[i][3]));
            optionObject.setName(dataOptions[i][4]);
            String[] data1 = showOptionValues(dataOptions[i][1]);

            String[] arrayOptionsvalues = Utils.convertStringToArray(optionsvalues);
            // Position is one-based, and showAlertDialogAdd writes the pick at Position - 1.
            int positionOptionsValueToMod = Integer.parseInt(dataOptions[i][3]);
            showAlertDialogAdd(data1, "choose", dataOptions[i][4], arrayOptionsvalues, positionOptionsValueToMod, optionsLength, i);
        } else {
            updateDataVariant(sbOptionName.toString());
        }

    }


    /**
     * Opens the single-choice list for a tapped row with its current value pre-checked. Position
     * is the option's one-based position, so Position 1 edits the first part of the option string.
     */
    public void displayOptionLayout(String optionName,int Position, String optionId, String OptionValues) {

        String optionsvalues     = OptionValues;
        CustomLogger.showLog("hotel", "option optfragment : " + optionsvalues);

        int positionOptionsValueToMod = Position;

        //Show the options popup and mod the chosen value at the option's position
        String[] arrayOptionsvalues = Utils.convertStringToArray(optionsvalues);
        CustomLogger.showLog("hotel", "option optfragment : " + arrayOptionsvalues.length);
        String currentOption = arrayOptionsvalues[positionOptionsValueToMod - 1];
        String id = optionId;

        CustomLogger.showLog("Options", " Options id : " + id);
        String[] data1 = showOptionValues(id);

        showAlertDialogSort(data1, currentOption, optionName, arrayOptionsvalues, positionOptionsValueToMod);

    }


    /**
     * Returns column 4 of each value row for the option, in the order the database gives them. An
     * option with no values yields an empty array and so an empty list.
     */
    public String[] showOptionValues(String optionIdvalue) {

        CustomLogger.showLog("Options", "in showOptionValues( ) : " + optionIdvalue);
        String[][] data = databaseHelper.getOptionValues(optionIdvalue);
        CustomLogger.showLog("Options", "in showOptionValues( ) length:: : " + data.length);

        String[] optionvalue_name = new String[data.length];

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 5; j++) {
                optionvalue_name[i] = data[i][4].toString();
            }
        }

        return optionvalue_name;
    }

    //For every option change update the data variant and the ui on the screen
    private void updateDataVariant(String optionsvalues) {
        // optionSelected is a field and outlives the view, which is what lets onCreateView replay
        // the selection.
        optionSelected = optionsvalues;
        Log.d("Alpha", "updateDataVariant " + optionsvalues + " and  " + sbOptionName.toString());

        // A null result means no variant was found, and setPrice then marks the cart unavailable.
        String[] optionsValues = Utils.convertStringToArray(optionsvalues);
        String[][] dataVariant = getVariantForProductFromOptionParam(productId, optionsValues);
        CustomLogger.showLog("hotel", "optionvalues is  : " + optionsValues);
        CustomLogger.showLog("variant", "data variant is" + dataVariant);
        setPrice(dataVariant);

        // setPrice has just set allOptionsSelected true for any variant it found, and this check
        // overrides that when a placeholder remains. The choose-all text replaces the message
        // setPrice wrote.
        if (optionsvalues.contains("Choose")) {
            allOptionsSelected = false;
            tvUnbavailable.setText(getString(R.string.choose_all_options));
        } else {
            allOptionsSelected = true;
        }

        CustomLogger.showLog("hotel", "optionvalues ld;shkshdkh : " + (dataVariant != null));

        // A match writes its id into the bundle as variantIdF, which add to cart, favourites and
        // tracking read, and redraws the rows from the variant's own option string. No match
        // redraws the rows from the user's string and sets showAlert, so the add button shows the
        // unavailable alert.
        if (dataVariant != null) {
            CustomLogger.showLog("hotel", "datavariant is not null");
            productbundle.putString("variantIdF", dataVariant[0][1]);
            dynamicOptions(dataVariant[0][3]);
            showAlert = false;
        } else {
            dynamicOptions(optionsvalues);
            showAlert = true;
        }
    }

    /**
     * Banner timing: a 500 ms fade-in, then, after 2000 ms, a 1000 ms fade-out that ends with the
     * banner GONE. The background takes the colour passed in.
     */
    private void popMessageAnimate(String message, String color) {
        CustomLogger.showLog("steel", "reached popmessageAnimation");

        tvPopupMessage.setText(message);
        tvPopupMessage.setTypeface(FontStyle.regularFont);
        rlpopUp.setBackgroundColor(Color.parseColor(color));

        fadeIn();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                fadeOut();
            }
        }, 2000);
    }

    public void fadeInDetails() {

        Animation fadein = new AlphaAnimation(0.0f, 1.0f);
        fadein.setInterpolator(new DecelerateInterpolator());
        fadein.setDuration(1000);
        llViewDetails.startAnimation(fadein);
        fadein.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                llViewDetails.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A short 100 ms fade for the details hint. Callers set it GONE right after the call, and the
     * end of the animation sets GONE again.
     */
    public void fadeOutDetails() {

        Animation fadeout = new AlphaAnimation(1.0f, 0.0f);

        fadeout.setDuration(100);
        fadeout.setInterpolator(new AccelerateInterpolator());
        llViewDetails.startAnimation(fadeout);
        fadeout.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                llViewDetails.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Fades the banner in over 500 ms and sets it VISIBLE when the fade ends.
     */
    public void fadeIn() {

        Animation fadein = new AlphaAnimation(0.0f, 1.0f);
        fadein.setInterpolator(new DecelerateInterpolator());
        fadein.setDuration(500);
        rlpopUp.startAnimation(fadein);
        fadein.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                rlpopUp.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Fades the banner out over 1000 ms and sets it GONE at the end, so it takes no space until
     * the next message.
     */
    public void fadeOut() {

        Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
        fadeout.setInterpolator(new AccelerateInterpolator());
        fadeout.setDuration(1000);
        rlpopUp.startAnimation(fadeout);
        fadeout.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                rlpopUp.setVisibility(View.GONE);
            }
        });
    }


    public void SlideToAboveCart() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -10.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -270.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        animation.setFillEnabled(true);
        btnUicart.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                btnUicart.setVisibility(View.VISIBLE);
                float x = btnUicart.getX();
                float y = btnUicart.getY();
                CustomLogger.showLog("micro", "X : " + x + "Y : " + y);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                btnUicart.clearAnimation();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnUicart.getLayoutParams();
                lp.topMargin = 398;
                lp.rightMargin = 24;
                btnUicart.setLayoutParams(lp);
                btnUicart.setVisibility(View.VISIBLE);
                float x = btnUicart.getX();
                float y = btnUicart.getY();
                CustomLogger.showLog("micro", "after X : " + x + "Y : " + y);
            }
        });
    }

    /**
     * Runs on every scroll and compares on-screen y positions. The floating tab bar is hidden
     * while the inline bar's top is at or above it: inline at 300 with floating at 900 hides it,
     * while inline at 1200 shows it. The details hint is hidden once the image indicator's bottom
     * reaches the hint's top.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        final int[] insideTabLocation = new int[2];
        final int[] outsideTabLocation = new int[2];
        lltabbarinside.getLocationOnScreen(insideTabLocation);
        lltabbaroutside.getLocationOnScreen(outsideTabLocation);

        if (insideTabLocation[1] <= outsideTabLocation[1]) {
            lltabbaroutside.setVisibility(View.GONE);
        } else {
            lltabbaroutside.setVisibility(View.VISIBLE);
        }

        final int[] indicatornLocation = new int[2];
        final int[] detailsLocation = new int[2];

        llIndicator.getLocationOnScreen(indicatornLocation);
        int height = llIndicator.getHeight();
        llViewDetails.getLocationOnScreen(detailsLocation);

        // Bottom edge of the indicator in screen coordinates.
        int indicatorBottom = indicatornLocation[1] + height;

        if (indicatorBottom <= detailsLocation[1]) {

            if (llViewDetails.getVisibility() == View.VISIBLE) {
                fadeOutDetails();
                llViewDetails.setVisibility(View.GONE);
            }


        } else {

            if (llViewDetails.getVisibility() != View.VISIBLE) {
                llViewDetails.setVisibility(View.VISIBLE);
            }


        }

    }


    /**
     * Single-choice dialog for editing one option from its row. The current value is pre-checked
     * by a case-insensitive match, and -1 checks nothing when the value is Choose or not in the
     * list. A pick replaces the value at Position - 1 in place and sends the rebuilt string to
     * updateDataVariant. Cancelling changes nothing.
     */
    @SuppressWarnings("deprecation")
    private void showAlertDialogSort(final String[] biDemArrList,
                                     String currentOptions, String OptionName, final String[] arrayOptionsvalues, final int Position) {

        int valInt = -1;

        for (int x = 0; x < biDemArrList.length; x++) {
            if (currentOptions.equalsIgnoreCase(biDemArrList[x])) {
                valInt = x;
                break;
            }

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(OptionName)
                .setSingleChoiceItems(biDemArrList, valInt,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                CustomLogger.showLog("home", " which count "
                                        + which);
                                CustomLogger.showLog("Alpha",
                                        "Option value selected :"
                                                + biDemArrList[which]);
                                arrayOptionsvalues[Position - 1] = biDemArrList[which];
                                String optionsvaluesNew = Utils
                                        .convertArrayToString(arrayOptionsvalues);


                                CustomLogger
                                        .showLog("hotel",
                                                "optionvalues after the btn clicked : "
                                                        + optionsvaluesNew);
                                updateDataVariant(optionsvaluesNew);
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * One step of the forced chain. It cannot be cancelled, so the user must pick before the next
     * dialog opens. The pick goes into sbOptionName, followed by ':;' unless n is the last index,
     * and the rebuilt arrayOptionsvalues string is only logged. Incrementing i before optionDialog
     * is what moves the chain to the next option or ends it.
     */
    private void showAlertDialogAdd(final String[] biDemArrList,
                                    String currentOptions, String OptionName,
                                    final String[] arrayOptionsvalues, final int Position, final int optionlength, final int n) {

        int valInt = -1;

        for (int x = 0; x < biDemArrList.length; x++) {
            if (currentOptions.equalsIgnoreCase(biDemArrList[x])) {
                valInt = x;
                break;
            }

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(OptionName)
                .setSingleChoiceItems(biDemArrList, valInt,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                CustomLogger.showLog("home", " which count "
                                        + which);
                                CustomLogger.showLog("ysh",
                                        "Option value selected :"
                                                + biDemArrList[which]);

                                sbOptionName.append(biDemArrList[which]);
                                arrayOptionsvalues[Position - 1] = biDemArrList[which];
                                String optionsvaluesNew = Utils
                                        .convertArrayToString(arrayOptionsvalues);


                                CustomLogger
                                        .showLog("ysh",
                                                "optionvalues after the btn clicked : "
                                                        + optionsvaluesNew);

                                i++;
                                dialog.dismiss();
                                if (n != (optionlength - 1)) {


                                    sbOptionName.append(":;");
                                }


                                optionDialog();


                            }
                        }).setCancelable(false).show();
    }



}
