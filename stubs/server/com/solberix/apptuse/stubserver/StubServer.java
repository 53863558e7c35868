/*
 * Stub server (test code, not part of the app). It stands in for the servers the app talks to and that
 * can't be had here: the shop API of api.vendor.example (app-id check, shop meta, catalogue, product
 * details, checkout, blog feed, placeholder images), the two YouTube Data API calls the app makes
 * (www.googleapis.com) and the affiliate-link call of the Button SDK stand-in. One JDK HttpsServer on
 * one port serves them all, routed by path; the JVM's hosts file maps those host names to 127.0.0.1.
 * Every answer is computed from the request and the data files in stubs/server/data (class path
 * "stubdata/"): shop-<app id>.json, youtube.json, affiliate.json. TLS key: the key store named by the
 * system property javax.net.ssl.trustStore, password "changeit".
 */
package com.solberix.apptuse.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stub server: {@link #start(int)}, {@link #stop()}, or run {@link #main(String[])} (port 443 by default).
 */
public class StubServer {
    static final String BASE = "https://api.vendor.example";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private static final Pattern BLOG = Pattern.compile("/blog/(\\d+)/(rss|post/([\\w-]+))");
    private static final Pattern IMAGE = Pattern.compile("/img/([\\w-]+)\\.png");
    private static final Pattern LINE_NESTED = Pattern.compile("\\w+\\[(\\d+)]\\[(\\w+)]");
    private static final Pattern LINE_FIELD = Pattern.compile("(\\w+)\\[(\\d+)]");

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Map<String, Shop> shops = new ConcurrentHashMap<>();
    private final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private final AtomicLong actions = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    private StubServer(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(port);
            stub.server.start();
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("stub server listening on 127.0.0.1:" + stub.getPort());
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            Matcher m;
            if (path.equals("/v4/authenticate/app-id")) {
                authenticate(ex, q);
            } else if (path.equals("/v4/shop/meta")) {
                Shop shop = shop(q.get("app_id"));
                if (shop == null) json(ex, 404, error("unknown app id"));
                else json(ex, 200, meta(shop));
            } else if (path.equals("/v4/shop/data")) {
                catalogue(ex, q);
            } else if (path.equals("/v4/shop/product")) {
                product(ex, q);
            } else if (path.equals("/v4/shop/checkout")) {
                checkout(ex, q);
            } else if ((m = BLOG.matcher(path)).matches()) {
                blog(ex, m.group(1), m.group(3));
            } else if (path.equals("/youtube/v3/videos")) {
                videos(ex, q);
            } else if (path.equals("/youtube/v3/playlistItems")) {
                playlistItems(ex, q);
            } else if (path.equals("/v1/affiliate/link")) {
                affiliateLink(ex, q);
            } else if ((m = IMAGE.matcher(path)).matches()) {
                send(ex, 200, "image/png", png(m.group(1), size(q.get("w"), 240), size(q.get("h"), 240)));
            } else {
                JsonObject missing = new JsonObject();
                missing.addProperty("error", "no such endpoint: " + path);
                json(ex, 404, missing);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                json(ex, 500, error(e.toString()));
            } catch (IOException ignored) {
                // the answer was already under way
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- shop API

    /** The app-id check: 200 {"success":true,...} for a known shop, 404 {"success":false,...} else. */
    private void authenticate(HttpExchange ex, Map<String, String> q) throws IOException {
        String appId = q.get("app_id");
        if (appId == null || appId.trim().isEmpty()) {
            json(ex, 400, error("app_id missing"));
            return;
        }
        Shop shop = shop(appId.trim());
        if (shop == null) {
            json(ex, 404, error("invalid app id"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("app_id", shop.appId);
        answer.addProperty("name", str(shop.data, "name"));
        json(ex, 200, answer);
    }

    /** The shop meta: splash, theme, analytics, settings, drawer menu, home sections, tags, contact. */
    private JsonObject meta(Shop shop) {
        JsonObject src = obj(shop.data, "meta");
        JsonObject contact = obj(src, "contact");
        JsonObject d = new JsonObject();
        d.addProperty("store_title", str(shop.data, "name"));

        JsonObject splashSrc = obj(src, "splash");
        JsonObject splash = new JsonObject();
        splash.addProperty("splash_type", str(splashSrc, "type").isEmpty() ? "0" : str(splashSrc, "type"));
        splash.addProperty("bgcolor", str(splashSrc, "bgcolor"));
        splash.addProperty("logo_url", str(splashSrc, "logo"));
        splash.addProperty("icon_url", str(splashSrc, "icon"));
        splash.addProperty("watermark", str(splashSrc, "watermark"));
        splash.addProperty("is_white_label", flag(splashSrc, "white_label"));
        d.add("splash", splash);

        JsonObject side = new JsonObject();
        side.addProperty("status", str(src, "side_banner").isEmpty() ? "0" : "1");
        side.addProperty("url", str(src, "side_banner"));
        d.add("side_banner", side);

        JsonObject colors = obj(src, "colors");
        JsonObject theme = new JsonObject();
        String[][] names = {{"top_bg", "top_bg"}, {"top_text", "top_text"}, {"tinted", "tinted_color"},
                {"sb_bg", "sidebar_bg"}, {"sb_select", "sidebar_select"}, {"sb_select_text", "sidebar_select_text"},
                {"sb_text", "sidebar_text"}, {"buy", "buy_color"}, {"checkout", "checkout_color"}};
        for (String[] name : names) {
            theme.addProperty(name[1], str(colors, name[0]));
        }
        d.add("theme", theme);

        JsonObject analyticsSrc = obj(src, "analytics");
        JsonObject analytics = new JsonObject();
        analytics.addProperty("ga_code", str(analyticsSrc, "ga_code"));
        analytics.addProperty("ga_status", str(analyticsSrc, "ga_code").isEmpty() ? "0" : "1");
        analytics.addProperty("flurry_code", str(analyticsSrc, "flurry_code"));
        analytics.addProperty("flurry_status", str(analyticsSrc, "flurry_code").isEmpty() ? "0" : "1");
        d.add("analytics", analytics);

        JsonObject pricing = obj(src, "call_for_pricing");
        JsonObject settings = new JsonObject();
        settings.addProperty("grocery_layout", flag(src, "grocery_layout"));
        settings.addProperty("call_for_pricing", String.valueOf("1".equals(flag(pricing, "enabled"))));
        settings.addProperty("phone_for_pricing", str(pricing, "phone").isEmpty() ? str(contact, "phone") : str(pricing, "phone"));
        settings.addProperty("no_products_hidden", flag(src, "hide_empty_categories"));
        settings.addProperty("sortcat_hidden", flag(src, "sort_categories_by_name"));
        JsonArray hidden = new JsonArray();
        for (String id : strings(src, "hidden_categories")) {
            if (shop.categories.containsKey(id)) hidden.add(id);
        }
        settings.add("hidden_categories", hidden);
        d.add("settings", settings);

        JsonArray menu = new JsonArray();
        String contactTitle = str(shop.data, "name");
        for (JsonElement e : arr(src, "menu")) {
            JsonObject item = e.getAsJsonObject();
            String type = str(item, "type");
            String title = str(item, "title");
            JsonObject data = item.has("data") ? item.getAsJsonObject("data").deepCopy() : new JsonObject();
            switch (type) {
                case "blog":
                    putIfAbsent(data, "url", BASE + "/blog/" + shop.appId + "/rss");
                    break;
                case "call":
                case "message":
                    putIfAbsent(data, "phone_number", str(contact, "phone"));
                    break;
                case "email":
                    putIfAbsent(data, "email", str(contact, "email"));
                    break;
                case "map":
                case "usebutton-uber":
                    putIfAbsent(data, "latitude", str(contact, "latitude"));
                    putIfAbsent(data, "longitude", str(contact, "longitude"));
                    putIfAbsent(data, "location_name", str(contact, "address"));
                    break;
                case "contact":
                    contactTitle = title;
                    break;
                default:
                    break;
            }
            JsonObject appcontent = new JsonObject();
            appcontent.addProperty("tab_title", title);
            appcontent.addProperty("module_type", type);
            appcontent.addProperty("tab_icon_unicode", str(item, "icon"));
            appcontent.addProperty("page_title", title.replace("&amp;", "&"));
            appcontent.add("data", data);
            menu.add(appcontent);
        }
        d.add("menu", menu);

        JsonObject banners = obj(src, "banners");
        JsonObject sections = new JsonObject();
        JsonArray top = banners(shop, arr(banners, "top"));
        JsonArray middle = new JsonArray();
        if (banners.has("middle")) {
            JsonArray one = new JsonArray();
            one.add(banners.get("middle"));
            middle = banners(shop, one);
        }
        JsonObject productBlock = obj(banners, "products");
        JsonArray ids = new JsonArray();
        for (String id : strings(productBlock, "ids")) {
            if (shop.products.containsKey(id)) ids.add(id);
        }
        JsonObject sectionData = new JsonObject();
        sectionData.addProperty("title", str(productBlock, "title"));
        sectionData.add("product_ids", ids);
        JsonArray links = new JsonArray();
        for (JsonElement e : arr(banners, "links")) {
            JsonObject link = new JsonObject();
            link.addProperty("link_title", str(e.getAsJsonObject(), "title"));
            link.addProperty("url", str(e.getAsJsonObject(), "url"));
            links.add(link);
        }
        sections.addProperty("section1", top.size() > 0 ? "1" : "0");
        sections.addProperty("section2", middle.size() > 0 ? "1" : "0");
        sections.addProperty("section3", ids.size() > 0 ? "1" : "0");
        sections.addProperty("section4", links.size() > 0 ? "1" : "0");
        sections.add("top", top);
        sections.add("middle", middle);
        sections.add("products", sectionData);
        sections.add("links", links);
        d.add("sections", sections);

        // The tag catalogue lists, per group, only the tags that some product carries.
        Set<String> carried = new LinkedHashSet<>();
        for (JsonObject p : shop.products.values()) {
            for (String tag : strings(p, "tags")) carried.add(tag.toLowerCase(Locale.ROOT));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement e : arr(shop.data, "tag_groups")) {
            JsonArray groupTags = new JsonArray();
            for (String tag : strings(e.getAsJsonObject(), "tags")) {
                if (carried.contains(tag.toLowerCase(Locale.ROOT))) groupTags.add(tag);
            }
            if (groupTags.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("tag_title", str(e.getAsJsonObject(), "title"));
                group.add("tags", groupTags);
                tags.add(group);
            }
        }
        d.add("tags", tags);

        d.addProperty("contact_title", contactTitle);
        d.add("contact", contact(contact));

        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("app_id", shop.appId);
        answer.addProperty("hash", shop.hash);
        answer.add("data", d);
        return answer;
    }

    /** Banner items whose target exists, as {banner_url, link_type, linked_to}. */
    private static JsonArray banners(Shop shop, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject b = e.getAsJsonObject();
            String type = str(b, "type");
            String to = str(b, "to");
            if (type.equals("product") && !shop.products.containsKey(to)) continue;
            if (type.equals("category") && !shop.categories.containsKey(to)) continue;
            JsonObject banner = new JsonObject();
            banner.addProperty("banner_url", str(b, "image"));
            banner.addProperty("link_type", type);
            banner.addProperty("linked_to", to);
            out.add(banner);
        }
        return out;
    }

    /** The contact details in the app's DataContent shape. */
    private static JsonObject contact(JsonObject c) {
        JsonObject out = new JsonObject();
        String[][] names = {{"name", "contact_name"}, {"phone", "phone_number"}, {"email", "email"},
                {"facebook", "facebook"}, {"twitter", "twitter"}, {"google_plus", "google_plus"}};
        for (String[] name : names) {
            if (!str(c, name[0]).isEmpty()) out.addProperty(name[1], str(c, name[0]));
        }
        JsonObject options = new JsonObject();
        options.addProperty("enable_call", str(c, "phone").isEmpty() ? "0" : "1");
        options.addProperty("enable_email", str(c, "email").isEmpty() ? "0" : "1");
        options.addProperty("enable_message", !str(c, "phone").isEmpty() && "1".equals(flag(c, "message")) ? "1" : "0");
        out.add("contact_options", options);
        if (!str(c, "address").isEmpty()) {
            JsonObject address = new JsonObject();
            address.addProperty("location", str(c, "address"));
            address.addProperty("latitude", str(c, "latitude"));
            address.addProperty("longitude", str(c, "longitude"));
            out.add("address", address);
        }
        return out;
    }

    /** The catalogue (AllProductResponse); updated=false without data when the app's hash is current. */
    private void catalogue(HttpExchange ex, Map<String, String> q) throws IOException {
        Shop shop = shop(q.get("app_id"));
        if (shop == null) {
            json(ex, 404, error("unknown app id"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("hash", shop.hash);
        if (shop.hash.equals(q.get("hash"))) {
            answer.addProperty("updated", false);
            json(ex, 200, answer);
            return;
        }
        answer.addProperty("updated", true);
        JsonArray products = new JsonArray();
        for (JsonObject p : shop.products.values()) {
            List<JsonObject> variants = variants(p);
            JsonObject first = variants.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("product_id", str(p, "id"));
            o.addProperty("name", str(p, "name"));
            o.addProperty("image", str(p, "image"));
            o.addProperty("price", str(first, "price"));
            o.addProperty("special", str(first, "special"));
            o.addProperty("best_price", bestPrice(variants).toPlainString());
            o.addProperty("quantity", String.valueOf(quantity(variants)));
            o.addProperty("category", ":" + String.join(":", strings(p, "categories")) + ":");
            o.addProperty("date_added", str(p, "added"));
            o.addProperty("callpricing_all", flag(p, "call_for_price"));
            o.addProperty("has_variants", String.valueOf(p.has("variants")));
            o.addProperty("product_code", str(p, "code"));
            o.addProperty("variant_id", str(first, "id"));
            o.add("tags", p.has("tags") ? p.get("tags").deepCopy() : new JsonArray());
            products.add(o);
        }
        JsonArray categories = new JsonArray();
        for (JsonObject c : shop.categories.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("category_id", str(c, "id"));
            o.addProperty("parent_id", str(c, "parent"));
            o.addProperty("name", str(c, "name"));
            categories.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currency", str(shop.data, "currency"));
        data.add("products", products);
        data.add("category", categories);
        answer.add("data", data);
        json(ex, 200, answer);
    }

    /** One product's details (IndividualProductReponse); 404 for an unknown product. */
    private void product(HttpExchange ex, Map<String, String> q) throws IOException {
        Shop shop = shop(q.get("app_id"));
        JsonObject p = shop == null ? null : shop.products.get(String.valueOf(q.get("product_id")));
        if (p == null) {
            json(ex, 404, error(shop == null ? "unknown app id" : "unknown product"));
            return;
        }
        String id = str(p, "id");
        List<JsonObject> variants = variants(p);
        JsonArray variantArray = new JsonArray();
        List<String> optionNames = strings(p, "options");
        for (int i = 0; i < variants.size(); i++) {
            JsonObject v = variants.get(i);
            List<String> values = strings(v, "values");
            JsonArray others = new JsonArray();
            for (int j = 0; j < values.size() && j < optionNames.size(); j++) {
                others.add(optionNames.get(j) + ": " + values.get(j));
            }
            JsonObject o = new JsonObject();
            o.addProperty("product_id", id);
            o.addProperty("variant_id", str(v, "id"));
            o.add("options", v.get("values").deepCopy());
            o.addProperty("title", String.join(" / ", values));
            o.addProperty("price", str(v, "price"));
            o.addProperty("special", str(v, "special"));
            o.addProperty("quantity", str(v, "quantity"));
            o.add("other_values", others);
            o.addProperty("position", String.valueOf(i + 1));
            variantArray.add(o);
        }
        JsonArray options = new JsonArray();
        for (int j = 0; j < optionNames.size(); j++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id + "0" + (j + 1));
            o.addProperty("product_id", id);
            o.addProperty("name", optionNames.get(j));
            o.addProperty("position", j + 1);
            options.add(o);
        }
        JsonObject first = variants.get(0);
        int quantity = quantity(variants);
        JsonObject d = new JsonObject();
        d.addProperty("product_id", id);
        d.add("attribute_groups", p.has("attributes") ? p.get("attributes").deepCopy() : new JsonObject());
        d.addProperty("description", str(p, "description"));
        // The gallery: the main image, then the data file's other images.
        JsonArray images = new JsonArray();
        images.add(str(p, "image"));
        if (p.has("other_images")) {
            images.addAll(p.getAsJsonArray("other_images"));
        }
        d.add("other_images", images);
        d.addProperty("optionscount", optionNames.size());
        d.addProperty("variantscount", variants.size());
        d.addProperty("availability", quantity > 0 ? "1" : "0");
        d.addProperty("shareurl", BASE + "/shop/" + shop.appId + "/product/" + id);
        d.addProperty("date_added", str(p, "added"));
        d.addProperty("date_modified", str(p, "modified"));
        d.addProperty("price", str(first, "price"));
        d.addProperty("best_price", bestPrice(variants).toPlainString());
        d.addProperty("special", str(first, "special"));
        d.addProperty("product_code", str(p, "code"));
        d.addProperty("callflag", flag(p, "call_for_price"));
        d.addProperty("brand", str(p, "brand"));
        d.addProperty("image", str(p, "image"));
        d.addProperty("quantity", String.valueOf(quantity));
        d.add("variants", variantArray);
        d.add("options", options);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("productdata", d);
        json(ex, 200, answer);
    }

    /**
     * The checkout: a form with app_id (or in the query) and one line per cart row, posted either as
     * product_id[i], variant_id[i], quantity[i], options[i], price[i] or as cart[i][product_id] etc.
     * (a single unindexed line is line 0). Answers an HTML order page priced from the shop's data.
     */
    private void checkout(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Allow", "POST");
            send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Shop shop = shop(form.containsKey("app_id") ? form.get("app_id") : q.get("app_id"));
        if (shop == null) {
            send(ex, 404, "text/html; charset=utf-8", page("Unknown shop", "<p>Unknown shop.</p>"));
            return;
        }
        Map<Integer, Map<String, String>> lines = new TreeMap<>();
        for (Map.Entry<String, String> field : form.entrySet()) {
            Matcher nested = LINE_NESTED.matcher(field.getKey());
            Matcher plain = LINE_FIELD.matcher(field.getKey());
            if (nested.matches()) {
                lines.computeIfAbsent(Integer.valueOf(nested.group(1)), k -> new LinkedHashMap<>()).put(nested.group(2), field.getValue());
            } else if (plain.matches()) {
                lines.computeIfAbsent(Integer.valueOf(plain.group(2)), k -> new LinkedHashMap<>()).put(plain.group(1), field.getValue());
            } else if (field.getKey().matches("product_id|variant_id|quantity|options|price")) {
                lines.computeIfAbsent(0, k -> new LinkedHashMap<>()).put(field.getKey(), field.getValue());
            }
        }
        String currency = str(shop.data, "currency");
        StringBuilder rows = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        int items = 0;
        for (Map<String, String> line : lines.values()) {
            JsonObject p = shop.products.get(String.valueOf(line.get("product_id")));
            JsonObject v = null;
            if (p != null) {
                for (JsonObject candidate : variants(p)) {
                    if (line.get("variant_id") == null || str(candidate, "id").equals(line.get("variant_id"))) {
                        v = candidate;
                        break;
                    }
                }
            }
            int count;
            try {
                count = Integer.parseInt(String.valueOf(line.get("quantity")).trim());
            } catch (NumberFormatException e) {
                count = 0;
            }
            String name = p == null ? "Product " + line.get("product_id") : str(p, "name").replace("&amp;", "&");
            String variant = v == null || !p.has("variants") ? "" : String.join(" / ", strings(v, "values"));
            String note = "";
            BigDecimal unit = null;
            if (v == null) {
                note = "not available";
            } else if (count < 1) {
                note = "invalid quantity";
            } else if ("1".equals(flag(p, "call_for_price"))) {
                note = "price on request";
            } else if (count > Integer.parseInt(str(v, "quantity"))) {
                note = "only " + str(v, "quantity") + " in stock";
            } else {
                unit = effectivePrice(v);
                total = total.add(unit.multiply(BigDecimal.valueOf(count)));
                items += count;
            }
            rows.append("<tr class=\"line\"><td>").append(esc(name)).append("</td><td>").append(esc(variant))
                    .append("</td><td>").append(count).append("</td><td>")
                    .append(unit == null ? "-" : unit.setScale(2, RoundingMode.HALF_UP).toPlainString()).append("</td><td>")
                    .append(unit == null ? esc(note) : unit.multiply(BigDecimal.valueOf(count)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                    .append("</td></tr>\n");
        }
        String session = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        Matcher cookie = Pattern.compile("STUBSESSION=([0-9a-f]+)").matcher(cookies == null ? "" : cookies);
        if (cookie.find()) {
            session = cookie.group(1);
        } else {
            byte[] bytes = new byte[12];
            random.nextBytes(bytes);
            session = hex(bytes);
        }
        int orderNumber = orders.merge(session, 1, Integer::sum);
        ex.getResponseHeaders().add("Set-Cookie", "STUBSESSION=" + session + "; Path=/; Secure; HttpOnly");
        String body = "<h1>" + esc(str(shop.data, "name")) + "</h1>\n<p id=\"order\">Order " + session.substring(0, 8)
                + "-" + orderNumber + "</p>\n<table>\n<tr><th>Product</th><th>Variant</th><th>Quantity</th><th>Price</th>"
                + "<th>Amount</th></tr>\n" + rows + "</table>\n<p id=\"total\">Total (" + items + " items): "
                + esc(currency) + " " + total.setScale(2, RoundingMode.HALF_UP).toPlainString() + "</p>";
        send(ex, 200, "text/html; charset=utf-8", page("Order", body));
    }

    /** The RSS 2.0 feed of a shop's posts (newest first), or one post as an HTML page. */
    private void blog(HttpExchange ex, String appId, String slug) throws IOException {
        Shop shop = shop(appId);
        if (shop == null) {
            send(ex, 404, "text/plain; charset=utf-8", "unknown blog".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : arr(shop.data, "posts")) posts.add(e.getAsJsonObject());
        posts.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        if (slug != null) {
            for (JsonObject post : posts) {
                if (str(post, "slug").equals(slug)) {
                    send(ex, 200, "text/html; charset=utf-8", page(str(post, "title"), "<h1>" + esc(str(post, "title"))
                            + "</h1>\n<p>" + esc(str(post, "author")) + ", " + esc(str(post, "date").substring(0, 10))
                            + "</p>\n<img src=\"" + esc(str(post, "image")) + "\"/>\n" + str(post, "body")));
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "unknown post".getBytes(StandardCharsets.UTF_8));
            return;
        }
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("UTC"));
        String home = BASE + "/blog/" + appId;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
                + " xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n");
        x.append("<title>").append(esc(str(shop.data, "name") + " Blog")).append("</title>\n<link>").append(home)
                .append("</link>\n<description>").append(esc(str(shop.data, "description")))
                .append("</description>\n<language>en</language>\n");
        if (!posts.isEmpty()) {
            x.append("<lastBuildDate>").append(rfc822.format(Date.from(Instant.parse(str(posts.get(0), "date")))))
                    .append("</lastBuildDate>\n");
        }
        for (JsonObject post : posts) {
            String link = home + "/post/" + str(post, "slug");
            x.append("<item>\n<title>").append(esc(str(post, "title"))).append("</title>\n<link>").append(link)
                    .append("</link>\n<guid isPermaLink=\"true\">").append(link).append("</guid>\n<pubDate>")
                    .append(rfc822.format(Date.from(Instant.parse(str(post, "date"))))).append("</pubDate>\n<dc:creator>")
                    .append(esc(str(post, "author"))).append("</dc:creator>\n<category>").append(esc(str(post, "category")))
                    .append("</category>\n<description>").append(cdata("<p>" + esc(str(post, "summary")) + "</p> <a href=\""
                            + link + "\">Read More</a>")).append("</description>\n<content:encoded>")
                    .append(cdata("<img src=\"" + esc(str(post, "image")) + "\"/>" + str(post, "body")))
                    .append("</content:encoded>\n<media:content url=\"").append(esc(str(post, "image")))
                    .append("\" medium=\"image\"/>\n</item>\n");
        }
        x.append("</channel>\n</rss>\n");
        send(ex, 200, "application/rss+xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- YouTube Data API v3

    /** videos?id=..&part=..&key=..: one item per known id, with the parts asked for. */
    private void videos(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject yt = dataFile("youtube.json");
        if (!strings(yt, "api_keys").contains(q.get("key"))) {
            json(ex, 400, youtubeError(400, "API key not valid. Please pass a valid API key."));
            return;
        }
        if (q.get("part") == null || q.get("id") == null) {
            json(ex, 400, youtubeError(400, q.get("part") == null ? "Required parameter: part" : "No filter selected."));
            return;
        }
        List<String> parts = List.of(q.get("part").split(","));
        JsonArray items = new JsonArray();
        for (String id : q.get("id").split(",")) {
            JsonObject v = video(yt, id);
            if (v == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", id);
            if (parts.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                snippet.addProperty("publishedAt", str(v, "published"));
                snippet.addProperty("title", str(v, "title"));
                snippet.addProperty("description", str(v, "description"));
                // Only publishedAt, title, description, thumbnails and channelTitle are given. A
                // real snippet also carries channelId, tags, categoryId, liveBroadcastContent and
                // localized.
                snippet.add("thumbnails", thumbnails(id));
                snippet.addProperty("channelTitle", str(v, "channel"));
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                // Every video is reported as "hd" here. The real API reports "hd" or "sd" for each
                // video. Its contentDetails also carries duration, dimension, caption and
                // projection, which this stub leaves out.
                details.addProperty("definition", "hd");
                details.addProperty("licensedContent", v.has("licensed") && v.get("licensed").getAsBoolean());
                item.add("contentDetails", details);
            }
            if (parts.contains("statistics")) {
                JsonObject statistics = new JsonObject();
                // Only viewCount is sent. Real statistics also give likeCount and favoriteCount,
                // and usually commentCount.
                statistics.addProperty("viewCount", str(v, "views"));
                item.add("statistics", statistics);
            }
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        // The real API adds an etag to the response and to each item. The answers built here have
        // none.
        answer.addProperty("kind", "youtube#videoListResponse");
        answer.add("items", items);
        answer.add("pageInfo", pageInfo(items.size(), items.size()));
        json(ex, 200, answer);
    }

    /** playlistItems?playlistId=..&key=..[&maxResults=..][&pageToken=..]: one page of the playlist. */
    private void playlistItems(HttpExchange ex, Map<String, String> q) throws IOException {
        // The "part" parameter is ignored here: every item gets a snippet, and never
        // contentDetails or status. The real playlistItems call rejects a request without "part",
        // and returns only the parts asked for.
        JsonObject yt = dataFile("youtube.json");
        if (!strings(yt, "api_keys").contains(q.get("key"))) {
            json(ex, 400, youtubeError(400, "API key not valid. Please pass a valid API key."));
            return;
        }
        JsonObject list = null;
        for (JsonElement e : arr(yt, "playlists")) {
            if (str(e.getAsJsonObject(), "id").equals(q.get("playlistId"))) list = e.getAsJsonObject();
        }
        if (list == null) {
            json(ex, 404, youtubeError(404, "The playlist identified with the request's playlistId parameter cannot be found."));
            return;
        }
        List<String> ids = strings(list, "videos");
        int max = Math.max(0, Math.min(50, q.containsKey("maxResults") ? Integer.parseInt(q.get("maxResults")) : 5));
        String token = q.get("pageToken");
        // Page tokens in this stub are "p" followed by a start index, and any other token restarts
        // at the first item. For example, with maxResults 5, the first page ends with
        // nextPageToken "p5", and "p5" serves items 5 to 9. Real page tokens are opaque strings,
        // and the real API answers an unknown one with an error instead of restarting.
        int from = token != null && token.matches("p\\d+") ? Integer.parseInt(token.substring(1)) : 0;
        JsonArray items = new JsonArray();
        for (int i = from; i < ids.size() && i < from + max; i++) {
            JsonObject v = video(yt, ids.get(i));
            JsonObject resource = new JsonObject();
            resource.addProperty("kind", "youtube#video");
            resource.addProperty("videoId", ids.get(i));
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", v == null ? "" : str(v, "published"));
            snippet.addProperty("title", v == null ? "Deleted video" : str(v, "title"));
            snippet.addProperty("description", v == null ? "" : str(v, "description"));
            snippet.add("thumbnails", thumbnails(ids.get(i)));
            snippet.addProperty("channelTitle", v == null ? "" : str(v, "channel"));
            snippet.addProperty("playlistId", str(list, "id"));
            snippet.addProperty("position", i);
            snippet.add("resourceId", resource);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            // Item ids here are the playlist id, a dot and the zero-based position, so an item's
            // id changes when the list is reordered. Real playlist item ids are opaque strings
            // that do not follow the position.
            item.addProperty("id", str(list, "id") + "." + i);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#playlistItemListResponse");
        // Only nextPageToken is ever set. Real responses also give prevPageToken on every page
        // after the first.
        if (from + max < ids.size()) answer.addProperty("nextPageToken", "p" + (from + max));
        answer.add("items", items);
        answer.add("pageInfo", pageInfo(ids.size(), max));
        json(ex, 200, answer);
    }

    private static JsonObject video(JsonObject yt, String id) {
        for (JsonElement e : arr(yt, "videos")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject thumbnails(String videoId) {
        JsonObject thumbnails = new JsonObject();
        int[][] sizes = {{120, 90}, {320, 180}, {480, 360}};
        String[] names = {"default", "medium", "high"};
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            // Real thumbnail URLs point at i.ytimg.com, and may also come in "standard" and
            // "maxres" sizes. Here they point back at this server's /img route, whose png answer
            // is one solid colour of the asked size. For example, video id "abc" at the medium
            // size gives /img/yt-abc.png?w=320&h=180.
            t.addProperty("url", BASE + "/img/yt-" + videoId + ".png?w=" + sizes[i][0] + "&h=" + sizes[i][1]);
            t.addProperty("width", sizes[i][0]);
            t.addProperty("height", sizes[i][1]);
            thumbnails.add(names[i], t);
        }
        return thumbnails;
    }

    private static JsonObject pageInfo(int total, int perPage) {
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", total);
        info.addProperty("resultsPerPage", perPage);
        return info;
    }

    /**
     * Real YouTube Data API errors also carry an "errors" list (each with reason, domain and
     * message) and a status. The error object built here holds only code and message, so client
     * code that reads a reason will find nothing in this stub.
     */
    private static JsonObject youtubeError(int code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", inner);
        return answer;
    }

    // ---------------------------------------------------------------- affiliate link

    /** link?merchant_id=..[&pub_ref=..]: a new action with its web and app links; 404 for an unknown merchant. */
    private void affiliateLink(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject merchant = null;
        for (JsonElement e : arr(dataFile("affiliate.json"), "merchants")) {
            if (str(e.getAsJsonObject(), "id").equals(q.get("merchant_id"))) merchant = e.getAsJsonObject();
        }
        if (merchant == null) {
            json(ex, 404, error("unknown merchant"));
            return;
        }
        String pubRef = q.get("pub_ref");
        String id = "act-" + sha256((str(merchant, "id") + "|" + pubRef + "|"
                + actions.incrementAndGet()).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
        String query = "?action_id=" + id + (pubRef == null ? "" : "&pub_ref=" + URLEncoder.encode(pubRef, StandardCharsets.UTF_8));
        JsonObject meta = new JsonObject();
        meta.addProperty("id", id);
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.addProperty("link", str(merchant, "link") + query);
        answer.addProperty("app_link", str(merchant, "app_link") + query);
        json(ex, 200, answer);
    }

    // ---------------------------------------------------------------- images

    /** A w x h PNG of one solid colour derived from the name (hue from its hash). */
    static byte[] png(String name, int w, int h) throws IOException {
        float hue = Math.floorMod(name.hashCode(), 360) / 60f;
        float v = 0.85f, s = 0.55f;
        float c = v * s, x = c * (1 - Math.abs(hue % 2 - 1)), m = v - c;
        float[][] sextants = {{c, x, 0}, {x, c, 0}, {0, c, x}, {0, x, c}, {x, 0, c}, {c, 0, x}};
        float[] rgb = sextants[(int) hue % 6];
        byte[] row = new byte[w * 3 + 1];
        for (int i = 0; i < w; i++) {
            for (int k = 0; k < 3; k++) row[1 + i * 3 + k] = (byte) Math.round((rgb[k] + m) * 255);
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        pngChunk(out, "IDAT", pixels.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static int size(String value, int fallback) {
        try {
            return Math.max(1, Math.min(1200, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- data

    /** One shop's data file with its catalogue hash (a SHA-256 digest of the file). */
    private static final class Shop {
        final String appId;
        final JsonObject data;
        final String hash;
        final Map<String, JsonObject> products = new LinkedHashMap<>();
        final Map<String, JsonObject> categories = new LinkedHashMap<>();

        Shop(String appId, byte[] file) {
            this.appId = appId;
            this.data = JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
            this.hash = sha256(file).substring(0, 32);
            for (JsonElement e : arr(data, "products")) products.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            for (JsonElement e : arr(data, "categories")) categories.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
    }

    private Shop shop(String appId) throws IOException {
        if (appId == null || !appId.matches("\\d{1,20}")) return null;
        Shop shop = shops.get(appId);
        if (shop == null) {
            byte[] file = resource("shop-" + appId + ".json");
            if (file == null) return null;
            shop = new Shop(appId, file);
            shops.put(appId, shop);
        }
        return shop;
    }

    private static JsonObject dataFile(String name) throws IOException {
        return JsonParser.parseString(new String(resource(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** A product's variants; a product without variants has one default variant built from its own fields. */
    private static List<JsonObject> variants(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        if (p.has("variants")) {
            for (JsonElement e : p.getAsJsonArray("variants")) list.add(e.getAsJsonObject());
        } else {
            JsonObject v = new JsonObject();
            v.addProperty("id", str(p, "variant_id"));
            JsonArray values = new JsonArray();
            values.add("Default Title");
            v.add("values", values);
            v.addProperty("price", str(p, "price"));
            v.addProperty("special", str(p, "special"));
            v.addProperty("quantity", str(p, "quantity"));
            list.add(v);
        }
        return list;
    }

    /** The special price when there is a lower one, else the price. */
    private static BigDecimal effectivePrice(JsonObject v) {
        BigDecimal price = new BigDecimal(str(v, "price"));
        String special = str(v, "special");
        if (!special.isEmpty() && new BigDecimal(special).signum() > 0 && new BigDecimal(special).compareTo(price) < 0) {
            return new BigDecimal(special);
        }
        return price;
    }

    private static BigDecimal bestPrice(List<JsonObject> variants) {
        BigDecimal best = null;
        for (JsonObject v : variants) {
            BigDecimal price = effectivePrice(v);
            if (best == null || price.compareTo(best) < 0) best = price;
        }
        return best;
    }

    private static int quantity(List<JsonObject> variants) {
        int sum = 0;
        for (JsonObject v : variants) sum += Integer.parseInt(str(v, "quantity"));
        return sum;
    }

    // ---------------------------------------------------------------- helpers

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** "1" for a true boolean (or "1"/"true" text), else "0". */
    private static String flag(JsonObject o, String key) {
        String value = str(o, key);
        return value.equals("true") || value.equals("1") ? "1" : "0";
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : arr(o, key)) list.add(e.getAsString());
        return list;
    }

    private static void putIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key) && !value.isEmpty()) o.addProperty(key, value);
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", message);
        return o;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(key, value);
        }
        return map;
    }

    private static String sha256(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String cdata(String s) {
        return "<![CDATA[" + s.replace("]]>", "]]]]><![CDATA[>") + "]]>";
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>\n"
                + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the answer, gzip-encoded (images aside) when the request accepts gzip. */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        Headers headers = ex.getResponseHeaders();
        headers.set("Content-Type", type);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip") && !type.startsWith("image/")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            headers.set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
