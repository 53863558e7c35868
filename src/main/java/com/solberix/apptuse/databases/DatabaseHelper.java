/*
 * Keeps the app's local SQLite copy of a store catalogue (products, variants, options, option
 * values, categories and tags), together with the cart, favourites, banners, blog posts, store
 * key/value details and received notifications, in one SQLiteOpenHelper subclass. Callers get a
 * helper from getInstance, which picks the database file and one of two cached helpers from
 * StaticConstant.isDemo, isDemoActive and appId. Nearly every method first points the shared
 * static db field at the handle for the current mode through getdbInstance, then runs its SQL.
 * Sync code writes through addProducts, addCategory and the banner, blog, tag and store writers,
 * and updateProductDetails later fills in a product's full details and rebuilds or refreshes its
 * variants. Screens read back Cursors, maps or String[][] tables; most category queries test
 * membership with LIKE '%:id:%' on the product's category text, and the optional tag filter comes
 * from StaticConstant.sizeArray.
 */
package com.solberix.apptuse.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Category;
import com.solberix.apptuse.jsonclass.IndividualProductReponse;
import com.solberix.apptuse.jsonclass.Option;
import com.solberix.apptuse.jsonclass.Product;
import com.solberix.apptuse.jsonclass.Productdata;
import com.solberix.apptuse.jsonclass.SectionData;
import com.solberix.apptuse.jsonclass.SectionDatum;
import com.solberix.apptuse.jsonclass.SectionDatum4;
import com.solberix.apptuse.jsonclass.SectionDatum_;
import com.solberix.apptuse.jsonclass.TagDatum;
import com.solberix.apptuse.jsonclass.Variant;
import com.solberix.apptuse.pojo.Blog;
import com.solberix.apptuse.pojo.KeyValue;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Application context handed in by getInstance, which passes getApplicationContext(), so no
     * activity is held here. It is used for the PreferenceHelper instances in onUpgrade and the
     * subcategory queries, and for Utils.getTimeNow when a notification is stamped.
     */
    private Context mContext;
    /**
     * Not final because getInstance rewrites it on every call. The constructor passes its current
     * value to SQLiteOpenHelper, so the value only decides the file of a helper at the moment that
     * helper is first built; later changes do not move an existing helper to another file.
     */
    private static String DATABASE_NAME = "apptuse.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time a file with a lower
     * version is opened. That drops and recreates most tables and blanks the stored hash
     * preferences; the favourite table is not in the drop list, so favourites survive.
     */
    private static final int DATABASE_VERSION = 36;
    public static final String CATEGORY_TABLE = "categories";
    private static final String PRODUCTS_TABLE = "products";
    private static final String VARIANTS_TABLE = "variants";
    private static final String OPTION_VALUES_TABLE = "options_value";
    private static final String OPTIONS_TABLE = "options";
    private static final String CART_TABLE = "cart";
    private static final String FAVORITE_TABLE = "favorite";
    private static final String ABOUT_DETAILS_TABLE = "about_details";
    private static final String STORE_DETAILS_TABLE = "store_details";
    private static final String BANNER_TOP_TABLE = "banner_top";
    private static final String BANNER_MIDDLE_TABLE = "banner_middle";
    private static final String BANNER_BOTTOM_TABLE = "banner_product";
    private static final String BANNER_LIST_TABLE = "banner_list";
    private static final String BLOG_TABLE = "blog_table";
    private static final String PRODUCT_TAGS_TABLE = "product_tags";
    private static final String TAGS_DETAILS_TABLE = "tags_details";
    private static final String NOTIFICATION_TABLE = "notification";

    public static final String KEY_NOTIFICATION_ID = "_id";
    public static final String KEY_NOTIFICATION_TITLE = "title";
    public static final String KEY_NOTIFICATION_MESSAGE = "message";
    public static final String KEY_NOTIFICATION_IMAGE = "image";
    public static final String KEY_NOTIFICATION_DL = "link";
    public static final String KEY_NOTIFICATION_DATE = "dateadded";
    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_CAT_ID = "cat_id";
    public static final String KEY_CAT_NAME = "name";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CAT_HAS_PRODUCTS = "has_products";
    /**
     * Holds a product's category ids as colon-wrapped text. Category queries match one id with
     * LIKE '%:id:%': for the text ':12:34:' a lookup of 34 builds %:34:% and matches, while a
     * lookup of 3 builds %:3:%, which is not a substring, so it does not.
     */
    public static final String KEY_PRODUCT_CATEGORY = "category";
    public static final String KEY_PRODUCT_COUNT_ID = "_id";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_NAME = "name";
    public static final String KEY_PRODUCT_DESC = "description";
    public static final String KEY_PRODUCT_IMAGE = "image";
    /**
     * Left empty by addProducts and filled by updateProductDetails with the list that
     * Utils.convertListToSTringImages builds from the response's other images.
     */
    public static final String KEY_PRODUCT_IMAGE_URL_LIST = "other_images";
    public static final String KEY_PRODUCT_PRICE = "price";
    public static final String KEY_PRODUCT_SPECIAL_PRICE = "special_price";
    /**
     * The only REAL price column. addProducts binds it with bindDouble, so the best-price sorts
     * compare numbers and put 9.5 before 10, where the TEXT price columns would compare as strings
     * and put '10' first.
     */
    public static final String KEY_PRODUCT_BEST_PRICE = "best_price";
    public static final String KEY_PRODUCT_AVAILABILITY = "availability";
    public static final String KEY_PRODUCT_QUANTITY = "quantity";
    public static final String KEY_PRODUCT_OPTIONS_COUNT = "optionscount";
    public static final String KEY_PRODUCT_VARIANTS_COUNT = "variantscount";
    public static final String KEY_PRODUCT_SHARE_URL = "shareurl";
    public static final String KEY_PRODUCT_DATE_ADDED = "date_added";
    public static final String KEY_PRODUCT_DATE_MODIFIED = "date_modified";
    public static final String KEY_PRODUCT_HASVARIANT = "hasvariant";
    /**
     * Defaults to '0' in the schema; addProducts fills it from getCallpricingAll and
     * updateProductDetails from getCallflag, both as text.
     */
    public static final String KEY_CALL_FLAG = "callflag";
    public static final String KEY_PRODUCT_ATTRIBUTE = "attribute_group";
    /**
     * Stamped with Utils.getCurrentTime by updateProductDetails and read back by
     * getProductUpdateStatus. addProducts binds an empty string here, so the column stays empty
     * until the product's first detail update.
     */
    public static final String KEY_PRODUCT_LOCAL_UPDATE_AT = "local_update_at";
    public static final String KEY_PRODUCT_CODE = "product_code";
    public static final String KEY_VARIANT_COUNT_ID = "_id";
    public static final String KEY_VARIANT_ASSOCIATED_PRODUCT_ID = "product_id";
    public static final String KEY_VARIANT_ID = "variant_id";
    public static final String KEY_PRODUCT_BRAND = "brand";
    public static final String KEY_VARIANT_OPTIONS = "options";
    public static final String KEY_VARIANT_TITLE = "title";
    public static final String KEY_VARIANT_PRICE = "price";
    private static final String KEY_VARIANT_SPECIAL = "special";
    private static final String KEY_VARIANT_QUANTITY = "quantity";
    /**
     * Extra per-variant values joined by Utils.convertListToSTringImages in addVarient;
     * getCartFormPostForCheckout sends this text as the options entry of each cart line.
     */
    private static final String KEY_VARIANT_OTHER_VALUES = "other_values";
    /**
     * Position 1 is the row getFirstVariantForProduct returns; addVarientDefault writes 1 for the
     * single default variant it creates.
     */
    private static final String KEY_VARIANT_POSITION = "position";
    private static final String KEY_OPTIONS_COUNT_ID = "_id";
    private static final String KEY_OPTIONS_ID = "id";
    private static final String KEY_OPTIONS_ASSOCIATED_PRODUCT_ID = "product_id";
    private static final String KEY_OPTIONS_POSITION = "position";
    private static final String KEY_OPTIONS_NAME = "name";
    private static final String KEY_OPTION_VALUES_COUNT_ID = "_id";
    private static final String KEY_OPTION_ASSOCIATED_ID = "id";
    private static final String KEY_OPTION_VALUES_PRODUCT_ID = "product_id";
    private static final String KEY_OPTION_VALUES_OPTIONS_NAME = "name";
    private static final String KEY_OPTION_VALUES_NAME = "option_value";
    /**
     * Autoincrement key of the cart table. Cart lines are addressed everywhere here by the product
     * id and variant id pair, not by this key.
     */
    public static final String KEY_CART_ID = "cart_id";
    private static final String KEY_FAV_VARIANT_ACTUAL_PRICE = "actual_price";
    private static final String KEY_FAV_VARIANT_ID = "variant_id";
    private static final String KEY_ABOUT_ID = "information_id";
    private static final String KEY_ABOUT_TITLE = "title";
    private static final String KEY_ABOUT_DESC = "description";
    private static final String KEY_ABOUT_COUNT_ID = "_id";
    private static final String KEY_FAV_ID = "fav_id";
    private static final String KEY_FAV_FLAG = "fav_flag";
    public static final String KEY_CART_VARIANT_ID = "variant_id";
    public static final String KEY_CART_VARIANT_ACTUAL_PRICE = "actual_price";
    public static final String KEY_CART_FLAG = "cart_flag";
    /**
     * Units of one product/variant pair in the cart: addToCart adds 1, addToCartHortideli adds its
     * argument, updateProductCartQuantity overwrites it and checkoutProductCartQuantityCheck
     * lowers it to the variant's stock.
     */
    public static final String KEY_CART_QUANTITY = "cart_quantity";
    private static final String KEY_STORE_COUNT_ID = "_id";
    /**
     * Declared UNIQUE in the schema, so Insert or Replace in addStoreDetails overwrites an
     * existing row with the same key instead of adding a second one; getStoreDetails relies on
     * this for one map entry per key.
     */
    private static final String KEY_STORE_KEYPAIR_UNIT = "key";
    private static final String KEY_STORE_VALUEPAIR_UNIT = "value";

    public static final String KEY_BANNERS_TOP_ID = "banner_id";
    public static final String KEY_BANNERS_TOP_URL = "banner_url";
    public static final String KEY_BANNERS_TOP_LINK_TYPE = "link_type";
    public static final String KEY_BANNERS_TOP_LINKED_TO = "linked_to";

    public static final String KEY_BANNERS_MIDDLE_ID = "banner_id";
    public static final String KEY_BANNERS_MIDDLE_URL = "banner_url";
    public static final String KEY_BANNERS_MIDDLE_LINK_TYPE = "link_type";
    public static final String KEY_BANNERS_MIDDLE_LINKED_TO = "linked_to";

    public static final String KEY_BANNERS_BOTTOM_ID = "banner_id";
    public static final String KEY_BANNERS_BOTTOM_Title = "title";
    /**
     * Holds one product id per row: addBannerBottomDetails inserts a separate row for each id of
     * the section, each repeating the section title.
     */
    public static final String KEY_BANNERS_BOTTOM_PRODUCTS_ID = "product_ids";

    public static final String KEY_BANNERS_LIST_ID = "banner_id";
    public static final String KEY_BANNERS_LIST_URL = "url";
    public static final String KEY_BANNERS_LIST_LINK_TITLE = "link_title";

    /**
     * Links a product_tags row to products.product_id; the tag filters pick products through
     * product_id IN (SELECT DISTINCT tag_product_id ...).
     */
    private static final String KEY_TAG_PRODUCT_ID = "tag_product_id";
    private static final String KEY_TAG_NAME = "tag_name";
    private static final String KEY_TAG_COUNT_ID = "_id";

    /**
     * Same column name as in product_tags. Both writers lower-case the name before storing it, and
     * getTagsList compares the two tables on it.
     */
    private static final String KEY_TAG_DETAILS_NAME = "tag_name";
    private static final String KEY_TAG_DETAILS_TYPE = "tag_type";
    private static final String KEY_TAG_DEATILS_COUNT_ID = "_id";

    private static final String POST_ID = "_id";
    private static final String POST_TITLE = "posttitle";
    private static final String POST_DESC = "postdesc";
    private static final String POST_AUTHOR = "postauthor";
    private static final String POST_DATE = "postdate";
    private static final String POST_URL = "posturl";
    private static final String POST_IMAGE = "postimage";
    private static final String POST_CAT = "postcat";
    private static final String BLOG_NAME = "blogname";
    /**
     * The handle most methods use. Each method that calls getdbInstance reassigns it first, so it
     * follows the mode in force at that call; getOptionValues, removeFav, addBannerBottomDetails
     * and truncateListBannerData do not, and use whatever handle an earlier call left here.
     */
    private static SQLiteDatabase db;
    /**
     * Cached writable handle for the demo file, opened once by getdbInstance while isDemoActive is
     * true.
     */
    private static SQLiteDatabase dbdemo;
    /**
     * Cached writable handle for apptuse.db, used outside demo mode and in demo mode while the
     * demo is inactive.
     */
    private static SQLiteDatabase dbapptuse;
    /**
     * Singleton class
     */
    private static DatabaseHelper mDatabaseHelper = null;
    /**
     * Helper bound to apptuse.db, returned outside demo mode and when demo mode is on but
     * inactive; mDatabaseHelper above is the one bound to the active demo's file.
     */
    private static DatabaseHelper mDatabaseHelper2 = null;

    /**
     * Private so instances come only from getInstance. It opens the writable database straight
     * away through getdbInstance, and that first open is what runs onCreate for a new file or
     * onUpgrade for one with an older version.
     */
    private DatabaseHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = ctx;
        db = getdbInstance();
    }

    /**
     * Chooses the file name first and the helper second. With isDemo and isDemoActive both true
     * the name becomes "app" + appId + ".db" (appId 42 gives app42.db) and mDatabaseHelper is
     * returned; every other combination sets apptuse.db and returns mDatabaseHelper2. Each slot is
     * built at most once, so the name matters only on the call that builds it.
     */
    public static DatabaseHelper getInstance(Context ctx) {

        // The name is rewritten even when a cached helper is returned; only a call that constructs
        // a new helper reads it.
        if (StaticConstant.isDemo) {
            if (StaticConstant.isDemoActive) {
                DATABASE_NAME = "app" + StaticConstant.appId + ".db";
            } else {
                DATABASE_NAME = "apptuse.db";
            }

        } else {
            DATABASE_NAME = "apptuse.db";
        }
        if (StaticConstant.isDemo) {
            if (StaticConstant.isDemoActive) {
                if (mDatabaseHelper == null) {
                    mDatabaseHelper = new DatabaseHelper(ctx.getApplicationContext());
                }
                return mDatabaseHelper;
            } else {
                if (mDatabaseHelper2 == null) {
                    mDatabaseHelper2 = new DatabaseHelper(ctx.getApplicationContext());
                }
                return mDatabaseHelper2;
            }
        } else {
            if (mDatabaseHelper2 == null) {
                mDatabaseHelper2 = new DatabaseHelper(ctx.getApplicationContext());
            }
            return mDatabaseHelper2;
        }

    }

    /**
     * Closes whichever handle db last pointed at. dbdemo and dbapptuse are not cleared, so isOpen
     * reports false for that mode afterwards.
     */
    public static void closeDb() {

        db.close();
    }

    /**
     * Opens the writable handle for the current mode once and then hands back the cached one:
     * dbdemo while a demo is active, otherwise dbapptuse. Only the demo branch also stores the new
     * handle in db on its first open; the callers in this class assign the returned handle to db
     * themselves.
     */
    public SQLiteDatabase getdbInstance() {
        if (StaticConstant.isDemo) {
            if (!StaticConstant.isDemoActive) {
                if (dbapptuse == null) {
                    dbapptuse = getWritableDatabase();
                }
                return dbapptuse;
            } else {
                if (dbdemo == null) {
                    dbdemo = getWritableDatabase();
                    db = dbdemo;
                }
                return dbdemo;
            }
        } else {
            if (dbapptuse == null) {
                dbapptuse = getWritableDatabase();
            }
            return dbapptuse;
        }
    }

    /**
     * Reports on the cached handle of the current mode without opening anything, so it is false
     * before the first open and after that handle has been closed.
     */
    public boolean isOpen() {
        boolean open = false;
        if (StaticConstant.isDemo) {
            if (!StaticConstant.isDemoActive) {
                if (dbapptuse != null)
                    open = dbapptuse.isOpen();
            } else {
                if (dbdemo != null) {
                    open = dbdemo.isOpen();
                }
            }
        } else {
            if (dbapptuse != null)
                open = dbapptuse.isOpen();
        }
        return open;
    }

    /**
     * Counts the direct child categories of a parent id, 0 when there are none; only rows whose
     * parent_id equals the argument are counted, so grandchildren are not included.
     */
    public int getCategoryCount(String category_id) {
        int size = 0;
        db = getdbInstance();
        String query = " select * from categories where parent_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{category_id});
        if (cursor.getCount() != 0) {
            size = cursor.getCount();
        }
        return size;

    }

    /**
     * Query to get categories of product
     * @param product_id
     * @return
     */
    public String getCategory(String product_id) {
        // Returns the category text of the first matching product, the colon-wrapped id list that
        // other queries match with '%:id:%', or null when no product has this id.
        String category = null;
        db = getdbInstance();
        String query = " select category from products where product_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{product_id});
        CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            int iname = cursor.getColumnIndex(KEY_PRODUCT_CATEGORY);
            category = cursor.getString(iname);
        }
        return category;
    }

    /**
     * Returns a cursor of the distinct variant titles across every product whose category text
     * contains ':id:' (category 7 is bound as %:7:%); a title shared by several products appears
     * once. The caller reads and closes the cursor.
     */
    public Cursor getVariantsNameList(String category_id) {
        db = getdbInstance();
        Cursor c = null;
        String query = " select DISTINCT " + KEY_VARIANT_TITLE + " from " + VARIANTS_TABLE + " where " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " IN " + " (SELECT " + KEY_PRODUCT_ID + " from " + PRODUCTS_TABLE + " WHERE " + KEY_PRODUCT_CATEGORY + " LIKE ?)";
        c = db.rawQuery(query, new String[]{"%:" + category_id + ":%"});
        CustomLogger.showLog("getVariantsNameList", "Cursor Count getVariantsNameList: " + c.getCount());
        return c;
    }

    /**
     * True when at least one products row carries this product id.
     */
    public boolean isProductAvailable(String product_id) {
        db = getdbInstance();
        String query = " select * from products where product_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{product_id});
        CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
        return (cursor.getCount() != 0);
    }

    /**
     * Looks the id up in category_id, the id supplied by the feed, not in the autoincrement cat_id
     * key.
     */
    public boolean isCategoryAvailable(String category_id) {
        db = getdbInstance();
        String query = " select * from categories where category_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{category_id});
        CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
        return (cursor.getCount() != 0);
    }

    /**
     * Returns the stored name, which addCategory has already turned from &amp; into & and trimmed,
     * or null for an unknown id.
     */
    public String getCategoryName(String category_id) {

        String category = null;
        db = getdbInstance();
        String query = " select name from categories where category_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{category_id});
        CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            int iname = cursor.getColumnIndex(KEY_CAT_NAME);
            category = cursor.getString(iname);
        }
        return category;
    }

    /**
     * Creates every table with IF NOT EXISTS, so existing tables are left as they are; onCreate
     * runs it for a new file and onUpgrade runs it after its drops. Each table has an
     * autoincrement key, and store_details is the only one with a UNIQUE column, so the Insert or
     * Replace statements elsewhere add new rows except in that table.
     */
    private void create(SQLiteDatabase db) {
        CustomLogger.showLog("SQL", "on Create of DBHelper");
        String CREATE_TABLE_PRODUCT = "CREATE TABLE IF NOT EXISTS " + PRODUCTS_TABLE +
                " ( " + KEY_PRODUCT_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_PRODUCT_ID + " TEXT,"
                + KEY_PRODUCT_NAME + " TEXT, " + KEY_PRODUCT_DESC + " TEXT, "
                + KEY_PRODUCT_IMAGE + " TEXT, " + KEY_PRODUCT_IMAGE_URL_LIST + " TEXT, " + KEY_PRODUCT_PRICE + " TEXT,"
                + KEY_PRODUCT_SPECIAL_PRICE + " TEXT, " + KEY_PRODUCT_BEST_PRICE + " REAL, "
                + KEY_PRODUCT_QUANTITY + " TEXT , " + KEY_PRODUCT_OPTIONS_COUNT + " TEXT, "
                + KEY_PRODUCT_VARIANTS_COUNT + " TEXT, " + KEY_PRODUCT_CATEGORY + " TEXT, "
                + KEY_PRODUCT_SHARE_URL + " TEXT, " + KEY_PRODUCT_DATE_ADDED + " TEXT, "
                + KEY_PRODUCT_DATE_MODIFIED + " TEXT ," + KEY_PRODUCT_LOCAL_UPDATE_AT + " TEXT, "
                + KEY_PRODUCT_ATTRIBUTE + " TEXT , " + KEY_PRODUCT_BRAND + " TEXT ,"
                + KEY_PRODUCT_CODE + " TEXT , " + KEY_PRODUCT_AVAILABILITY + " TEXT , "
                + KEY_CALL_FLAG + " TEXT DEFAULT '0' , "
                + KEY_PRODUCT_HASVARIANT + " TEXT" + ")" + ";";
        db.execSQL(CREATE_TABLE_PRODUCT);

        // product_id is INTEGER here but TEXT in products. Joins and lookups with bound strings
        // still match, because SQLite applies the column's numeric affinity to the other side of
        // the comparison, turning '55' into 55; quantity being INTEGER lets checkout compare it
        // numerically with cart_quantity.
        String CREATE_TABLE_VARIANTS = "CREATE TABLE IF NOT EXISTS " + VARIANTS_TABLE +
                " ( " + KEY_VARIANT_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " INTEGER," + KEY_VARIANT_ID
                + " TEXT," + KEY_VARIANT_OPTIONS + " TEXT, " + KEY_VARIANT_TITLE + " TEXT, " + KEY_VARIANT_PRICE + " TEXT, "
                + KEY_VARIANT_SPECIAL + " TEXT, " + KEY_VARIANT_QUANTITY + " INTEGER, " + KEY_VARIANT_OTHER_VALUES
                + " TEXT, " + KEY_VARIANT_POSITION + " INTEGER" + ")" + ";";
        db.execSQL(CREATE_TABLE_VARIANTS);
        // 3.create options table
        String CREATE_TABLE_OPTIONS = "CREATE TABLE IF NOT EXISTS " + OPTIONS_TABLE +
                " ( " + KEY_OPTIONS_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_OPTIONS_ID + " INTEGER,"
                + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " INTEGER,"
                + KEY_OPTIONS_POSITION + " INTEGER," + KEY_OPTIONS_NAME + " TEXT" + ")" + ";";
        db.execSQL(CREATE_TABLE_OPTIONS);
        // 4.create option values table
        String CREATE_TABLE_OPTION_VALUES = "CREATE TABLE IF NOT EXISTS " + OPTION_VALUES_TABLE +
                " ( " + KEY_OPTION_VALUES_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_OPTION_ASSOCIATED_ID + " INTEGER,"
                + KEY_OPTION_VALUES_PRODUCT_ID + " INTEGER,"
                + KEY_OPTION_VALUES_OPTIONS_NAME + " TEXT, " + KEY_OPTION_VALUES_NAME + " TEXT" + ")" + ";";
        // id links a value row to its option's id, name repeats the option's name, and
        // option_value holds one distinct value of that option.
        db.execSQL(CREATE_TABLE_OPTION_VALUES);
        // Favorite Table
        String CREATE_TABLE_FAVORITE = "CREATE TABLE IF NOT EXISTS " + FAVORITE_TABLE + " ( "
                + KEY_FAV_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PRODUCT_ID + " TEXT,"
                + KEY_FAV_FLAG + " INTEGER,"
                + KEY_FAV_VARIANT_ID + " TEXT,"
                + KEY_FAV_VARIANT_ACTUAL_PRICE + " DOUBLE" + ")" + ";";
        // One row per addFav call; a product may appear several times with different variant ids,
        // and removeFav deletes them all together.
        db.execSQL(CREATE_TABLE_FAVORITE);
        // Cart Table
        String CREATE_TABLE_CART = "CREATE TABLE IF NOT EXISTS " + CART_TABLE + " ( "
                + KEY_CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PRODUCT_ID + " TEXT,"
                + KEY_CART_FLAG + " INTEGER,"
                + KEY_CART_QUANTITY + " INTEGER,"
                + KEY_CART_VARIANT_ID + " TEXT,"
                + KEY_CART_VARIANT_ACTUAL_PRICE + " DOUBLE" + ")" + ";";
        // addToCart and addToCartHortideli keep one row per product/variant pair by updating an
        // existing row instead of inserting a second one.
        db.execSQL(CREATE_TABLE_CART);
        // Categories of all products
        String CREATE_TABLE_CATEGORY = "CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + " ( "
                + KEY_CAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_CATEGORY_ID + " TEXT,"
                + KEY_PARENT_ID + " TEXT, "
                + KEY_CAT_HAS_PRODUCTS + " TEXT, "
                + KEY_CAT_NAME + " TEXT" + ")" + ";";
        db.execSQL(CREATE_TABLE_CATEGORY);
        // Store details table
        String CREATE_TABLE_Store_details = "CREATE TABLE IF NOT EXISTS " + STORE_DETAILS_TABLE + " ( "
                + KEY_STORE_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_STORE_KEYPAIR_UNIT + " TEXT UNIQUE,"
                + KEY_STORE_VALUEPAIR_UNIT + " TEXT" + ")" + ";";
        db.execSQL(CREATE_TABLE_Store_details);
        // The four banner tables are emptied and refilled by their add...Details writers and read
        // back whole by the matching getAll...BannerData methods.
        String CREATE_TABLE_BANNER_TOP = "CREATE  TABLE  IF NOT EXISTS " + BANNER_TOP_TABLE + " ( "
                + KEY_BANNERS_TOP_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT , "
                + KEY_BANNERS_TOP_URL + " VARCHAR , "
                + KEY_BANNERS_TOP_LINK_TYPE + " VARCHAR , "
                + KEY_BANNERS_TOP_LINKED_TO + " VARCHAR " + ");";
        db.execSQL(CREATE_TABLE_BANNER_TOP);
        String CREATE_TABLE_BANNER_MIDDLE = "CREATE  TABLE  IF NOT EXISTS " + BANNER_MIDDLE_TABLE + " ( "
                + KEY_BANNERS_MIDDLE_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT , "
                + KEY_BANNERS_MIDDLE_URL + " VARCHAR , "
                + KEY_BANNERS_MIDDLE_LINK_TYPE + " VARCHAR , "
                + KEY_BANNERS_MIDDLE_LINKED_TO + " VARCHAR " + ");";
        db.execSQL(CREATE_TABLE_BANNER_MIDDLE);
        String CREATE_TABLE_BANNER_BOTTOM = "CREATE  TABLE  IF NOT EXISTS " + BANNER_BOTTOM_TABLE + " ( "
                + KEY_BANNERS_BOTTOM_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT , "
                + KEY_BANNERS_BOTTOM_Title + " VARCHAR , "
                + KEY_BANNERS_BOTTOM_PRODUCTS_ID + " TEXT  " + ");";
        db.execSQL(CREATE_TABLE_BANNER_BOTTOM);

        String CREATE_TABLE_BANNER_LIST = "CREATE  TABLE  IF NOT EXISTS " + BANNER_LIST_TABLE + " ( "
                + KEY_BANNERS_LIST_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT , "
                + KEY_BANNERS_LIST_LINK_TITLE + " VARCHAR , "
                + KEY_BANNERS_LIST_URL + " VARCHAR " + ");";
        db.execSQL(CREATE_TABLE_BANNER_LIST);
        String CREATE_TABLE_BLOG_POST = "CREATE  TABLE  IF NOT EXISTS " + BLOG_TABLE + " ( "
                + POST_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT , "
                + POST_TITLE + " VARCHAR , "
                + POST_DESC + " VARCHAR , "
                + POST_AUTHOR + " VARCHAR , "
                + POST_DATE + " VARCHAR , "
                + POST_URL + " VARCHAR , "
                + POST_IMAGE + " VARCHAR , "
                + POST_CAT + " VARCHAR , "
                + BLOG_NAME + " VARCHAR " + ");";
        // blogname tags each post with the blog it came from, so addBlogPost can replace one
        // blog's posts and getBlogPost can read them back by name.
        db.execSQL(CREATE_TABLE_BLOG_POST);
        String CREATE_TABLE_TAGS = "CREATE TABLE IF NOT EXISTS " + PRODUCT_TAGS_TABLE + " ( "
                + KEY_TAG_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TAG_PRODUCT_ID + " TEXT,"
                + KEY_TAG_NAME + " TEXT" + ")" + ";";
        db.execSQL(CREATE_TABLE_TAGS);
        String CREATE_TABLE_TAGS_DETAILS = "CREATE TABLE IF NOT EXISTS " + TAGS_DETAILS_TABLE + " ( "
                + KEY_TAG_DEATILS_COUNT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TAG_DETAILS_TYPE + " TEXT,"
                + KEY_TAG_DETAILS_NAME + " TEXT" + ")" + ";";
        db.execSQL(CREATE_TABLE_TAGS_DETAILS);
        String CREATE_TABLE_NOTIFICATION = "CREATE TABLE IF NOT EXISTS " + NOTIFICATION_TABLE + " ( "
                + KEY_NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NOTIFICATION_TITLE + " TEXT,"
                + KEY_NOTIFICATION_MESSAGE + " TEXT, "
                + KEY_NOTIFICATION_IMAGE + " TEXT, "
                + KEY_NOTIFICATION_DL + " TEXT, "
                + KEY_NOTIFICATION_DATE + " TEXT" + ")" + ";";
        // The autoincrement _id doubles as arrival order, which getAllNotification uses to list
        // newest first.
        db.execSQL(CREATE_TABLE_NOTIFICATION);
    }

    /**
     * Called by SQLiteOpenHelper on the first open of a new file, which here is the
     * getWritableDatabase call inside getdbInstance.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db);
    }

    /**
     * Fetch the updated at date from database to which check wheather database is updated atr db
     *
     * @param prodcutId
     * @return
     */
    public String getProductUpdateStatus(String prodcutId) {
        // Returns the local_update_at text of the first matching product, or an empty string when
        // the id is unknown. moveToNext on a fresh cursor already lands on the first row, so the
        // following moveToFirst leaves it there.
        db = getdbInstance();
        String query = " select " + KEY_PRODUCT_LOCAL_UPDATE_AT + " from " + PRODUCTS_TABLE +
                " where " + KEY_PRODUCT_ID + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(prodcutId)});
        String updateTime = "";
        if (cursor.moveToNext()) {
            cursor.moveToFirst();
            int istatus = cursor.getColumnIndex(KEY_PRODUCT_LOCAL_UPDATE_AT);
            updateTime = cursor.getString(istatus);
        }
        cursor.close();
        return updateTime;
    }

    /**
     * Checks the Fav status of each product seperately
     *
     * @param product_id
     * @return
     */
    public boolean getFav_stat(String product_id) {
        // True if the product has any favourite row, whatever variant id it was saved with.
        db = getdbInstance();
        String fav = "SELECT * FROM " + FAVORITE_TABLE +
                " WHERE " + KEY_PRODUCT_ID + " = ?";
        Cursor c = db.rawQuery(fav, new String[]{product_id});
        if (c.getCount() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fetch Banner details from database table
     *
     * @return
     */
    public Cursor getAllTopBannerData() {
        // Returns url, link type and linked-to of every top banner row; the caller reads and
        // closes the cursor.
        db = getdbInstance();
        String[] record = new String[]{KEY_BANNERS_TOP_URL,
                KEY_BANNERS_TOP_LINK_TYPE, KEY_BANNERS_TOP_LINKED_TO};
        return db.query(BANNER_TOP_TABLE, record, null, null, null, null, null);
    }

    /**
     * Same three columns for the middle banner rows.
     */
    public Cursor getAllMiddleBannerData() {
        db = getdbInstance();
        String[] record = new String[]{KEY_BANNERS_MIDDLE_URL,
                KEY_BANNERS_MIDDLE_LINK_TYPE, KEY_BANNERS_MIDDLE_LINKED_TO};
        return db.query(BANNER_MIDDLE_TABLE, record, null, null, null, null, null);
    }

    /**
     * Returns title and single product id of every bottom banner row, one row per product.
     */
    public Cursor getAllBottomBannerData() {
        db = getdbInstance();
        String[] record = new String[]{KEY_BANNERS_BOTTOM_Title,
                KEY_BANNERS_BOTTOM_PRODUCTS_ID};
        return db.query(BANNER_BOTTOM_TABLE, record, null, null, null, null, null);
    }

    /**
     * Returns link title and url of every list banner row.
     */
    public Cursor getAllListBannerData() {
        db = getdbInstance();
        String[] record = new String[]{KEY_BANNERS_LIST_LINK_TITLE,
                KEY_BANNERS_LIST_URL};
        return db.query(BANNER_LIST_TABLE, record, null, null, null, null, null);
    }

    /**
     * Fetches all Product Datas from database of parent and child product
     * @return
     */
    public Cursor getAllData() {

        // Unfiltered cursor over all products; unlike the category and search listings it carries
        // has-variant but leaves out callflag and product_code.
        db = getdbInstance();
        String[] record = new String[]{KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID,
                KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE,
                KEY_PRODUCT_SPECIAL_PRICE, KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT,
                KEY_PRODUCT_VARIANTS_COUNT, KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL,
                KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED, KEY_PRODUCT_HASVARIANT};
        return db.query(PRODUCTS_TABLE, record, null, null, null, null, null);
    }

    /**
     * Counts every product row; the overload taking a category id, further down, only reports 0 or
     * 1.
     */
    public int getProductCount() {
        int count = 0;
        db = getdbInstance();
        String query = " select * from products";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor == null) {
        } else {
            count = cursor.getCount();
        }

        return count;
    }

    /**
     * Cursor over every column of the rows with this product id. getCount is called only for the
     * log line; any exception from it is swallowed after a garbage-collection request, and the
     * cursor is returned either way.
     */
    public Cursor getProductData(String product_id) {
        db = getdbInstance();
        Cursor cursor = null;
        String query = " select * from products where product_id = ?";
        cursor = db.rawQuery(query, new String[]{product_id});
        try {
            CustomLogger.showLog("Category", "inside getalldata() cursor count : " + cursor.getCount());
        } catch (Exception e) {
            System.gc();
        }
        return cursor;
    }

    /**
     * Runs when the file's version is below DATABASE_VERSION. Every table except favorite is
     * dropped, so cart lines, banners and catalogue data are lost while favourites remain, and the
     * schema is rebuilt afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // We need to upgrade the table structure so we drop the old table and create a new one
        db.execSQL("DROP TABLE IF EXISTS " + PRODUCTS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + VARIANTS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + OPTIONS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BANNER_TOP_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BANNER_MIDDLE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BANNER_BOTTOM_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BANNER_LIST_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + OPTION_VALUES_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ABOUT_DETAILS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + STORE_DETAILS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BLOG_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PRODUCT_TAGS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TAGS_DETAILS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE);
        PreferenceHelper preferenceHelper = new PreferenceHelper(mContext);
        // The catalogue hash for the active mode is blanked: the demo key while a demo is active,
        // otherwise hash_key; the social, contact, plugins and customs hashes below are blanked in
        // both modes.
        if (StaticConstant.isDemoActive) {
            CustomLogger.showLog("alpha", "demoactive hash clear");
            preferenceHelper.savePrefernce(StaticConstant.DemoHash.HASH_KEY_D, "");
        } else {
            CustomLogger.showLog("alpha", "Liveapp hash clear");
            preferenceHelper.savePrefernce("hash_key", "");
        }
        preferenceHelper.savePrefernce("social_hash", "");
        preferenceHelper.savePrefernce("contact_hash", "");
        preferenceHelper.savePrefernce("plugins_hash", "");
        preferenceHelper.savePrefernce("customs_hash", "");
        // create must come after the drops, since with IF NOT EXISTS it would otherwise leave the
        // old table layouts in place.
        create(db);
    }

    /**
     * Deletes every cart row; emptyCart further down does the same with a raw DELETE statement.
     */
    public void EmptyCart() {
        db = getdbInstance();
        db.delete(CART_TABLE, null, null);
    }

    /**
     * The function fetches the prodcuts and product deta for  each category
     * @param category_id
     * @return
     */
    public Cursor getAllCategoryData(String category_id) {
        // When StaticConstant.sizeArray holds tags it builds 'product_id IN (SELECT DISTINCT
        // tag_product_id FROM product_tags WHERE (tag_name=? OR tag_name=?)) AND ' and then the
        // category LIKE. Arguments are added in placeholder order: for tags red and large and
        // category 12 they are red, large, %:12:%.
        db = getdbInstance();
        CustomLogger.showLog("Category", "Category id in getAllCategoryData is to be searched is" + category_id);
        String tagsFilterWhere = "";
        String whereTags = "";
        List<String> queryArgs = new ArrayList<String>();
        for (int i = 0; StaticConstant.sizeArray.size() > i; i++) {
            String tag = StaticConstant.sizeArray.get(i);
            if (i != 0) {
                whereTags += " OR ";
            }
            whereTags += "" + KEY_TAG_NAME + "=?";
            queryArgs.add(String.valueOf(tag));
        }
        // The trailing AND is produced only together with the tag clause, so without tags the
        // WHERE starts directly with the category test.
        if (StaticConstant.sizeArray.size() > 0) {
            tagsFilterWhere = KEY_PRODUCT_ID + " IN ("
                    + "SELECT DISTINCT " + KEY_TAG_PRODUCT_ID
                    + " FROM " + PRODUCT_TAGS_TABLE
                    + " WHERE (" + whereTags + ")"
                    + " ) AND ";
        }

        String associated_category_products = KEY_PRODUCT_CATEGORY + " LIKE ?";
        queryArgs.add("%:" + category_id + ":%");

        String[] record = new String[]{KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID,
                KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE,
                KEY_PRODUCT_SPECIAL_PRICE, KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT,
                KEY_PRODUCT_VARIANTS_COUNT, KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL,
                KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED, KEY_CALL_FLAG, KEY_PRODUCT_HASVARIANT, KEY_PRODUCT_CODE};

        // Returns the cursor unread and unsorted; getAllCategoryDataSort is the variant with an
        // ORDER BY.
        Cursor c = db.rawQuery("SELECT * FROM " + PRODUCTS_TABLE +
                " WHERE " + tagsFilterWhere
                + associated_category_products, queryArgs.toArray(new String[0]));
        CustomLogger.showLog("Beta", "cursor length inside getAllcategoryData : " + c.getCount());
        return c;
    }

    /**
     * Fetches the store details from database
     * @return
     */
    public Map<String, String> getStoreDetails() {
        // Turns every key/value row into a map entry; the UNIQUE key column means no entry
        // overwrites another while filling. An empty table gives an empty map, since moveToFirst
        // fails and isAfterLast is true for a cursor with no rows.
        db = getdbInstance();
        String[] record = new String[]{KEY_STORE_COUNT_ID,
                KEY_STORE_KEYPAIR_UNIT, KEY_STORE_VALUEPAIR_UNIT};
        Cursor c = db.query(STORE_DETAILS_TABLE, record, null, null, null, null, null);
        Map<String, String> result = new HashMap<String, String>();
        int iStoreKey = c.getColumnIndex(KEY_STORE_KEYPAIR_UNIT);
        int iStoreValue = c.getColumnIndex(KEY_STORE_VALUEPAIR_UNIT);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            result.put(c.getString(iStoreKey), c.getString(iStoreValue));
            c.moveToNext();
        }
        return result;

    }

    /**
     *fetches the category data in desc or asc order and filters on the basis of tags
     * @param OrderBy
     * @return
     */
    public Cursor getAllHomeData(String OrderBy) {
        // Lists all products, optionally limited to those carrying any ticked tag, ordered by the
        // OrderBy code: 1 name A to Z, 2 name Z to A, 3 best price rising, 4 best price falling,
        // anything else newest date_added first. OrderBy must not be null, since equals is called
        // on it.
        db = getdbInstance();

        String tagsFilterWhere = "";
        String whereTags = "";
        List<String> queryArgs = new ArrayList<String>();
        for (int i = 0; StaticConstant.sizeArray.size() > i; i++) {
            String tag = StaticConstant.sizeArray.get(i);
            if (i != 0) {
                whereTags += " OR ";
            }
            whereTags += "" + KEY_TAG_NAME + "=?";
            queryArgs.add(String.valueOf(tag));
        }
        if (StaticConstant.sizeArray.size() > 0) {
            tagsFilterWhere = KEY_PRODUCT_ID + " IN ("
                    + "SELECT DISTINCT " + KEY_TAG_PRODUCT_ID
                    + " FROM " + PRODUCT_TAGS_TABLE
                    + " WHERE (" + whereTags + ")"
                    + " ) AND ";
        }

        CustomLogger.showLog("product", "inside getAllHomeData and orderby:" + OrderBy);
        String SortOrderBy;
        if (OrderBy.equals("1")) {
            SortOrderBy = KEY_PRODUCT_NAME + " ASC";
        } else if (OrderBy.equals("2")) {
            CustomLogger.showLog("SQL", "key desc");
            SortOrderBy = KEY_PRODUCT_NAME + " DESC";
        } else if (OrderBy.equals("3")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " ASC";
        } else if (OrderBy.equals("4")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " DESC";
        } else {
            // SQLite gives the type name unsigned NUMERIC affinity, so the cast compares
            // date_added as numbers and this descending order puts 1000 before 999, where a text
            // comparison would put 999 first.
            SortOrderBy = " cast( " + KEY_PRODUCT_DATE_ADDED + " as unsigned) DESC";
        }
        // "1" completes the trailing AND of the tag filter, or stands alone when there is none
        Cursor c = db.rawQuery("SELECT * FROM " + PRODUCTS_TABLE
                + " WHERE " + tagsFilterWhere + "1" + " order by " + SortOrderBy, queryArgs.toArray(new String[0]));
        // The copy loop below walks the whole cursor, so the returned cursor is left after its
        // last row; callers must move it back, for example with moveToFirst, before reading.
        String[][] result = new String[c.getCount()][19];

        int i = 0;
        int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
        int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
        int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
        int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
        int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
        int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
        int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
        int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
        int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
        int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
        int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
        int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
        int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
        int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
        int iCallFlag = c.getColumnIndex(KEY_CALL_FLAG);
        int iHasVariant = c.getColumnIndex(KEY_PRODUCT_HASVARIANT);
        int iProductCode = c.getColumnIndex(KEY_PRODUCT_CODE);

        i = 0;
        c.moveToFirst();

        while (!c.isAfterLast()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            result[i][16] = c.getString(iCallFlag);
            result[i][17] = c.getString(iHasVariant);
            result[i][18] = c.getString(iProductCode);
            i++;
            c.moveToNext();
        }
        return c;
    }

    /**
     * Derives each option's distinct values from the variants by position, variant option j
     * belonging to option j. For options Color and Size and variants [Red,S], [Red,M], [Blue,S] it
     * gathers Red, Blue and S, M and writes four rows. Every variant's option list must have at
     * least as many entries as Options, or get(j) throws.
     */
    public void addOptionValues(List<Option> Options, List<Variant> Varients) {
        db = getdbInstance();
        ArrayList<ArrayList<String>> optionsCollection = new ArrayList<ArrayList<String>>();

        int optionCount = Options.size();
        for (int i = 0; i < optionCount; i++) {
            ArrayList<String> individualOption = new ArrayList<String>();
            optionsCollection.add(individualOption);
        }
        int varientsSize = Varients.size();
        for (int i = 0; i < varientsSize; i++) {
            Variant variant = Varients.get(i);
            List<String> varientOptions = variant.getOptions();
            for (int j = 0; j < optionCount; j++) {
                // contains keeps each value once, in the order it first appears across the variant
                // list.
                if (!optionsCollection.get(j).contains(varientOptions.get(j))) {
                    optionsCollection.get(j).add(varientOptions.get(j));
                }
            }
        }

        for (int i = 0; i < optionCount; i++) {
            int indivisualOptionListSize = optionsCollection.get(i).size();
            for (int j = 0; j < indivisualOptionListSize; j++) {
                // Each value row commits in its own transaction, so a row that fails is logged and
                // skipped while the rows before and after it are kept.
                try {
                    db.beginTransaction();
                    String sql = "Insert or Replace into " + OPTION_VALUES_TABLE + " ( "
                            + KEY_OPTION_ASSOCIATED_ID + "," + KEY_OPTION_VALUES_PRODUCT_ID + ","
                            + KEY_OPTION_VALUES_OPTIONS_NAME + "," + KEY_OPTION_VALUES_NAME + ""
                            + ") values(?,?,?,?)";
                    SQLiteStatement insert = db.compileStatement(sql);
                    insert.bindString(1, "" + Options.get(i).getId());
                    insert.bindString(2, "" + Options.get(i).getProductId());
                    insert.bindString(3, "" + Options.get(i).getName());
                    insert.bindString(4, "" + optionsCollection.get(i).get(j));
                    insert.execute();
                    CustomLogger.showLog("SQL", "DOne insering Optionsvalues");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    CustomLogger.showLog("SQL", "Exception in addOptionValues " + e.toString());
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Writes the one option value of a product without variants: the option id is the product id
     * with 173 appended (product 55 gives 55173, the same id addOptionDefault gives its option),
     * the option name is Title and the value Default Title.
     */
    public void addOptionValuesDefault(String productId) {
        db = getdbInstance();
        try {
            db.beginTransaction();
            String sql = "Insert or Replace into " + OPTION_VALUES_TABLE + " ( "
                    + KEY_OPTION_ASSOCIATED_ID + "," + KEY_OPTION_VALUES_PRODUCT_ID + ","
                    + KEY_OPTION_VALUES_OPTIONS_NAME + "," + KEY_OPTION_VALUES_NAME + ""
                    + ") values(?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            insert.bindString(1, productId + "173");
            insert.bindString(2, "" + productId);
            insert.bindString(3, "Title");
            insert.bindString(4, "Default Title");
            insert.execute();
            CustomLogger.showLog("SQL", "DOne insering Options values ");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in Options values " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies the product's option rows into a String[count][5] of _id, id, product_id, position
     * and name, in the order the query returns them, with no sort on position; with no rows it
     * returns an empty array, not null.
     */
    public String[][] getOptionsEntryForProduct(String product_id) {
        db = getdbInstance();
        String options = "SELECT * FROM " + OPTIONS_TABLE +
                " WHERE " + KEY_PRODUCT_ID + " = ?";
        Cursor cursor = db.rawQuery(options, new String[]{product_id});
        String[][] result = new String[cursor.getCount()][5];
        int count = cursor.getCount();
        CustomLogger.showLog("Options", "product id is" + product_id + "count is" + count);
        int iRow, iOptionid, iOptionProductid, iOptionPosition, iOptionname;
        iRow = iOptionid = iOptionProductid = iOptionPosition = iOptionname
                = 0;
        if (count != 0) {
            iRow = cursor.getColumnIndex(KEY_OPTIONS_COUNT_ID);
            iOptionid = cursor.getColumnIndex(KEY_OPTIONS_ID);
            iOptionProductid = cursor.getColumnIndex(KEY_OPTIONS_ASSOCIATED_PRODUCT_ID);
            iOptionPosition = cursor.getColumnIndex(KEY_OPTIONS_POSITION);
            iOptionname = cursor.getColumnIndex(KEY_OPTIONS_NAME);
            int i = 0;
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                result[i][0] = cursor.getString(iRow);
                result[i][1] = cursor.getString(iOptionid);
                result[i][2] = cursor.getString(iOptionProductid);
                result[i][3] = cursor.getString(iOptionPosition);
                result[i][4] = cursor.getString(iOptionname);
                i++;
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Returns the variant rows at position 1 as _id, variant_id, price, options, special and
     * quantity, or an empty array when the product has none; a product built by addVarientDefault
     * has exactly one such row.
     */
    public String[][] getFirstVariantForProduct(String product_id) {
        db = getdbInstance();

        CustomLogger.showLog("Category", "Product id in getFirstVariantForProduct is" + product_id);
        String variants =
                "SELECT *" +
                        " FROM " + VARIANTS_TABLE +
                        " WHERE " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " = ?"
                        + " AND " + KEY_VARIANT_POSITION + " = 1";
        Cursor c = db.rawQuery(variants, new String[]{product_id});
        String[][] result = new String[c.getCount()][6];
        if (c.getCount() != 0) {

            int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
            int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
            int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
            int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
            int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
            int iVariantQuantity = c.getColumnIndex(KEY_VARIANT_QUANTITY);

            int i = 0;
            c.moveToFirst();

            while (!c.isAfterLast()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iVariantid);
                result[i][2] = c.getString(iVarianPrice);
                result[i][3] = c.getString(iVariantOptions);
                result[i][4] = c.getString(iVariantSpecialPrice);
                result[i][5] = c.getString(iVariantQuantity);
                i++;
                c.moveToNext();
            }
        }
        return result;
    }

    /**
     * Same six columns as getFirstVariantForProduct for any position; the position string is bound
     * as text and compared under the column's INTEGER affinity, so '2' matches a stored 2.
     */
    public String[][] getVariantForProduct(String product_id, String variantpos) {
        db = getdbInstance();

        CustomLogger.showLog("Category", "Product id in getVariantForProduct is" + product_id + "variant pos: " + variantpos);
        String variants =
                "SELECT *" +
                        " FROM " + VARIANTS_TABLE +
                        " WHERE " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " = ?"
                        + " AND " + KEY_VARIANT_POSITION + " = ?";
        Cursor c = db.rawQuery(variants, new String[]{product_id, String.valueOf(variantpos)});
        String[][] result = new String[c.getCount()][6];
        if (c.getCount() != 0) {

            int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
            int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
            int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
            int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
            int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
            int iVariantQuantity = c.getColumnIndex(KEY_VARIANT_QUANTITY);

            int i = 0;
            c.moveToFirst();

            while (!c.isAfterLast()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iVariantid);
                result[i][2] = c.getString(iVarianPrice);
                result[i][3] = c.getString(iVariantOptions);
                result[i][4] = c.getString(iVariantSpecialPrice);
                result[i][5] = c.getString(iVariantQuantity);
                i++;
                c.moveToNext();
            }
        }
        return result;
    }

    /**
     * Finds the variant whose stored options text equals the given values joined with ':;', so
     * {Red, M} becomes Red:;M; a match needs the stored text to be in exactly that form. With no
     * match it returns null, while the other variant lookups return an empty array.
     */
    public String[][] getVariantForProductFromOptionParam(String productId, String[] options) {
        db = getdbInstance();
        String variantOptions = new String();
        for (int j = 0; j < options.length; j++) {
            if (j == options.length - 1) {
                variantOptions += "" + options[j];
            } else {
                variantOptions += "" + options[j] + ":;";
            }
        }
        Log.d("option params", ":" + variantOptions);
        String variants =
                "SELECT *" +
                        " FROM " + VARIANTS_TABLE +
                        " WHERE " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " = ?" + " " +
                        " AND " + KEY_VARIANT_OPTIONS + " = ?";
        Log.d("option params", ":" + variants);
        Cursor c = db.rawQuery(variants, new String[]{String.valueOf(productId), variantOptions});
        String[][] result = new String[c.getCount()][6];

        int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
        int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
        int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
        int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
        int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
        int iVariantQuantity = c.getColumnIndex(KEY_VARIANT_QUANTITY);
        if (c.getCount() == 0) {
            return null;
        }
        int i = 0;
        c.moveToFirst();

        while (!c.isAfterLast()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iVariantid);
            result[i][2] = c.getString(iVarianPrice);
            result[i][3] = c.getString(iVariantOptions);
            result[i][4] = c.getString(iVariantSpecialPrice);
            result[i][5] = c.getString(iVariantQuantity);
            i++;
            c.moveToNext();
        }
        return result;
    }

    /**
     * Returns the stock of the variant with this id, 0 when none is stored. The id goes into the
     * SQL as a quoted literal and is compared as text with the TEXT variant_id column; with
     * several matching rows the loop keeps the last row's quantity, and a quantity that is not an
     * integer makes Integer.parseInt throw.
     */
    public int getVariantQuantityForCartProductUpdateCheck(long id) {
        db = getdbInstance();
        long variant_id = id;
        CustomLogger.showLog("Varient", "Varient id is" + variant_id);
        String variants =
                "SELECT " + KEY_VARIANT_QUANTITY +
                        " FROM " + VARIANTS_TABLE +
                        " WHERE " + KEY_VARIANT_ID + " = '" + variant_id + "'";
        Cursor c = db.rawQuery(variants, null);

        int iInventoryQuantity;
        int inventoryquantity = 0;
        if (c.getCount() == 0) {
            return inventoryquantity;
        } else {

            iInventoryQuantity = c.getColumnIndex(KEY_VARIANT_QUANTITY);

            int i = 0;
            c.moveToFirst();

            while (!c.isAfterLast()) {
                inventoryquantity = Integer.parseInt(c.getString(iInventoryQuantity));
                i++;
                c.moveToNext();
            }
        }
        return inventoryquantity;
    }

    /**
     * Lists every stored value of one option as _id, id, product_id, option name and option_value,
     * or an empty array. It reads through db as an earlier call left it, so some method that
     * refreshes db must have run first.
     */
    public String[][] getOptionValues(String option_id) {
        String option_values =
                "SELECT * FROM " + OPTION_VALUES_TABLE +
                        " WHERE " + KEY_OPTION_ASSOCIATED_ID + " = ?";
        Cursor cursor = db.rawQuery(option_values, new String[]{option_id});
        String[][] result = new String[cursor.getCount()][5];

        if (cursor.getCount() != 0) {
            int iRow = cursor.getColumnIndex(KEY_OPTION_VALUES_COUNT_ID);
            int iOptionAssociatedid = cursor.getColumnIndex(KEY_OPTION_ASSOCIATED_ID);
            int iOptionValueProductid = cursor.getColumnIndex(KEY_OPTION_VALUES_PRODUCT_ID);
            int iOptionValuePosition = cursor.getColumnIndex(KEY_OPTION_VALUES_OPTIONS_NAME);

            int iOptionValuename = cursor.getColumnIndex(KEY_OPTION_VALUES_NAME);


            int i = 0;
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                result[i][0] = cursor.getString(iRow);
                result[i][1] = cursor.getString(iOptionAssociatedid);
                result[i][2] = cursor.getString(iOptionValueProductid);
                result[i][3] = cursor.getString(iOptionValuePosition);
                result[i][4] = cursor.getString(iOptionValuename);
                i++;
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * insertion of options
     * @param Options
     */
    public void addOption(List<Option> Options) {
        // Inserts every option in one transaction with a single compiled statement rebound per
        // row; if any row throws, the transaction is never marked successful and none of the list
        // is kept.
        db = getdbInstance();
        try {
            db.beginTransaction();
            String sql = "Insert or Replace into " + OPTIONS_TABLE + " ( "
                    + KEY_OPTIONS_ID + "," + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + "," +
                    KEY_OPTIONS_NAME + "," + KEY_OPTIONS_POSITION + ""
                    + ") values(?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            int optionsLength = Options.size();
            for (int i = 0; i < optionsLength; i++) {
                Option option = Options.get(i);
                insert.bindString(1, option.getId() + "");
                insert.bindString(2, option.getProductId() + "");
                insert.bindString(3, option.getName() + "");
                insert.bindString(4, option.getPosition() + "");


                insert.execute();
            }
            CustomLogger.showLog("SQL", "DOne insering Options");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the lone option, named Title at position 1, of a product without variants; its id is
     * the product id with 173 appended, matching the value row written by addOptionValuesDefault.
     */
    public void addOptionDefault(String productId) {
        db = getdbInstance();
        try {
            CustomLogger.showLog("SQL", "Insideif  addOptionsDefault product id: " + productId);
            db.beginTransaction();
            String sql = "Insert or Replace into " + OPTIONS_TABLE + " ( "
                    + KEY_OPTIONS_ID + "," + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + "," +
                    KEY_OPTIONS_NAME + "," + KEY_OPTIONS_POSITION + ""
                    + ") values(?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            String title = "Title";
            insert.bindString(1, productId + "173");
            insert.bindString(2, productId + "");
            insert.bindString(3, title + "");
            insert.bindString(4, "1");


            insert.execute();

            CustomLogger.showLog("SQL", "DOne insering Options in addOptionDefault");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addOptionDefault  :  " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes all variants in one transaction, so an exception on any variant rolls back the whole
     * list. Null option or other-value lists are stored as empty text, while any other null getter
     * turns into the text null through the string concatenation.
     */
    public void addVarient(List<Variant> Varient) {
        db = getdbInstance();
        try {
            db.beginTransaction();
            // Replace into is SQLite shorthand for INSERT OR REPLACE; with no unique column to
            // clash on, each variant becomes a new row, which is why updateProductDetails deletes
            // the product's old variants before calling this.
            String sql = "Replace into " + VARIANTS_TABLE + " ( " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + "," +
                    KEY_VARIANT_ID + "," + KEY_VARIANT_OPTIONS + "," +
                    KEY_VARIANT_TITLE + "," + KEY_VARIANT_PRICE + "," +
                    KEY_VARIANT_SPECIAL + "," + KEY_VARIANT_QUANTITY + "," +
                    KEY_VARIANT_OTHER_VALUES + "," + KEY_VARIANT_POSITION +
                    ") values(?,?,?,?,?,?,?,?,?) ";
            SQLiteStatement insert = db.compileStatement(sql);
            int varientsSize = Varient.size();
            for (int i = 0; i < varientsSize; i++) {
                Variant variant = Varient.get(i);
                String options = "";
                List<String> optionsList = variant.getOptions();
                if (optionsList != null) {
                    options = Utils.convertListToSTring(optionsList);
                }
                String otherValues = "";
                List<String> otherValuesList = variant.getOtherValues();
                if (otherValuesList != null) {
                    otherValues = Utils.convertListToSTringImages(otherValuesList);
                }
                insert.bindString(1, variant.getProductId() + "");
                insert.bindString(2, variant.getVariantId() + "");
                insert.bindString(3, options + "");
                insert.bindString(4, variant.getTitle() + "");
                insert.bindString(5, variant.getPrice() + "");
                insert.bindString(6, variant.getSpecial() + "");
                insert.bindString(7, variant.getQuantity() + "");
                insert.bindString(8, otherValues + "");
                insert.bindString(9, variant.getPosition() + "");

                insert.execute();
            }
            CustomLogger.showLog("SQL", "DOne insering varients");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the single variant of a product without variants: options and title are both Default
     * Title, other values empty and position 1, so getFirstVariantForProduct finds it and
     * getVariantTitle reports it with an empty title.
     */
    public void addVarientDefault(String productId, String price, String special, String quantity, String varientId) {
        db = getdbInstance();
        try {
            CustomLogger.showLog("SQL", "Insideif  addVariantDefault");
            db.beginTransaction();
            String sql = "Insert or Replace into " + VARIANTS_TABLE + " ( " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + "," +
                    KEY_VARIANT_ID + "," + KEY_VARIANT_OPTIONS + "," +
                    KEY_VARIANT_TITLE + "," + KEY_VARIANT_PRICE + "," +
                    KEY_VARIANT_SPECIAL + "," + KEY_VARIANT_QUANTITY + "," +
                    KEY_VARIANT_OTHER_VALUES + "," + KEY_VARIANT_POSITION +
                    ") values(?,?,?,?,?,?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);

            String options = "Default Title";

            String title = "Default Title";
            String otherValues = "";

            insert.bindString(1, "" + productId);
            insert.bindString(2, "" + varientId);
            insert.bindString(3, "" + options);
            insert.bindString(4, "" + title);
            insert.bindString(5, "" + price);
            insert.bindString(6, "" + special);
            insert.bindString(7, "" + quantity);
            insert.bindString(8, "" + otherValues);
            insert.bindString(9, "1");

            insert.execute();
            CustomLogger.showLog("SQL", "DOne insering varients in addVariants");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sums cart_quantity over the cart lines whose product is still in the products table; the
     * inner join leaves out lines for products that are not stored. Lines with quantities 2 and 3
     * give 5.
     */
    public int getCartCount() {
        db = getdbInstance();
        String cart = "SELECT SUM(" + KEY_CART_QUANTITY + ") AS ItemTotal" +
                " FROM " + CART_TABLE + " ct" +
                " INNER JOIN " + PRODUCTS_TABLE + " p " +
                "ON ct." + KEY_PRODUCT_ID + " = p." + KEY_PRODUCT_ID;

        Cursor c = db.rawQuery(cart, null);
        if (c != null) {
            c.moveToFirst();
        }
        if (c.getCount() == 0) {
            return 0;
        } else {
            int total = c.getInt(c.getColumnIndex("ItemTotal"));
            CustomLogger.showLog("Beta", "Count of cart is " + total);
            c.close();
            return total;
        }
    }

    /**
     * Returns the title of the variant with this id, an empty string when no row matches, and also
     * an empty string for the placeholder title Default Title that addVarientDefault writes, so
     * that placeholder never reaches the caller.
     */
    public String getVariantTitle(String variantID) {
        db = getdbInstance();
        CustomLogger.showLog("Beta", "getVariantTitle variantID is " + variantID);
        String cart = "SELECT " + KEY_VARIANT_TITLE +
                " FROM " + VARIANTS_TABLE + " WHERE " + KEY_VARIANT_ID + " = ?";
        Cursor c = db.rawQuery(cart, new String[]{String.valueOf(variantID)});
        if (c != null) {
            c.moveToFirst();
        }
        if (c.getCount() == 0) {
            return "";
        } else {
            String title = c.getString(c.getColumnIndex(KEY_VARIANT_TITLE));
            CustomLogger.showLog("Beta", "Count of cart is " + title);
            if (title.equals("Default Title")) {
                title = "";
            }
            c.close();
            return title;
        }
    }

    /**
     * Joins each favourite with its product and copies 19 columns per row: product fields at 0 to
     * 15, then the favourite's variant id at 16, its stored actual price at 17 and the product's
     * callflag at 18. A product saved with two variants gives two rows; favourites whose product
     * is not stored are dropped by the inner join.
     */
    public String[][] getFavourite() {
        db = getdbInstance();

        // product_id exists in both tables and must be qualified with p. to avoid an ambiguous
        // column error; the variant id and actual price are taken from the favourite row through
        // ft.
        String fav = "SELECT " + KEY_PRODUCT_COUNT_ID + "," + "p." + KEY_PRODUCT_ID + ","
                + KEY_PRODUCT_NAME + "," + KEY_PRODUCT_DESC + "," + KEY_PRODUCT_IMAGE + ","
                + KEY_PRODUCT_IMAGE_URL_LIST + "," + "p." + KEY_PRODUCT_PRICE + "," + "p." + KEY_PRODUCT_SPECIAL_PRICE + ","
                + "p." + KEY_PRODUCT_BEST_PRICE + ","
                + KEY_PRODUCT_QUANTITY + "," + KEY_PRODUCT_OPTIONS_COUNT + "," +
                KEY_PRODUCT_VARIANTS_COUNT + "," + KEY_PRODUCT_CATEGORY + "," +
                KEY_PRODUCT_SHARE_URL + "," + KEY_PRODUCT_DATE_ADDED + "," +
                KEY_PRODUCT_DATE_MODIFIED + "," + "ft." + KEY_FAV_VARIANT_ID + "," +
                "ft." + KEY_FAV_VARIANT_ACTUAL_PRICE + ", p." + KEY_CALL_FLAG +
                " FROM " + FAVORITE_TABLE + " ft" +
                " INNER JOIN " + PRODUCTS_TABLE + " p " +
                "ON ft." + KEY_PRODUCT_ID + " = p." + KEY_PRODUCT_ID;
        Cursor c = db.rawQuery(fav, null);
        String[][] result = new String[c.getCount()][19];
        if (c.getCount() != 0) {
            int iRow, iProdid, iName, iDesc, iProductImage, iProductImageUrlList, iPrice, iSpecialPrice, iBestPrice, iQuantity, iOptionsCount, iVariantsCount, iCategory, iShareUrl, iDateAdded, iDateModified, iVariantId, iActualPrice, icallFlag;
            iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
            iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
            iName = c.getColumnIndex(KEY_PRODUCT_NAME);
            iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
            iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
            iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
            iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
            iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
            iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
            iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
            iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
            iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
            iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
            iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
            iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
            iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
            iVariantId = c.getColumnIndex(KEY_FAV_VARIANT_ID);
            iActualPrice = c.getColumnIndex(KEY_FAV_VARIANT_ACTUAL_PRICE);
            icallFlag = c.getColumnIndex(KEY_CALL_FLAG);
            int i = 0;
            c.moveToFirst();

            while (!c.isAfterLast()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iProdid);
                result[i][2] = c.getString(iName);
                result[i][3] = c.getString(iDesc);
                result[i][4] = c.getString(iProductImage);
                result[i][5] = c.getString(iProductImageUrlList);
                result[i][6] = c.getString(iPrice);
                result[i][7] = c.getString(iSpecialPrice);
                result[i][8] = c.getString(iBestPrice);
                result[i][9] = c.getString(iQuantity);
                result[i][10] = c.getString(iOptionsCount);
                result[i][11] = c.getString(iVariantsCount);
                result[i][12] = c.getString(iCategory);
                result[i][13] = c.getString(iShareUrl);
                result[i][14] = c.getString(iDateAdded);
                result[i][15] = c.getString(iDateModified);
                result[i][16] = c.getString(iVariantId);
                result[i][17] = c.getString(iActualPrice);
                result[i][18] = c.getString(icallFlag);
                i++;
                c.moveToNext();
            }
        }
        return result;
    }

    /**
     * Inserts a favourite with fav_flag 1 without checking for an existing one, so saving the same
     * product twice leaves two rows; getFav_stat still reports true and removeFav deletes both.
     */
    public void addFav(String id, String variantID, double actualPrice) {
        db = getdbInstance();
        ContentValues cv = new ContentValues();
        cv.put(KEY_PRODUCT_ID, id);
        cv.put(KEY_FAV_FLAG, 1);
        cv.put(KEY_FAV_VARIANT_ID, variantID);
        cv.put(KEY_FAV_VARIANT_ACTUAL_PRICE, actualPrice);
        db.insert(FAVORITE_TABLE, null, cv);
    }

    /**
     * Adds one unit of a product/variant pair: a new pair gets a row with quantity 1 and the given
     * actual price, an existing pair has its quantity raised by one (2 becomes 3) while its price
     * stays as first stored.
     */
    public void addToCart(Context context, String id, String variantID, double actualPrice) {
        db = getdbInstance();
        int count = 0;
        CustomLogger.showLog("Options", "pr id is" + id + "Varient id is " + variantID + "Actual price is " + actualPrice);
        String cart = "SELECT * FROM " + CART_TABLE +
                " WHERE " + KEY_PRODUCT_ID + " = ?" +
                " AND " + KEY_CART_VARIANT_ID + " = ?";
        Cursor cursor = db.rawQuery(cart, new String[]{id, String.valueOf(variantID)});
        if (cursor.getCount() == 0) {
            ContentValues cv = new ContentValues();
            cv.put(KEY_PRODUCT_ID, id);
            cv.put(KEY_CART_FLAG, 1);
            cv.put(KEY_CART_QUANTITY, 1);
            cv.put(KEY_CART_VARIANT_ID, variantID);
            cv.put(KEY_CART_VARIANT_ACTUAL_PRICE, actualPrice);

            db.insert(CART_TABLE, null, cv);
        } else {

            int iRow;
            iRow = 0;
            iRow = cursor.getColumnIndex(KEY_CART_QUANTITY);
            cursor.moveToFirst();
            // With several rows for the pair the loop ends holding the last row's quantity, and
            // the UPDATE then writes the new total into every row of the pair.
            while (!cursor.isAfterLast()) {
                count = Integer.parseInt(cursor.getString(iRow));
                cursor.moveToNext();
            }
            count++;
            db.execSQL("UPDATE `" + CART_TABLE + "` SET `" + KEY_CART_QUANTITY + "` = ? WHERE `" + KEY_PRODUCT_ID + "` = ? AND " + KEY_CART_VARIANT_ID + " = ?",
                    new Object[]{count, id, String.valueOf(variantID)});
        }

    }

    /**
     * Overwrites the quantity of an existing pair with the given value and does nothing when the
     * pair is not in the cart, so it never creates a line.
     */
    public void updateProductCartQuantity(String id, String variantID, int quantity) {
        db = getdbInstance();
        String cart = "SELECT * FROM " + CART_TABLE + " WHERE " + KEY_PRODUCT_ID + " = ? AND " + KEY_CART_VARIANT_ID + " = ?";
        Cursor cursor = db.rawQuery(cart, new String[]{id, variantID});
        if (cursor.getCount() == 0) {

        } else {
            db.execSQL("UPDATE `" + CART_TABLE + "` SET `" + KEY_CART_QUANTITY + "` = ? WHERE `" + KEY_PRODUCT_ID + "` = ? AND " + KEY_CART_VARIANT_ID + " = ?",
                    new Object[]{quantity, id, String.valueOf(variantID)});
        }

    }

    /**
     * Finds cart lines whose quantity exceeds the variant's stock, returns product name, variant
     * title and stock for each, and lowers each such line to that stock. A line of 5 against stock
     * 3 is reported as [name, title, 3] and then set to 3. The inner joins skip lines whose
     * variant or product is not stored.
     */
    public String[][] checkoutProductCartQuantityCheck() {
        db = getdbInstance();
        String fav = "SELECT " + "ct." + KEY_CART_VARIANT_ID + ",ct." + KEY_CART_QUANTITY + ",vt."
                + KEY_VARIANT_QUANTITY + ",vt." + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + ","
                + "vt." + KEY_VARIANT_TITLE + "," + "p." + KEY_PRODUCT_NAME + ","
                + "p." + KEY_PRODUCT_ID
                + " FROM " + CART_TABLE + " ct" +
                " INNER JOIN " + VARIANTS_TABLE + " vt " +
                "ON ct." + KEY_CART_VARIANT_ID + " = vt." + KEY_VARIANT_ID +
                " INNER JOIN " + PRODUCTS_TABLE + " p " +
                "ON " + "vt." + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " = p." + KEY_PRODUCT_ID +
                " WHERE ct." + KEY_CART_QUANTITY + " > " + "vt." + KEY_VARIANT_QUANTITY;
        Cursor c = db.rawQuery(fav, null);
        String[][] result = new String[c.getCount()][3];
        if (c != null) {
            c.moveToFirst();
        }
        if (c.getCount() == 0) {
        } else {
            int iQuantity, iProductTitle, iVariantTitle;
            iQuantity = c.getColumnIndex(KEY_VARIANT_QUANTITY);
            iProductTitle = c.getColumnIndex(KEY_PRODUCT_NAME);
            iVariantTitle = c.getColumnIndex(KEY_VARIANT_TITLE);
            int i = 0;
            c.moveToFirst();
            while (!c.isAfterLast()) {
                result[i][0] = c.getString(iProductTitle);
                result[i][1] = c.getString(iVariantTitle);
                result[i][2] = c.getString(iQuantity);
                i++;
                // The update addresses the cart line by the joined row's product id and the cart's
                // variant id, the same pair the query matched.
                db.execSQL("UPDATE `" + CART_TABLE + "` SET `" + KEY_CART_QUANTITY + "` = ? WHERE `" + KEY_PRODUCT_ID + "` = ? AND " + KEY_CART_VARIANT_ID + " = ?",
                        new Object[]{c.getInt(c.getColumnIndex(KEY_VARIANT_QUANTITY)), c.getString(c.getColumnIndex(KEY_VARIANT_ASSOCIATED_PRODUCT_ID)), c.getString(c.getColumnIndex(KEY_CART_VARIANT_ID))});
                c.moveToNext();
            }

        }
        return result;
    }

    /**
     * Deletes every row of this product/variant pair; other variants of the same product stay in
     * the cart.
     */
    public void removeFromCart(String id, String variantID) {
        db = getdbInstance();
        db.delete(CART_TABLE, KEY_PRODUCT_ID + "=? AND " + KEY_CART_VARIANT_ID + " = ?", new String[]{id, String.valueOf(variantID)});
    }

    /**
     * Same effect as EmptyCart above: every cart row is removed.
     */
    public void emptyCart() {
        db = getdbInstance();
        db.execSQL("DELETE FROM " + CART_TABLE);

    }

    /**
     * Selects the 19 listing columns for all products and walks them into an array, leaving the
     * returned cursor after its last row, so callers must move it back before reading.
     */
    public Cursor getAllProductsData() {
        db = getdbInstance();
        String[][] result;
        String allProducts = "SELECT " + KEY_PRODUCT_COUNT_ID + " , " + KEY_PRODUCT_ID + " , "
                + KEY_PRODUCT_NAME + " , " + KEY_PRODUCT_DESC + " , " + KEY_PRODUCT_IMAGE + " , "
                + KEY_PRODUCT_IMAGE_URL_LIST + " , " + KEY_PRODUCT_PRICE + " , " + KEY_PRODUCT_SPECIAL_PRICE + " , "
                + KEY_PRODUCT_BEST_PRICE + " , " + KEY_PRODUCT_QUANTITY + " , " + KEY_PRODUCT_OPTIONS_COUNT + " , "
                + KEY_PRODUCT_VARIANTS_COUNT + " , " + KEY_PRODUCT_CATEGORY + " , " + KEY_PRODUCT_SHARE_URL + " , "
                + KEY_PRODUCT_DATE_ADDED + " , " + KEY_PRODUCT_DATE_MODIFIED + " , " + KEY_CALL_FLAG + " , "
                + KEY_PRODUCT_HASVARIANT + " , " + KEY_PRODUCT_CODE + "  "
                + "FROM  " + PRODUCTS_TABLE;
        CustomLogger.showLog("product", "inside getallproductData() and query is:" + allProducts);
        Cursor c = db.rawQuery(allProducts, null);
        result = new String[c.getCount()][20];
        int i = 0;
        int iProdid, iName, iDesc, iProductImage, iProductImageUrlList, iPrice, iSpecialPrice, iBestPrice, iQuantity, iOptionsCount, iVariantsCount, iCategory, iShareUrl, iDateAdded, iDateModified, iCallFlag, iHasVariant, iProductCode;

        int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        iName = c.getColumnIndex(KEY_PRODUCT_NAME);
        iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
        iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
        iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
        iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
        iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
        iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
        iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
        iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
        iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
        iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
        iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
        iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
        iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
        iCallFlag = c.getColumnIndex(KEY_CALL_FLAG);
        iHasVariant = c.getColumnIndex(KEY_PRODUCT_HASVARIANT);
        iProductCode = c.getColumnIndex(KEY_PRODUCT_CODE);

        i = 0;
        c.moveToFirst();

        while (!c.isAfterLast()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            result[i][16] = c.getString(iCallFlag);
            result[i][17] = c.getString(iHasVariant);
            result[i][18] = c.getString(iProductCode);
            i++;
            c.moveToNext();
        }
        return c;
    }

    /**
     * Add all products details in database
     * @param products
     */
    public void addProducts(List<Product> products) {
        // Bulk-inserts a product list in one transaction. Only list-level fields are stored here:
        // description, other images, share url, option and variant counts and date modified go in
        // empty for updateProductDetails to fill. Tags and, for products whose has-variants flag
        // is the string false, a default option, variant and option value are written per product
        // inside the same transaction.
        db = getdbInstance();

        try {
            db.beginTransaction();
            String sql = "Insert or Replace into " + PRODUCTS_TABLE + " ( "
                    + KEY_PRODUCT_ID + "," + KEY_PRODUCT_NAME + "," + KEY_PRODUCT_DESC + "," +
                    KEY_PRODUCT_IMAGE + "," + KEY_PRODUCT_IMAGE_URL_LIST + "," + KEY_PRODUCT_PRICE + "," +
                    KEY_PRODUCT_SPECIAL_PRICE + "," + KEY_PRODUCT_BEST_PRICE + "," +
                    KEY_PRODUCT_QUANTITY + "," + KEY_PRODUCT_OPTIONS_COUNT + "," +
                    KEY_PRODUCT_VARIANTS_COUNT + "," + KEY_PRODUCT_CATEGORY + "," +
                    KEY_PRODUCT_SHARE_URL + "," + KEY_PRODUCT_DATE_ADDED + "," +
                    KEY_PRODUCT_DATE_MODIFIED + "," + KEY_PRODUCT_LOCAL_UPDATE_AT + "," + KEY_PRODUCT_LOCAL_UPDATE_AT + "," + KEY_CALL_FLAG + "," + KEY_PRODUCT_HASVARIANT + "," + KEY_PRODUCT_CODE + ""
                    + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                insert.bindString(1, "" + product.getProductId());

                String product_name = product.getName();
                product_name = product_name.replaceAll("'", "'");
                // &amp; in the name is turned back into &, and the name is trimmed before it is
                // bound.
                product_name = product_name.replaceAll("&amp;", "&");
                insert.bindString(2, product_name.trim());

                insert.bindString(3, "");
                insert.bindString(4, product.getImage());
                insert.bindString(5, "");
                insert.bindString(6, product.getPrice());
                insert.bindString(7, product.getSpecial());
                // best_price must parse as a double; a value that does not throws
                // NumberFormatException, which the catch below turns into a rollback of the whole
                // list, products already inserted included.
                insert.bindDouble(8, Double.parseDouble(product.getBestPrice()));
                insert.bindString(9, product.getQuantity() + "");

                insert.bindString(10, "");
                insert.bindString(11, "");

                insert.bindString(12, product.getCategory());
                insert.bindString(13, "");
                insert.bindString(14, product.getDateAdded() + "");
                insert.bindString(15, "");
                insert.bindString(16, "");
                insert.bindString(17, "");
                insert.bindString(18, product.getCallpricingAll() + "");


                // A missing has-variants flag is stored as true, which keeps the product out of
                // the default-variant branch below and sends it down the rebuild-from-response
                // branch in updateProductDetails.
                if (product.getHasVariants() != null) {
                    insert.bindString(19, product.getHasVariants() + "");
                } else {
                    insert.bindString(19, "true");
                }

                if (product.getProductCode() != null) {
                    insert.bindString(20, product.getProductCode() + "");
                } else {
                    insert.bindString(20, "");
                }


                insert.execute();

                // addProductTags begins its own transaction, which Android nests inside the one
                // opened above; if it fails, that inner transaction is not marked successful, and
                // the whole outer batch is rolled back when it ends, even though the exception is
                // caught inside.
                if (product.getTags() != null) {
                    addProductTags(product.getProductId(), product.getTags());
                }

                // Only the exact string false triggers the defaults. All three calls are needed so
                // the option, its value and the variant exist for the product, sharing the option
                // id built from the product id plus 173.
                if (product.getHasVariants() != null) {
                    if (product.getHasVariants().equals("false")) {
                        CustomLogger.showLog("SQL", "Insideif  hasvariant is true");

                        addOptionDefault(product.getProductId());

                        addVarientDefault(product.getProductId(), product.getPrice(), product.getSpecial(),  product.getQuantity() + "", product.getVariantId());

                        addOptionValuesDefault(product.getProductId());


                    }

                }
            }
            CustomLogger.showLog("SQL", "DOne insering prodcuts");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addProducts " + e.toString());
        } finally {
            db.endTransaction();
        }
    }


    /**
     * insertion of tags for any services
     * @param product_id
     * @param tags
     */
    private void addProductTags(String product_id, List<String> tags) {
        // Stores one lower-cased row per tag of the product. The table has no unique key beyond
        // _id, so running it again for the same product adds the rows again; the tag filters test
        // membership with IN, so repeated rows do not repeat products in their results.
        db = getdbInstance();

        try {
            db.beginTransaction();
            String sql = "Insert or Replace into " + PRODUCT_TAGS_TABLE + " ( "
                    + KEY_TAG_NAME + "," + KEY_TAG_PRODUCT_ID + ""
                    + ") values(?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            for (int i = 0; i < tags.size(); i++) {
                insert.bindString(1, "" + tags.get(i).toLowerCase());
                insert.bindString(2, "" + product_id);
                insert.execute();
            }
            CustomLogger.showLog("SQL", "Done inserting tags");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addProductTags " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes every tag of every group with the group's title as tag_type, lower-casing the name,
     * all in one transaction, so one failure drops the whole set. Rows are appended;
     * truncTagsDetails is the method that empties this table.
     */
    public void addProductTagsDetails(List<TagDatum> tagDatum) {
        db = getdbInstance();
        try {
            db.beginTransaction();
            String sql = "Insert or Replace into " + TAGS_DETAILS_TABLE + " ( "
                    + KEY_TAG_DETAILS_NAME + "," + KEY_TAG_DETAILS_TYPE + ""
                    + ") values(?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            for (int k = 0; k < tagDatum.size(); k++) {
                for (int i = 0; i < tagDatum.get(k).getTags().size(); i++) {
                    insert.bindString(1, "" + tagDatum.get(k).getTags().get(i).toLowerCase());
                    insert.bindString(2, "" + tagDatum.get(k).getTagTitle());
                    insert.execute();
                    CustomLogger.showLog("SQL", "tags detail: " + tagDatum.get(k).getTags().get(i) + "  " + tagDatum.get(k).getTagTitle());
                }
            }
            CustomLogger.showLog("SQL", "Done inserting addProductTagsDetails");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addProductTagsDetails " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the distinct tag names whose type contains tag_type (LIKE with % on both sides) and
     * that are carried by at least one product whose category text contains category_id. Tag names
     * are compared in lower case on both sides, as both tag tables store them.
     */
    public Cursor getTagsList(String category_id, String tag_type) {
        db = getdbInstance();
        Cursor cursor;
        String query = "";
        String[] queryArgs = null;
        if (category_id != null) {
            query = " select DISTINCT tag_name from tags_details WHERE tag_type like ? and tag_name IN ( SELECT lower(tag_name) from product_tags where tag_product_id IN " +
                    "( SELECT product_id from products where category like ? ));";
            queryArgs = new String[]{"%" + tag_type + "%", "%" + category_id + "%"};
        }
        CustomLogger.showLog("query", "final query : " + "\n " + query);
        cursor = db.rawQuery(query, queryArgs);
        CustomLogger.showLog("query", "final query  count: " + "\n " + cursor.getCount());
        return cursor;
    }

    /**
     * Maps a variant id back to its product id from the first matching variants row, or returns
     * null when the variant is unknown.
     */
    public String getProductId(String variant_id) {
        db = getdbInstance();
        String productId = null;
        String query = " select product_id from variants where variant_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{variant_id});
        CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            int iname = cursor.getColumnIndex(KEY_VARIANT_ASSOCIATED_PRODUCT_ID);
            productId = cursor.getString(iname);
        }
        return productId;
    }

    /**
     * Like addToCart, but adds the given quantity: a new pair starts at that quantity and an
     * existing one grows by it, so 2 plus 3 gives 5. No stock limit is applied here;
     * checkoutProductCartQuantityCheck is where quantities are capped to stock.
     */
    public void addToCartHortideli(Context context, String id, String variantID, double actualPrice, int quatity) {
        db = getdbInstance();

        int count = 0;
        CustomLogger.showLog("Options", "pr id is" + id + "Varient id is " + variantID + "Actual price is " + actualPrice);
        String cart = "SELECT * FROM " + CART_TABLE +
                " WHERE " + KEY_PRODUCT_ID + " = ?" +
                " AND " + KEY_CART_VARIANT_ID + " = ?";
        Cursor cursor = db.rawQuery(cart, new String[]{id, String.valueOf(variantID)});
        if (cursor.getCount() == 0) {
            ContentValues cv = new ContentValues();
            cv.put(KEY_PRODUCT_ID, id);
            cv.put(KEY_CART_FLAG, 1);
            cv.put(KEY_CART_QUANTITY, quatity);
            cv.put(KEY_CART_VARIANT_ID, variantID);
            cv.put(KEY_CART_VARIANT_ACTUAL_PRICE, actualPrice);

            db.insert(CART_TABLE, null, cv);
        } else {

            int iRow;
            iRow = 0;
            iRow = cursor.getColumnIndex(KEY_CART_QUANTITY);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                count = Integer.parseInt(cursor.getString(iRow));
                cursor.moveToNext();
            }
            count += quatity;
            db.execSQL("UPDATE `" + CART_TABLE + "` SET `" + KEY_CART_QUANTITY + "` = ? WHERE `" + KEY_PRODUCT_ID + "` = ? AND " + KEY_CART_VARIANT_ID + " = ?",
                    new Object[]{count, id, String.valueOf(variantID)});
        }
    }

    /**
     * Returns each distinct tag_type once as a one-column cursor, with no ORDER BY.
     */
    public Cursor getTagTypes() {
        db = getdbInstance();
        Cursor cursor;
        String query = " select DISTINCT tag_type from " + TAGS_DETAILS_TABLE + " ;";
        CustomLogger.showLog("query", "final query : " + "\n " + query);
        cursor = db.rawQuery(query, null);
        CustomLogger.showLog("query", "final query  count: " + "\n " + cursor.getCount());
        return cursor;
    }

    /**
     * Inserts the category list in one transaction. has_products comes from getProductCount, which
     * reads the products table, so products must be stored before categories for it to be 1; a
     * category without products gets 0.
     */
    public void addCategory(List<Category> Category) {
        db = getdbInstance();
        try {
            db.beginTransaction();
            String sql = "Insert or Replace into " + CATEGORY_TABLE + " ( "
                    + KEY_CATEGORY_ID + "," + KEY_PARENT_ID + "," + KEY_CAT_NAME + "," + KEY_CAT_HAS_PRODUCTS + ""
                    + ") values(?,?,?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            for (int i = 0; i < Category.size(); i++) {
                Category category = Category.get(i);
                insert.bindString(1, "" + category.getCategoryId());
                insert.bindString(2, "" + category.getParentId());
                CustomLogger.showLog("SQL", category.getName());
                String category_name = category.getName();
                // Category names get &amp; turned into & and are trimmed, as addProducts does for
                // product names.
                category_name = category_name.replaceAll("&amp;", "&").trim();
                insert.bindString(3, "" + category_name);

                insert.bindString(4, "" + getProductCount("" + category.getCategoryId()));
                insert.execute();
            }
            CustomLogger.showLog("SQL", "DOne insering categories");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Lists the children of main_category, leaving out the ids in the categorie_id_hidden
     * preference; that text is placed inside NOT IN ( ) as is, so it must read as an SQL value
     * list such as 3,7. Unless uncat_hidden is 0, the category with id -1 is left out too.
     * sortcat_hidden 1 sorts by name, otherwise by id, highest first.
     */
    public Cursor getSubCategories(String main_category) {

        db = getdbInstance();
        Cursor cursor;
        PreferenceHelper preferenceHelper = new PreferenceHelper(mContext);
        String query;
        CustomLogger.showLog("category", preferenceHelper.getPreference("uncat_hidden"));
        if (!preferenceHelper.getPreference("uncat_hidden").equals("0") && (preferenceHelper.getPreference("uncat_hidden") != null)) {

            query = " select * from categories WHERE parent_id = ?" + " AND category_id NOT IN ( " + preferenceHelper.getPreference("categorie_id_hidden") + " ) " + " AND " + KEY_CATEGORY_ID + " != '-1' ";
        } else {
            query = " select * from categories WHERE parent_id = ?" + " AND category_id NOT IN ( " + preferenceHelper.getPreference("categorie_id_hidden") + " ) ";
        }

        if (preferenceHelper.getPreference("sortcat_hidden").equals("1")) {
            query = query + " ORDER BY " + KEY_CAT_NAME + " ASC ;";
        } else {

            // The cast to unsigned gives NUMERIC affinity, so id 10 comes before 9 in this
            // descending order, where a text comparison would put 9 first.
            query = query + " ORDER BY  cast(" + KEY_CATEGORY_ID + " as unsigned) DESC ;";
        }

        CustomLogger.showLog("query", "final query : " + "\n " + query);
        cursor = db.rawQuery(query, new String[]{main_category});
        CustomLogger.showLog("query", "final query  count: " + "\n " + cursor.getCount());
        return cursor;
    }

    /**
     * Searches categories whose name contains the pattern, with the same hidden-id list, -1 rule
     * and sort rules as getSubCategories: the -1 category appears only when uncat_hidden is
     * exactly 0.
     */
    public Cursor getSubCategoriesSearch(String main_category, String search_Pattern) {

        db = getdbInstance();
        Cursor cursor;
        PreferenceHelper preferenceHelper = new PreferenceHelper(mContext);
        String query;
        if (preferenceHelper.getPreference("uncat_hidden").equals("0")) {

            query = " select * from categories WHERE " + KEY_CAT_NAME + " LIKE ?" + " AND category_id NOT IN ( " + preferenceHelper.getPreference("categorie_id_hidden") + " ) ";
        } else {
            query = " select * from categories WHERE " + KEY_CAT_NAME + " LIKE ?" + " AND category_id NOT IN ( " + preferenceHelper.getPreference("categorie_id_hidden") + " ) " + " AND " + KEY_CATEGORY_ID + " != '-1' ";
        }

        if (preferenceHelper.getPreference("sortcat_hidden").equals("1")) {
            query = query + " ORDER BY " + KEY_CAT_NAME + " ASC ;";
        } else {

            query = query + " ORDER BY  cast(" + KEY_CATEGORY_ID + " as unsigned) DESC ;";
        }

        CustomLogger.showLog("query", "final query : " + "\n " + query);
        cursor = db.rawQuery(query, new String[]{"%" + search_Pattern + "%"});
        CustomLogger.showLog("query", "final query  count: " + "\n " + cursor.getCount());
        return cursor;
    }

    /**
     * Replaces the whole store-details table: every row is deleted first, outside the transaction,
     * and then the contact pairs are written followed by the social pairs. Because key is UNIQUE,
     * a social pair whose key already came from the contacts replaces it. Either list may be null
     * and is then skipped; if an insert fails, the rollback leaves the table empty.
     */
    public void addStoreDetails(List<KeyValue> e, List<KeyValue> social) {
        db = getdbInstance();
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(STORE_DETAILS_TABLE, null, null);
        CustomLogger.showLog("SQL", "inside addStoreDetails");
        try {
            db.beginTransaction();
            String sql = "Insert or Replace into " + STORE_DETAILS_TABLE + " ( "
                    + KEY_STORE_KEYPAIR_UNIT + "," + KEY_STORE_VALUEPAIR_UNIT + ""
                    + ") values(?,?)";
            SQLiteStatement insert = db.compileStatement(sql);
            if (e != null) {
                for (int i = 0; i < e.size(); i++) {
                    KeyValue email = e.get(i);
                    insert.bindString(1, "" + email.getKey());
                    insert.bindString(2, "" + email.getValue());
                    insert.execute();
                }
                CustomLogger.showLog("SQL", "Done inserting store data of contacts");
            }
            if (social != null) {
                for (int i = 0; i < social.size(); i++) {
                    KeyValue ph = social.get(i);
                    insert.bindString(1, "" + ph.getKey());
                    insert.bindString(2, "" + ph.getValue());
                    insert.execute();
                }
                CustomLogger.showLog("SQL", "Done inserting store data social");
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            CustomLogger.showLog("SQL", "Exception in addStoreDetails " + ex.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties the top banner table and, when the list is not null, inserts one row per banner
     * through separate execSQL calls with no transaction. An exception stops the loop but keeps
     * the rows already inserted.
     */
    public void addBannerTopDetails(List<SectionDatum> section) {
        db = getdbInstance();

        CustomLogger.showLog("Banner", "truncate database store()");
        db.execSQL("delete from "+ BANNER_TOP_TABLE);
        CustomLogger.showLog("SQL", "inside addbannerDetails");
        if (section != null) {
            try {
                for (int i = 0; i < section.size(); i++) {
                    SectionDatum banner = section.get(i);
                    String url = banner.getBannerUrl();
                    String link_type = banner.getLinkType();
                    String linked_to = banner.getLinkedTo();
                    String sql = "INSERT  or REPLACE INTO " + BANNER_TOP_TABLE + " ( "
                            + KEY_BANNERS_TOP_URL + " , "
                            + KEY_BANNERS_TOP_LINK_TYPE + " , "
                            + KEY_BANNERS_TOP_LINKED_TO + " ) "
                            + "VALUES( ? , ? , ?);";
                    CustomLogger.showLog("SQL", "Query :" + sql);
                    // String.valueOf turns a null field into the text null rather than an SQL
                    // NULL.
                    db.execSQL(sql, new Object[]{String.valueOf(url), String.valueOf(link_type), String.valueOf(linked_to)});

                }

                CustomLogger.showLog("SQL", "Done inserting store data of banner top");

            } catch (Exception e) {
                CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
            }
        }
    }


    /**
     * Same delete-then-insert steps as addBannerTopDetails, for the middle banner rows.
     */
    public void addBannerMiddleDetails(List<SectionDatum_> section) {
        db = getdbInstance();

        db.execSQL("delete from "+ BANNER_MIDDLE_TABLE);
        CustomLogger.showLog("SQL", "inside addbannerDetails");
        if (section != null) {
            try {
                for (int i = 0; i < section.size(); i++) {
                    SectionDatum_ banner = section.get(i);
                    String url = banner.getBannerUrl();
                    String link_type = banner.getLinkType();
                    String linked_to = banner.getLinkedTo();
                    String sql = "INSERT  or REPLACE INTO " + BANNER_MIDDLE_TABLE + " ( "
                            + KEY_BANNERS_MIDDLE_URL + " , "
                            + KEY_BANNERS_MIDDLE_LINK_TYPE + " , "
                            + KEY_BANNERS_MIDDLE_LINKED_TO + " ) "
                            + "VALUES( ? , ? , ?);";
                    CustomLogger.showLog("SQL", "Query :" + sql);
                    db.execSQL(sql, new Object[]{String.valueOf(url), String.valueOf(link_type), String.valueOf(linked_to)});


                }

                CustomLogger.showLog("SQL", "Done inserting store data of banner middle");

            } catch (Exception e) {
                CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
            }
        }
    }

    /**
     * Empties the bottom banner table and stores one row per product id of the section, each
     * carrying the section title; a null section leaves the table empty. It reads through db as an
     * earlier call left it.
     */
    public void addBannerBottomDetails(SectionData section) {

        db.execSQL("delete from "+BANNER_BOTTOM_TABLE);
        CustomLogger.showLog("SQL", "inside addbannerDetails");
        if (section != null) {
            try {
                SectionData banner = section;
                String title = banner.getTitle();
                List<String> product_ids = banner.getProductIds();

                for (int i = 0; i < product_ids.size(); i++) {
                    String product_id = product_ids.get(i);

                    String sql = "INSERT  or REPLACE INTO " + BANNER_BOTTOM_TABLE + " ( "
                            + KEY_BANNERS_BOTTOM_Title + " , "
                            + KEY_BANNERS_BOTTOM_PRODUCTS_ID + " ) "
                            + "VALUES( ? , ?);";
                    CustomLogger.showLog("SQL", "Query :" + sql);
                    db.execSQL(sql, new Object[]{title, product_id});


                }

                CustomLogger.showLog("SQL", "Done inserting store data of banner bottom");

            } catch (Exception e) {
                CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
            }
        }
    }

    /**
     * Same steps for the list banners; link title is bound first and url second, matching the
     * order of the column list.
     */
    public void addBannerListDetails(List<SectionDatum4> section) {
        db = getdbInstance();

        db.execSQL("delete from "+BANNER_LIST_TABLE);
        CustomLogger.showLog("SQL", "inside addbannerDetails");
        if (section != null) {
            try {
                for (int i = 0; i < section.size(); i++) {
                    SectionDatum4 banner = section.get(i);
                    String url = banner.getUrl();
                    String linked_title = banner.getLinkTitle();
                    String sql = "INSERT  or REPLACE INTO " + BANNER_LIST_TABLE + " ( "
                            + KEY_BANNERS_LIST_LINK_TITLE + " , "
                            + KEY_BANNERS_LIST_URL + " ) "
                            + "VALUES( ? , ?);";
                    CustomLogger.showLog("SQL", "Query :" + sql);
                    db.execSQL(sql, new Object[]{String.valueOf(linked_title), String.valueOf(url)});


                }

                CustomLogger.showLog("SQL", "Done inserting store data of banner list");

            } catch (Exception e) {
                CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
            }
        }
    }

    /**
     * Removes the posts stored under this blog name, then inserts the new list in one transaction;
     * posts of other blogs are untouched. The delete runs before the transaction, so a failed
     * insert leaves this blog with no posts, and null fields are stored as the text null.
     */
    public void addBlogPost(ArrayList<Blog> blogs, String blogName) {
        db = getdbInstance();

        db.execSQL("delete from " + BLOG_TABLE + " where " + BLOG_NAME + " = ?", new Object[]{String.valueOf(blogName)});
        try {
            db.beginTransaction();
            String sql = "INSERT  or REPLACE INTO " + BLOG_TABLE + " ( "
                    + POST_TITLE + " , "
                    + POST_DESC + " , "
                    + POST_AUTHOR + " , "
                    + POST_DATE + " , "
                    + POST_URL + " , "
                    + POST_IMAGE + " , "
                    + POST_CAT + " , "
                    + BLOG_NAME + " ) "
                    + "VALUES(?,?,?,?,?,?,?,?);";
            SQLiteStatement insert = db.compileStatement(sql);


            for (int i = 0; i < blogs.size(); i++) {
                Blog blog = blogs.get(i);
                String title = blog.getName();
                String desc = blog.getDesc();
                String author = blog.getCreator();
                String date = blog.getPubDate();
                String purl = blog.getUrl();
                String iurl = blog.getImageUrl();
                String cat = blog.getCategory();
                insert.bindString(1, "" + title);
                insert.bindString(2, "" + desc);
                insert.bindString(3, "" + author);
                insert.bindString(4, "" + date);
                insert.bindString(5, "" + purl);
                insert.bindString(6, "" + iurl);
                insert.bindString(7, "" + cat);
                insert.bindString(8, "" + blogName);
                insert.execute();
            }

            CustomLogger.showLog("SQL", "Done inserting store data of blog post");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CustomLogger.showLog("SQL", "Exception in blog post " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties the catalogue tables (products, variants, options, option values, categories and
     * product tags) together with blog posts and notifications, but keeps the cart, favourites,
     * store details, banners and tag details.
     */
    public void truncateDatabase() {
        db = getdbInstance();
        db.delete(PRODUCTS_TABLE, null, null);
        db.delete(VARIANTS_TABLE, null, null);
        db.delete(OPTIONS_TABLE, null, null);
        db.delete(OPTION_VALUES_TABLE, null, null);
        db.delete(CATEGORY_TABLE, null, null);
        db.delete(BLOG_TABLE, null, null);
        db.delete(PRODUCT_TAGS_TABLE, null, null);
        db.delete(NOTIFICATION_TABLE, null, null);
    }

    /**
     * Empties the tag-type table that addProductTagsDetails appends to.
     */
    public void truncTagsDetails() {
        db = getdbInstance();
        db.delete(TAGS_DETAILS_TABLE, null, null);
    }

    /**
     * Deletes every top banner row; the banner writers also empty their tables before inserting.
     */
    public void truncateTopBannerData() {
        db = getdbInstance();
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(BANNER_TOP_TABLE, null, null);
    }

    public void truncateMiddleBannerData() {
        db = getdbInstance();
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(BANNER_MIDDLE_TABLE, null, null);
    }

    public void truncateBottomBannerData() {
        db = getdbInstance();
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(BANNER_BOTTOM_TABLE, null, null);
    }

    /**
     * Unlike the other truncate methods it does not refresh db, so it deletes through whatever
     * handle an earlier call left there.
     */
    public void truncateListBannerData() {
        CustomLogger.showLog("Banner", "truncate database store()");
        db.delete(BANNER_LIST_TABLE, null, null);
    }

    /**
     * Update the product details on sync services
     * @param individualProductReponse
     */
    public void updateProductDetails(IndividualProductReponse individualProductReponse) {
        // Applies one product's full detail response to its existing row, then brings its variant
        // data in line with it. Nothing happens when the response has no product data; an UPDATE
        // for a product that addProducts never stored matches no row, the has-variant lookup then
        // finds nothing, and the variant tables are left alone.
        Productdata productdata;
        productdata = individualProductReponse.getProductdata();
        CustomLogger.showLog("Options", "inside updateProdDetails data is null  :  " + productdata);
        if (productdata != null) {

            String prodctId = productdata.getProductId();

            String attributeGroups = productdata.getAttribute_groups();
            String des = productdata.getDescription();
            List<String> otherImagesList = productdata.getOtherImages();
            String otherImagesStr = "";
            if (otherImagesList != null) {
                otherImagesStr = Utils.convertListToSTringImages(otherImagesList);
            }
            CustomLogger.showLog("Beta", "Other images is" + otherImagesStr);
            int optionsCount = productdata.getOptionscount();
            CustomLogger.showLog("Options", "inside updateProdDetails  optionsCount  :  " + optionsCount);

            int varientsCount = productdata.getVariantscount();
            CustomLogger.showLog("Options", "inside updateProdDetails varientsCount  :  " + varientsCount);
            String avail = productdata.getAvailability();
            CustomLogger.showLog("products", "inside updateProdDetails varientsCount  :  " + avail);
            String shareUrl = productdata.getShareurl();
            String dateAdded = productdata.getDateAdded();
            String dateModified = productdata.getDateModified();
            String price = productdata.getPrice();
            String bestPrice = productdata.getBestPrice();
            String specialPrice = productdata.getSpecial();
            // This stamp is what getProductUpdateStatus later returns for the product.
            String localUpdateAt = Utils.getCurrentTime();
            String productCode = productdata.getProduct_code();
            String callflag = productdata.getCallflag();
            String brand = productdata.getBrand();
            String imageurl = productdata.getImage();
            // Turns percent-encoded commas in the image url back into commas.
            imageurl = imageurl.replaceAll("%2C", ",");
            String qunatity = productdata.getQuantity();
            String query = " UPDATE  " + PRODUCTS_TABLE + " SET " + KEY_PRODUCT_DESC + "=? , "
                    + KEY_PRODUCT_IMAGE_URL_LIST + "=? ,"
                    + KEY_PRODUCT_OPTIONS_COUNT + "=?,"
                    + KEY_PRODUCT_VARIANTS_COUNT + "=?,"
                    + KEY_PRODUCT_IMAGE + "=?,"
                    + KEY_PRODUCT_PRICE + "=?,"
                    + KEY_PRODUCT_SPECIAL_PRICE + "=?,"
                    + KEY_PRODUCT_BEST_PRICE + "=?,"
                    + KEY_PRODUCT_SHARE_URL + "=?,"
                    + KEY_PRODUCT_AVAILABILITY + "= ? ,"
                    + KEY_PRODUCT_DATE_MODIFIED + "= ?,"
                    + KEY_PRODUCT_LOCAL_UPDATE_AT + "=? , "
                    + KEY_PRODUCT_ATTRIBUTE + " = ? , "
                    + KEY_PRODUCT_BRAND + " = ? , "
                    + KEY_PRODUCT_CODE + " = ? , "
                    + KEY_PRODUCT_QUANTITY + " = ? , "
                    + KEY_CALL_FLAG + " = ?  where "
                    + KEY_PRODUCT_ID + "=?";
            CustomLogger.showLog("Beta", "Query is\t" + query);
            db = getdbInstance();
            // The concatenation turns numbers and nulls into strings, so a null field is stored as
            // the text null; the product id comes last because its placeholder closes the
            // statement.
            db.execSQL(query, new Object[]{
                    "" + des,
                    "" + otherImagesStr,
                    "" + optionsCount,
                    "" + varientsCount,
                    "" + imageurl,
                    "" + price,
                    "" + specialPrice,
                    "" + bestPrice,
                    "" + shareUrl,
                    "" + avail,
                    " " + dateModified,
                    "" + localUpdateAt,
                    "" + attributeGroups,
                    "" + brand,
                    "" + productCode,
                    "" + qunatity,
                    "" + callflag,
                    "" + prodctId});
            CustomLogger.showLog("Beta", "product updated successfully for " + prodctId);

            String sqlHasVariant = "Select " + KEY_PRODUCT_HASVARIANT + " from " + PRODUCTS_TABLE + " where " + KEY_PRODUCT_ID + " = ?";
            // The has-variant flag is read from the stored row, as addProducts set it, not from
            // this response.
            Cursor cursorHasVariant = db.rawQuery(sqlHasVariant, new String[]{prodctId});
            String hasvariant;

            List<Variant> varientsList = productdata.getVariants();

            if (cursorHasVariant.getCount() != 0) {
                cursorHasVariant.moveToFirst();
                hasvariant = cursorHasVariant.getString(0);
                CustomLogger.showLog("SQL", "variant Id  : " + cursorHasVariant.getCount() + "has variant is:" + hasvariant);
                // A "false" product keeps its single default variant, and only that variant's
                // price, special and quantity are refreshed. Any other value deletes the product's
                // variants, options and option values and rebuilds them from the response; a
                // response without a variant list leaves all three as they are.
                if (hasvariant.equalsIgnoreCase("false")) {
                    if (varientsList != null) {
                        CustomLogger.showLog("hasvariant", "hasvariant inside individual update is false");
                        updateVariant(varientsList, prodctId);
                    }
                } else {
                    if (varientsList != null) {
                        // The old rows must go first: variants, options and option values have no
                        // unique key, so adding without deleting would double them.
                        deleteOptionVariants(prodctId);
                        addVarient(varientsList);

                        List<Option> optionList = productdata.getOptions();
                        addOption(optionList);

                        // addOptionValues pairs option j with each variant's option j, so the
                        // option list must be in the same order as the variants' option values.
                        addOptionValues(optionList, varientsList);
                    }
                }
            }
        }
    }

    /**
     * Deletes the product's rows from variants, options and option values by product_id, as three
     * separate statements with no transaction around them.
     */
    private void deleteOptionVariants(String productId) {
        db = getdbInstance();
        String sql;
        sql = "delete  from " + VARIANTS_TABLE + " where " + KEY_PRODUCT_ID + " = ?";
        db.execSQL(sql, new Object[]{productId});
        sql = "delete  from " + OPTIONS_TABLE + " where " + KEY_PRODUCT_ID + " = ?";
        db.execSQL(sql, new Object[]{productId});
        sql = "delete  from " + OPTION_VALUES_TABLE + " where " + KEY_PRODUCT_ID + " = ?";
        db.execSQL(sql, new Object[]{productId});
        CustomLogger.showLog("SQL", "Updated Variant if hasVariant success");
    }

    /**
     * Copies price, special and quantity of the first variant in the response onto every variants
     * row of the product; for a product holding only its default variant that is exactly one row.
     * An empty list makes get(0) throw.
     */
    private void updateVariant(List<Variant> varientsList, String productId) {
        db = getdbInstance();

        Variant variant = varientsList.get(0);

        String sql = "UPDATE " + VARIANTS_TABLE + " SET "
                + " " + KEY_VARIANT_PRICE + "=? ,"
                + " " + KEY_VARIANT_SPECIAL + "=? ,"
                + " " + KEY_VARIANT_QUANTITY + "=? "
                + "where " + KEY_PRODUCT_ID + " = ?";
        CustomLogger.showLog("SQL", "Updated Variant query:" + sql);
        db.execSQL(sql, new Object[]{"" + variant.getPrice(), "" + variant.getSpecial(), "" + variant.getQuantity(), "" + productId});
        CustomLogger.showLog("SQL", "Updated Variant if hasVariant success");
    }

    /**
     * Drops the empty words that splitting on single spaces leaves behind: 'red  shirt' splits
     * into red, an empty word and shirt, and comes back as red and shirt. The returned list is
     * never null.
     */
    private List filterSearch(String[] search_ed) {
        CustomLogger.showLog("Search ", "Search word : " + search_ed.length);
        List<String> tempSt = new ArrayList<String>();
        for (int i = 0; i < search_ed.length; i++) {
            if (search_ed[i].length() != 0) {
                tempSt.add(search_ed[i]);
            }
        }
        return tempSt;
    }

    /**
     * Adds the ticked tags (StaticConstant.sizeArray, ORed, as in getAllHomeData) to a search's
     * selection, and their values to its arguments.
     */
    private String withTags(String selection, List<String> args) {
        if (StaticConstant.sizeArray.isEmpty()) {
            return selection;
        }
        String tags = "";
        for (String tag : StaticConstant.sizeArray) {
            tags += (tags.isEmpty() ? "" : " OR ") + KEY_TAG_NAME + "=?";
            args.add(tag);
        }
        // An empty selection is replaced by 1 to keep the wrapper valid: '' with tag red becomes
        // (1) AND product_id IN (SELECT DISTINCT tag_product_id FROM product_tags WHERE
        // (tag_name=?)). Tag arguments are appended after the caller's, matching their
        // placeholders, which come last.
        return "(" + (selection.isEmpty() ? "1" : selection) + ") AND " + KEY_PRODUCT_ID + " IN (SELECT DISTINCT "
                + KEY_TAG_PRODUCT_ID + " FROM " + PRODUCT_TAGS_TABLE + " WHERE (" + tags + "))";
    }

    /**
     * Searches all products for any word of the text in name, description or product code, ORing
     * three LIKE tests per word: 'red shirt' gives six placeholders bound to %red% three times and
     * %shirt% three times. Blank text with no tags leaves the selection empty, and
     * SQLiteDatabase.query then omits the WHERE, returning every product. The returned cursor is
     * left after its last row.
     */
    public Cursor getAllDataSearch(String search_word) {
        db = getdbInstance();
        String search_pattern = "";
        List<String> search_args = new ArrayList<String>();
        String search[] = search_word.split(" ");
        List filter_search = filterSearch(search);
        CustomLogger.showLog("Search ", "Search word : " + search.length);
        if (filter_search != null) {
            for (int i = 0; i < filter_search.size(); i++) {
                if (i == 0) {
                    search_pattern = search_pattern + KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ? OR " + KEY_PRODUCT_CODE + " LIKE ?";
                } else {
                    search_pattern = search_pattern + " OR " + KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ? OR " + KEY_PRODUCT_CODE + " LIKE ?";
                }
                String like = "%" + filter_search.get(i) + "%";
                search_args.add(like);
                search_args.add(like);
                search_args.add(like);
            }
        }
        CustomLogger.showLog("Search ", "Search word : " + search_pattern);
        String record[] = new String[]{KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID,
                KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE,
                KEY_PRODUCT_SPECIAL_PRICE, KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT,
                KEY_PRODUCT_VARIANTS_COUNT, KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_AVAILABILITY,
                KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED, KEY_CALL_FLAG, KEY_PRODUCT_HASVARIANT,
                KEY_PRODUCT_CODE};
        // withTags puts the word tests in parentheses before adding the tag clause, so the ORs
        // between words cannot escape the AND.
        Cursor c = db.query(PRODUCTS_TABLE, record, withTags(search_pattern, search_args), search_args.toArray(new String[0]), null, null, null);
        String[][] result = new String[c.getCount()][19];
        int i = 0;
        int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
        int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
        int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
        int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
        int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
        int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
        int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
        int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
        int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
        int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
        int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
        int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
        int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
        int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
        int iCallFlag = c.getColumnIndex(KEY_CALL_FLAG);
        int iHasVariant = c.getColumnIndex(KEY_PRODUCT_HASVARIANT);
        int iProductCode = c.getColumnIndex(KEY_PRODUCT_CODE);

        i = 0;
        c.moveToFirst();

        while (!c.isAfterLast()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            result[i][16] = c.getString(iCallFlag);
            result[i][17] = c.getString(iHasVariant);
            result[i][18] = c.getString(iProductCode);
            i++;
            c.moveToNext();
        }
        return c;
    }

    /**
     * Category listing with the tag filter and the sort codes of getAllHomeData, including the
     * newest-first fallback for unknown codes; the returned cursor is left after its last row.
     */
    public Cursor getAllCategoryDataSort(String category_id, String OrderBy) {
        db = getdbInstance();


        String associated_category_products = KEY_PRODUCT_CATEGORY + " LIKE ? ";
        CustomLogger.showLog("category", "inside getallcategorysort and category id :" + category_id);
        String SortOrderBy;
        if (OrderBy.equals("1")) {
            SortOrderBy = KEY_PRODUCT_NAME + " ASC";
        } else if (OrderBy.equals("2")) {
            SortOrderBy = KEY_PRODUCT_NAME + " DESC";
        } else if (OrderBy.equals("3")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " ASC";
        } else if (OrderBy.equals("4")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " DESC";
        } else {
            SortOrderBy = " cast( " + KEY_PRODUCT_DATE_ADDED + " as unsigned) DESC";
        }

        String tagsFilterWhere = "";
        String whereTags = "";
        List<String> queryArgs = new ArrayList<String>();
        for (int i = 0; StaticConstant.sizeArray.size() > i; i++) {
            String tag = StaticConstant.sizeArray.get(i);
            if (i != 0) {
                whereTags += " OR ";
            }
            whereTags += "" + KEY_TAG_NAME + "=?";
            queryArgs.add(String.valueOf(tag));
        }
        if (StaticConstant.sizeArray.size() > 0) {
            tagsFilterWhere = KEY_PRODUCT_ID + " IN ("
                    + "SELECT DISTINCT " + KEY_TAG_PRODUCT_ID
                    + " FROM " + PRODUCT_TAGS_TABLE
                    + " WHERE (" + whereTags + ")"
                    + " ) AND ";
        }

        String[] record = new String[]{KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID,
                KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE,
                KEY_PRODUCT_SPECIAL_PRICE, KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT,
                KEY_PRODUCT_VARIANTS_COUNT, KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL,
                KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED, KEY_CALL_FLAG, KEY_PRODUCT_HASVARIANT, KEY_PRODUCT_CODE};
        CustomLogger.showLog("category", "inside getallcategorysort :" + tagsFilterWhere);
        // Added last because the category LIKE is the last placeholder in the statement, after all
        // tag placeholders.
        queryArgs.add("%:" + category_id + ":%");
        Cursor c = db.rawQuery("SELECT * FROM " + PRODUCTS_TABLE +
                " WHERE " + tagsFilterWhere
                + associated_category_products + " order by " + SortOrderBy, queryArgs.toArray(new String[0]));

        String[][] result = new String[c.getCount()][19];
        int i = 0;
        int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
        int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
        int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
        int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
        int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
        int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
        int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
        int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
        int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
        int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
        int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
        int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
        int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
        int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
        int iCallFlag = c.getColumnIndex(KEY_CALL_FLAG);
        int iHasVariant = c.getColumnIndex(KEY_PRODUCT_HASVARIANT);
        int iProductCode = c.getColumnIndex(KEY_PRODUCT_CODE);
        i = 0;
        c.moveToFirst();
        while (!c.isAfterLast()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            result[i][16] = c.getString(iCallFlag);
            result[i][17] = c.getString(iHasVariant);
            result[i][18] = c.getString(iProductCode);
            i++;
            c.moveToNext();
        }
        return c;
    }

    /**
     * Returns every variant of a product as five columns, _id, variant_id, price, options and
     * special, without the quantity that the six-column lookups carry; an empty array when there
     * are none.
     */
    public String[][] getVariantsForProduct(String product_id) {
        db = getdbInstance();
        String variants =
                "SELECT *" +
                        " FROM " + VARIANTS_TABLE +
                        " WHERE " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " = ?";
        Cursor c = db.rawQuery(variants, new String[]{String.valueOf(product_id)});
        String[][] result = new String[c.getCount()][5];
        if (c.getCount() != 0) {
            CustomLogger.showLog("SQL", "variant Id  : " + c.getCount());


            int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
            int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
            int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
            int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
            int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
            int i = 0;
            c.moveToFirst();

            while (!c.isAfterLast()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iVariantid);
                result[i][2] = c.getString(iVarianPrice);
                result[i][3] = c.getString(iVariantOptions);
                result[i][4] = c.getString(iVariantSpecialPrice);
                i++;
                c.moveToNext();
            }
        }
        return result;
    }

    /**
     * Overload that finds a variant by its own id rather than by product and position; same six
     * columns, empty array when the id is unknown.
     */
    public String[][] getVariantForProduct(String variantId) {
        db = getdbInstance();
        String variants =
                "SELECT *" +
                        " FROM " + VARIANTS_TABLE +
                        " WHERE " + KEY_VARIANT_ID + " = ?";
        Cursor c = db.rawQuery(variants, new String[]{String.valueOf(variantId)});
        String[][] result = new String[c.getCount()][6];
        if (c.getCount() != 0) {

            int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
            int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
            int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
            int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
            int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
            int iVariantQuantity = c.getColumnIndex(KEY_VARIANT_QUANTITY);
            int i = 0;
            c.moveToFirst();

            while (!c.isAfterLast()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iVariantid);
                result[i][2] = c.getString(iVarianPrice);
                result[i][3] = c.getString(iVariantOptions);
                result[i][4] = c.getString(iVariantSpecialPrice);
                result[i][5] = c.getString(iVariantQuantity);
                i++;
                c.moveToNext();
            }
        }
        return result;
    }

    /**
     * Deletes every favourite row of the product, whatever variant it was saved with, through db
     * as an earlier call left it.
     */
    public void removeFav(String product_id) {

        db.delete(FAVORITE_TABLE, KEY_PRODUCT_ID + "=?", new String[]{product_id});

    }

    /**
     * Joins cart lines with their products into 19 columns per line: product fields at 0 to 15,
     * then cart quantity at 16, variant id at 17 and the stored actual price at 18. Lines whose
     * product is no longer stored are dropped by the inner join; an empty cart gives an empty
     * array.
     */
    public String[][] getCart() {
        db = getdbInstance();
        String cart =
                "SELECT "
                        + KEY_PRODUCT_COUNT_ID + "," + "p." + KEY_PRODUCT_ID + ","
                        + KEY_PRODUCT_NAME + "," + KEY_PRODUCT_DESC + "," + KEY_PRODUCT_IMAGE + ","
                        + KEY_PRODUCT_IMAGE_URL_LIST + "," + "p." + KEY_PRODUCT_PRICE + "," + "p." + KEY_PRODUCT_SPECIAL_PRICE + ","
                        + KEY_PRODUCT_BEST_PRICE + ","
                        + KEY_PRODUCT_QUANTITY + "," + KEY_PRODUCT_OPTIONS_COUNT + "," +
                        KEY_PRODUCT_VARIANTS_COUNT + "," + KEY_PRODUCT_CATEGORY + "," +
                        KEY_PRODUCT_SHARE_URL + "," + KEY_PRODUCT_DATE_ADDED + "," +
                        KEY_PRODUCT_DATE_MODIFIED + "," +
                        KEY_CART_QUANTITY + "," + KEY_CART_VARIANT_ID + "," + KEY_CART_VARIANT_ACTUAL_PRICE +
                        " FROM " + CART_TABLE + " ct " +
                        " INNER JOIN " + PRODUCTS_TABLE + " p " +
                        "ON ct." + KEY_PRODUCT_ID + " = p." + KEY_PRODUCT_ID;
        Cursor c = db.rawQuery(cart, null);
        String[][] result = new String[c.getCount()][19];
        if (c.getCount() != 0) {
            int iRow, iProdid, iName, iDesc, iProductImage, iProductImageUrlList, iPrice, iSpecialPrice, iBestPrice, iQuantity, iOptionsCount, iVariantsCount, iCategory, iShareUrl, iDateAdded, iDateModified, iCartQuantity, iVariantId, iActualPrice;
            iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
            iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
            iName = c.getColumnIndex(KEY_PRODUCT_NAME);
            iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
            iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
            iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
            iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
            iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
            iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
            iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
            iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
            iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
            iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
            iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
            iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
            iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
            iCartQuantity = c.getColumnIndex(KEY_CART_QUANTITY);
            iVariantId = c.getColumnIndex(KEY_CART_VARIANT_ID);
            iActualPrice = c.getColumnIndex(KEY_CART_VARIANT_ACTUAL_PRICE);
            int i = 0;
            c.moveToFirst();

            while (!c.isAfterLast()) {
                result[i][0] = c.getString(iRow);
                result[i][1] = c.getString(iProdid);
                result[i][2] = c.getString(iName);
                result[i][3] = c.getString(iDesc);
                result[i][4] = c.getString(iProductImage);
                result[i][5] = c.getString(iProductImageUrlList);
                result[i][6] = c.getString(iPrice);
                result[i][7] = c.getString(iSpecialPrice);
                result[i][8] = c.getString(iBestPrice);
                result[i][9] = c.getString(iQuantity);
                result[i][10] = c.getString(iOptionsCount);
                result[i][11] = c.getString(iVariantsCount);
                result[i][12] = c.getString(iCategory);
                result[i][13] = c.getString(iShareUrl);
                result[i][14] = c.getString(iDateAdded);
                result[i][15] = c.getString(iDateModified);
                result[i][16] = c.getString(iCartQuantity);
                result[i][17] = c.getString(iVariantId);
                result[i][18] = c.getString(iActualPrice);
                i++;
                c.moveToNext();
            }
        }
        return result;
    }

    public String[] getCartSubTotal() {
        db = getdbInstance();
        String cart = "SELECT SUM(" + KEY_CART_VARIANT_ACTUAL_PRICE + " * " + KEY_CART_QUANTITY + ")" + "AS mysubtotal,SUM(" + KEY_CART_QUANTITY + ") AS ItemTotal" +
                " FROM " + CART_TABLE;
        Cursor c = db.rawQuery(cart, null);
        if (c != null) {
            c.moveToFirst();
        }
        if (c.getCount() == 0) {
            return new String[]{"0.00", "0"};
        } else {
            double total = c.getDouble(c.getColumnIndex("mysubtotal"));
            int count = c.getInt(c.getColumnIndex("ItemTotal"));
            Log.d("Cart", "yes");
            return new String[]{String.valueOf(total), String.valueOf(count)};
        }
    }

    /**
     * Combines the category test with the word search as category LIKE ? AND (word tests), binding
     * the category pattern first. Sort codes 1 to 4 match getAllHomeData, but any other code
     * passes a null order, so rows come back without an ORDER BY instead of newest first. The
     * returned cursor is left after its last row.
     */
    public Cursor getAllCategoryDataSortSearch(String category_id, String search_word, String OrderBy) {
        db = getdbInstance();
        String search_pattern;
        List<String> search_args = new ArrayList<String>();
        String search[] = search_word.split(" ");
        List filter_search = filterSearch(search);
        CustomLogger.showLog("Search ", "Search word : " + search.length);
        search_pattern = KEY_PRODUCT_CATEGORY + " LIKE ? AND (";
        search_args.add("%:" + category_id + ":%");
        if (filter_search != null) {
            for (int i = 0; i < filter_search.size(); i++) {
                if (i == 0) {
                    search_pattern = search_pattern + KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ? OR "+ KEY_PRODUCT_CODE + " LIKE ? ";
                } else {
                    search_pattern = search_pattern + " OR " + KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ? OR " + KEY_PRODUCT_CODE + " LIKE ?";
                }
                String like = "%" + filter_search.get(i) + "%";
                search_args.add(like);
                search_args.add(like);
                search_args.add(like);
            }
        }
        // Blank text matches every product of the category.
        search_pattern = search_pattern + (filter_search.isEmpty() ? "1" : "") + " )";
        CustomLogger.showLog("Search ", "Search word : " + search_pattern);
        String SortOrderBy = null;
        if (OrderBy.equals("1")) {
            SortOrderBy = KEY_PRODUCT_NAME + " ASC";
        } else if (OrderBy.equals("2")) {
            SortOrderBy = KEY_PRODUCT_NAME + " DESC";
        } else if (OrderBy.equals("3")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " ASC";
        } else if (OrderBy.equals("4")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " DESC";
        }
        String record[] = new String[]{KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID,
                KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE,
                KEY_PRODUCT_SPECIAL_PRICE, KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT,
                KEY_PRODUCT_VARIANTS_COUNT, KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL,
                KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED, KEY_CALL_FLAG, KEY_PRODUCT_HASVARIANT,
                KEY_PRODUCT_CODE};
        Cursor c = db.query(PRODUCTS_TABLE, record, withTags(search_pattern, search_args), search_args.toArray(new String[0]), null, null, SortOrderBy);
        String[][] result = new String[c.getCount()][19];
        int i = 0;
        int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
        int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
        int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
        int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
        int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
        int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
        int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
        int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
        int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
        int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
        int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
        int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
        int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
        int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
        int iCallFlag = c.getColumnIndex(KEY_CALL_FLAG);
        int iHasVariant = c.getColumnIndex(KEY_PRODUCT_HASVARIANT);
        int iProductCode = c.getColumnIndex(KEY_PRODUCT_CODE);

        i = 0;
        c.moveToFirst();

        while (!c.isAfterLast()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            result[i][16] = c.getString(iCallFlag);
            result[i][17] = c.getString(iHasVariant);
            result[i][18] = c.getString(iProductCode);
            i++;
            c.moveToNext();
        }
        return c;
    }

    /**
     * Same selection as getAllCategoryDataSortSearch without sorting. For category 12 and text
     * 'red shirt' the arguments are %:12:%, then %red% three times and %shirt% three times, then
     * any ticked tag names.
     */
    public Cursor getAllCategoryDataSearch(String category_id, String search_word) {
        db = getdbInstance();
        String search_pattern = KEY_PRODUCT_CATEGORY + " LIKE ? AND ( ";
        List<String> search_args = new ArrayList<String>();
        search_args.add("%:" + category_id + ":%");
        String search[] = search_word.split(" ");
        List filter_search = filterSearch(search);
        CustomLogger.showLog("Search ", "Search word : " + search.length);
        if (filter_search != null) {
            for (int i = 0; i < filter_search.size(); i++) {
                if (i == 0) {
                    search_pattern = search_pattern + KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ? OR " + KEY_PRODUCT_CODE + " LIKE ? ";
                } else {
                    search_pattern = search_pattern + " OR " + KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ? OR " + KEY_PRODUCT_CODE + " LIKE ?";
                }
                String like = "%" + filter_search.get(i) + "%";
                search_args.add(like);
                search_args.add(like);
                search_args.add(like);
            }
        }
        // Blank text matches every product of the category.
        search_pattern = search_pattern + (filter_search.isEmpty() ? "1" : "") + " )";
        CustomLogger.showLog("Search ", "Search word : " + search_pattern);
        String record[] = new String[]{KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID,
                KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE,
                KEY_PRODUCT_SPECIAL_PRICE, KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT,
                KEY_PRODUCT_VARIANTS_COUNT, KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL,
                KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED, KEY_CALL_FLAG, KEY_PRODUCT_HASVARIANT,
                KEY_PRODUCT_CODE};
        Cursor c = db.query(PRODUCTS_TABLE, record, withTags(search_pattern, search_args), search_args.toArray(new String[0]), null, null, null);
        String[][] result = new String[c.getCount()][19];
        int i = 0;
        int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
        int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
        int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
        int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
        int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
        int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
        int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
        int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
        int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
        int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
        int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
        int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
        int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
        int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
        int iCallFlag = c.getColumnIndex(KEY_CALL_FLAG);
        int iHasVariant = c.getColumnIndex(KEY_PRODUCT_HASVARIANT);
        int iProductCode = c.getColumnIndex(KEY_PRODUCT_CODE);

        i = 0;
        c.moveToFirst();

        while (!c.isAfterLast()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            result[i][16] = c.getString(iCallFlag);
            result[i][17] = c.getString(iHasVariant);
            result[i][18] = c.getString(iProductCode);
            i++;
            c.moveToNext();
        }
        return c;
    }

    /**
     * Word search over all products with sort codes 1 to 4; other codes give no ORDER BY. Blank
     * text with no tags returns every product, since the empty selection drops the WHERE clause,
     * and the returned cursor is left after its last row.
     */
    public Cursor getAllDataSortSearch(String search_word, String OrderBy) {
        db = getdbInstance();
        String search_pattern;
        List<String> search_args = new ArrayList<String>();
        String search[] = search_word.split(" ");
        List filter_search = filterSearch(search);
        search_pattern = "";
        CustomLogger.showLog("Search ", "Search word : " + search.length);
        if (filter_search != null) {
            for (int i = 0; i < filter_search.size(); i++) {
                if (i == 0) {
                    search_pattern = search_pattern + KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ? OR " + KEY_PRODUCT_CODE + " LIKE ?";
                } else {
                    search_pattern = search_pattern + " OR " + KEY_PRODUCT_NAME + " LIKE ? OR " + KEY_PRODUCT_DESC + " LIKE ? OR " + KEY_PRODUCT_CODE + " LIKE ?";
                }
                String like = "%" + filter_search.get(i) + "%";
                search_args.add(like);
                search_args.add(like);
                search_args.add(like);
            }
        }
        CustomLogger.showLog("Search ", "Search word : " + search_pattern);
        String SortOrderBy = null;
        if (OrderBy.equals("1")) {
            SortOrderBy = KEY_PRODUCT_NAME + " ASC";
        } else if (OrderBy.equals("2")) {
            SortOrderBy = KEY_PRODUCT_NAME + " DESC";
        } else if (OrderBy.equals("3")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " ASC";
        } else if (OrderBy.equals("4")) {
            SortOrderBy = KEY_PRODUCT_BEST_PRICE + " DESC";
        }

        String record[] = new String[]{KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID,
                KEY_PRODUCT_NAME, KEY_PRODUCT_DESC, KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE,
                KEY_PRODUCT_SPECIAL_PRICE, KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT,
                KEY_PRODUCT_VARIANTS_COUNT, KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL,
                KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED, KEY_CALL_FLAG, KEY_PRODUCT_HASVARIANT,
                KEY_PRODUCT_CODE};
        Cursor c = db.query(PRODUCTS_TABLE, record, withTags(search_pattern, search_args), search_args.toArray(new String[0]), null, null, SortOrderBy);
        String[][] result = new String[c.getCount()][19];
        int i = 0;
        int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
        int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
        int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
        int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
        int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
        int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
        int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
        int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
        int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
        int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
        int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
        int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
        int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
        int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
        int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
        int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
        int iCallFlag = c.getColumnIndex(KEY_CALL_FLAG);
        int iHasVariant = c.getColumnIndex(KEY_PRODUCT_HASVARIANT);
        int iProductCode = c.getColumnIndex(KEY_PRODUCT_CODE);
        i = 0;
        c.moveToFirst();

        while (!c.isAfterLast()) {
            result[i][0] = c.getString(iRow);
            result[i][1] = c.getString(iProdid);
            result[i][2] = c.getString(iName);
            result[i][3] = c.getString(iDesc);
            result[i][4] = c.getString(iProductImage);
            result[i][5] = c.getString(iProductImageUrlList);
            result[i][6] = c.getString(iPrice);
            result[i][7] = c.getString(iSpecialPrice);
            result[i][8] = c.getString(iBestPrice);
            result[i][9] = c.getString(iQuantity);
            result[i][10] = c.getString(iOptionsCount);
            result[i][11] = c.getString(iVariantsCount);
            result[i][12] = c.getString(iCategory);
            result[i][13] = c.getString(iShareUrl);
            result[i][14] = c.getString(iDateAdded);
            result[i][15] = c.getString(iDateModified);
            result[i][16] = c.getString(iCallFlag);
            result[i][17] = c.getString(iHasVariant);
            result[i][18] = c.getString(iProductCode);
            i++;
            c.moveToNext();
        }
        return c;
    }

    /**
     * Builds one map per cart line, keyed 0 to size-1 in cursor order, holding product_id,
     * quantity, variant_id, options (the variant's other_values text) and price (the stored actual
     * price). Only lines whose variant is in the variants table are included; an empty cart gives
     * an empty map.
     */
    public Map<Integer, Map<String, String>> getCartFormPostForCheckout() {
        db = getdbInstance();

        String cart = "SELECT ct." + KEY_PRODUCT_ID + " ,ct." + KEY_CART_QUANTITY + " ,ct." + KEY_CART_VARIANT_ID + " ,vt." + KEY_VARIANT_OTHER_VALUES + " , ct." + KEY_CART_VARIANT_ACTUAL_PRICE + " FROM " + CART_TABLE + " ct " +
                "INNER JOIN " + VARIANTS_TABLE + " vt " + "ON ct." + KEY_CART_VARIANT_ID + " = vt." + KEY_VARIANT_ID;


        Cursor c = db.rawQuery(cart, null);
        Map<Integer, Map<String, String>> result = new HashMap<Integer, Map<String, String>>();
        if (c.getCount() != 0) {
            int iProdid, iQuantity, iVariantId, iOptionParams, actualprice;
            iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
            iQuantity = c.getColumnIndex(KEY_CART_QUANTITY);
            iVariantId = c.getColumnIndex(KEY_CART_VARIANT_ID);
            iOptionParams = c.getColumnIndex(KEY_VARIANT_OTHER_VALUES);
            actualprice = c.getColumnIndex(KEY_CART_VARIANT_ACTUAL_PRICE);
            int i = 0;
            c.moveToFirst();

            while (!c.isAfterLast()) {
                Map<String, String> resultoptions = new HashMap<String, String>();
                resultoptions.put("product_id", c.getString(iProdid));
                resultoptions.put("quantity", c.getString(iQuantity));
                resultoptions.put("variant_id", c.getString(iVariantId));
                resultoptions.put("options", c.getString(iOptionParams));
                resultoptions.put("price", c.getString(actualprice));

                result.put(i, resultoptions);
                i++;
                c.moveToNext();
            }
        }
        return result;
    }

    /**
     * Cursor of cart quantity, variant stock and product name for each cart line whose variant and
     * product are both stored; the comma list of tables with this WHERE works as an inner join.
     */
    public Cursor getCartQuantity() {
        db = getdbInstance();
        String cart = "SELECT c." + KEY_CART_QUANTITY + " , v." + KEY_VARIANT_QUANTITY + " , p." + KEY_PRODUCT_NAME +
                " FROM " + CART_TABLE + " c " + " , " + PRODUCTS_TABLE + " p " + " , " + VARIANTS_TABLE + " v " +
                "where " + "v." + KEY_VARIANT_ID + "=" + "c." + KEY_CART_VARIANT_ID + " and " + "p." + KEY_PRODUCT_ID + "=" + "v." + KEY_VARIANT_ASSOCIATED_PRODUCT_ID;
        return db.rawQuery(cart, null);
    }

    /**
     * Cursor over one cart line joined with its product; for an inner join the product and variant
     * conditions in the ON clause filter exactly as a WHERE would.
     */
    public Cursor getCartIndividualProduct(String product_id, String variant_id) {
        db = getdbInstance();
        String cart = "SELECT _id,p.product_id,name,image,category,cart_quantity,variant_id,actual_price " +
                "FROM cart ct INNER JOIN products p ON ct.product_id = p.product_id AND ct.product_id = ?" + " And " + "ct." + KEY_CART_VARIANT_ID + " = ?";
        CustomLogger.showLog("sql", cart);
        return db.rawQuery(cart, new String[]{product_id, String.valueOf(variant_id)});
    }

    /**
     * Cursor holding the quantity of one product/variant pair; it is empty when the pair is not in
     * the cart.
     */
    public Cursor getCartProductQuantity(String product_id, String variant_id) {
        db = getdbInstance();
        String cart = "SELECT " + KEY_CART_QUANTITY + " FROM " + CART_TABLE + " where " + "product_id" + " = ?" + " And " + KEY_CART_VARIANT_ID + " = ?";
        CustomLogger.showLog("sql", cart);
        return db.rawQuery(cart, new String[]{String.valueOf(product_id), String.valueOf(variant_id)});
    }

    /**
     * Quantities of every cart line of the product, one row per variant in the cart.
     */
    public Cursor getCartIndividualProduct(String product_id) {
        db = getdbInstance();
        String cart = "SELECT " + KEY_CART_QUANTITY + " FROM " + CART_TABLE +" where " + KEY_PRODUCT_ID + " = ?";
        CustomLogger.showLog("sql", cart);
        return db.rawQuery(cart, new String[]{String.valueOf(product_id)});
    }



    /**
     * Returns the first matching product's name, or an empty string when the id is unknown.
     */
    public String getProductName(String product_id) {
        db = getdbInstance();
        String query = " select " + KEY_PRODUCT_NAME + " from " + PRODUCTS_TABLE +
                " where " + KEY_PRODUCT_ID + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(product_id)});
        String productname = "";
        if (cursor.moveToNext()) {
            cursor.moveToFirst();
            int istatus = cursor.getColumnIndex(KEY_PRODUCT_NAME);
            productname = cursor.getString(istatus);
        }
        return productname;
    }

    /**
     * Reads one blog's posts through getReadableDatabase and a local handle instead of the shared
     * db field; the caller reads and closes the cursor.
     */
    public Cursor getBlogPost(String blogName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + BLOG_TABLE + " where " + BLOG_NAME + " = ?", new String[]{String.valueOf(blogName)});
        int sizeOfBlog = res.getCount();
        CustomLogger.showLog("SQL", "size of the BlogList : " + sizeOfBlog);

        return res;
    }

    // 1 if at least one product belongs to the category, else 0
    public int getProductCount(String category_id) {
        // The category is matched with the colon-wrapped pattern, %:12:% for 12; addCategory
        // stores this result in has_products.
        int productscount = 0;
        db = getdbInstance();
        String query = " select " + KEY_PRODUCT_NAME + " from " + PRODUCTS_TABLE +
                " where " + KEY_PRODUCT_CATEGORY + " LIKE ?" + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, new String[]{"%:" + category_id + ":%"});
        CustomLogger.showLog("sql", "cursor count : " + cursor.getCount());
        productscount = cursor.getCount();
        cursor.close();
        return productscount;
    }

    /**
     * Stores a received notification with the time from Utils.getTimeNow; the _id it gets is the
     * key removeNotificationEntry deletes by and the value getAllNotification sorts on.
     */
    public void addNotificationEntry(String title, String messsage, String img_url, String dl) {
        String date = Utils.getTimeNow(mContext);
        db = getdbInstance();
        ContentValues cv = new ContentValues();
        cv.put(KEY_NOTIFICATION_TITLE, title);
        cv.put(KEY_NOTIFICATION_MESSAGE, messsage);
        cv.put(KEY_NOTIFICATION_IMAGE, img_url);
        cv.put(KEY_NOTIFICATION_DL, dl);
        cv.put(KEY_NOTIFICATION_DATE, date);
        if (db.insert(NOTIFICATION_TABLE, null, cv) == -1) {
            // insertion failed
            CustomLogger.showLog("notification", "entry failed");
        } else {
            // insertion success
            CustomLogger.showLog("notification", "entry success");
        }

    }

    /**
     * Deletes one notification by its _id; an unknown id deletes nothing.
     */
    public void removeNotificationEntry(String notification_id) {
        db = getdbInstance();
        db.delete(NOTIFICATION_TABLE, KEY_NOTIFICATION_ID + "= ?", new String[]{notification_id});
    }

    /**
     * Newest first, because the autoincrement _id grows with each insert.
     */
    public Cursor getAllNotification() {
        db = getdbInstance();
        String fav = "SELECT * FROM " + NOTIFICATION_TABLE + " " +
                " ORDER BY " + KEY_NOTIFICATION_ID + " DESC ";
        CustomLogger.showLog("sql", fav);
        return db.rawQuery(fav, null);
    }
}
