/*
 * Checks how the catalogue database stores and returns a shop-data answer. Before each test, a
 * fixed JSON answer with three products and three categories is parsed with Gson into
 * AllProductResponse and written into emptied tables. The tests then read the products back under
 * four sort codes, and read the category tree level by level through getSubCategories.
 */
package com.solberix.apptuse;

import android.database.Cursor;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.jsonclass.AllProductResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The catalogue store: a shop-data answer stored the way the catalogue download stores it. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueStoreTest {

    /**
     * date_added is chosen so that text and number order differ: numerically descending it is
     * 1000, 300, 20 (Apron, Belt, Coat), but as text it would be "300", "20", "1000" (Belt, Coat,
     * Apron). Category 8 has parent 7, and "&amp;" tests that entities come back decoded.
     */
    private static final String ANSWER = "{\"success\":true,\"updated\":true,\"hash\":\"h1\",\"data\":{"
            + "\"currency\":\"USD\",\"products\":["
            + "{\"product_id\":\"1\",\"name\":\"Belt\",\"image\":\"b.png\",\"price\":\"20\",\"special\":\"\","
            + "\"best_price\":\"20\",\"quantity\":\"3\",\"category\":\":7:\",\"date_added\":\"300\","
            + "\"has_variants\":\"false\",\"variant_id\":\"11\",\"tags\":[\"Leather\"]},"
            + "{\"product_id\":\"2\",\"name\":\"Apron\",\"image\":\"a.png\",\"price\":\"30\",\"special\":\"25\","
            + "\"best_price\":\"25\",\"quantity\":\"1\",\"category\":\":7:\",\"date_added\":\"1000\","
            + "\"has_variants\":\"false\",\"variant_id\":\"21\",\"tags\":[]},"
            + "{\"product_id\":\"3\",\"name\":\"Coat\",\"image\":\"c.png\",\"price\":\"90\",\"special\":\"\","
            + "\"best_price\":\"90\",\"quantity\":\"0\",\"category\":\":8:\",\"date_added\":\"20\","
            + "\"has_variants\":\"true\",\"tags\":[]}],"
            + "\"category\":[{\"category_id\":\"7\",\"parent_id\":\"0\",\"name\":\"Accessories &amp; Bags\"},"
            + "{\"category_id\":\"8\",\"parent_id\":\"7\",\"name\":\"Coats\"},"
            + "{\"category_id\":\"9\",\"parent_id\":\"0\",\"name\":\"Hats\"}]}}";

    private DatabaseHelper db;

    @Before
    public void store() {
        // Clears the statics and database singletons an earlier test may have left, so getInstance
        // below opens the database afresh.
        TestShop.reset();
        AllProductResponse answer = new Gson().fromJson(ANSWER, AllProductResponse.class);
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Counts and orders must see only the three rows stored next.
        db.truncateDatabase();
        db.addProducts(answer.getData().getProducts());
        db.addCategory(answer.getData().getCategory());
    }

    @Test
    public void storedProductsComeBackInEachSortOrder() {
        assertEquals(List.of("Apron", "Belt", "Coat"), names(db.getAllHomeData("1")));
        assertEquals(List.of("Coat", "Belt", "Apron"), names(db.getAllHomeData("2")));
        // With these rows, code 3 matches best_price ascending (20, 25, 90).
        assertEquals(List.of("Belt", "Apron", "Coat"), names(db.getAllHomeData("3")));
        // Any other code sorts newest first, by the number of date_added rather than its text.
        assertEquals(List.of("Apron", "Belt", "Coat"), names(db.getAllHomeData("0")));
    }

    @Test
    public void subCategoriesHangUnderTheirParent() {
        // Parent id "0" selects the top level. The test expects Hats before Accessories & Bags,
        // the reverse of the answer's order.
        Cursor top = db.getSubCategories("0");
        List<String> names = new ArrayList<>();
        while (top.moveToNext()) {
            names.add(top.getString(top.getColumnIndexOrThrow("name")));
        }
        assertEquals(List.of("Hats", "Accessories & Bags"), names);
        // Only Coats has parent 7, so the cursor must hold exactly one row.
        Cursor children = db.getSubCategories("7");
        assertEquals(1, children.getCount());
        assertTrue(children.moveToFirst());
        assertEquals("Coats", children.getString(children.getColumnIndexOrThrow("name")));
    }

    private static List<String> names(Cursor cursor) {
        List<String> names = new ArrayList<>();
        // Rewinds so the whole cursor is read even if it was moved before.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        return names;
    }
}
