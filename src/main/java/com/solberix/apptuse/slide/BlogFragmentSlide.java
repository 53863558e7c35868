/*
 * Shows one RSS feed tab as a list of posts. onCreateView reads the feed address and tab title
 * from the arguments, then either shows posts cached in the database or starts a background fetch.
 * The fetch downloads and parses the XML off the main thread into the nodelist and headernode
 * fields. onPostExecute hands these to parseXml, which fills the header views and turns each item
 * into a Blog; the resulting list is stored in the database, shown through BlogPostAdapter and
 * timestamped in preferences under the tab title. onStart and onStop open and close analytics
 * sessions with keys read in onCreate.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.BlogPostAdapter;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.Blog;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BlogFragmentSlide extends Fragment {
    private AlertDialog pDialog;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    /**
     * Set by the background fetch to the feed's item elements; stays null when download or parse
     * fails, which onPostExecute checks before parsing.
     */
    NodeList nodelist;
    /**
     * Channel elements of the same fetched document, read by parseXml for the header text.
     */
    NodeList headernode;

    /**
     * Static, so the header from the most recent parse in any instance is what a new view shows
     * first; each field falls back to empty when a channel lacks its tag.
     */
    static String head_title = "";
    static String head_description = "";
    TextView tvDescTop;
    TextView tvTitleTop;
    /**
     * Overwritten by every instance's onCreateView; blogurl and blogtitle keep this instance's own
     * copies for the later fetch and save.
     */
    public static String url;
    String blogurl;
    String blogtitle;
    public static String tabtitle;
    /**
     * Application context shared by all instances, used for toasts, the adapter and the database
     * helper.
     */
    static Context context;
    DatabaseHelper databaseHelper;
    private PreferenceHelper preferenceHelper;
    private String appKeyGoogleAnalytics;
    private String appKeyFlurry = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        preferenceHelper = new PreferenceHelper(getActivity());
        // Keys are read once here; onStart passes the Flurry key when it opens the session.
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any analytics failure is swallowed so it cannot stop the screen from starting.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            GAnalytics gAnalytics = UIApplication.gAnalytics;
            gAnalytics.trackScreen("Blog Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Blog Screen");
        }
        catch (Exception e){}
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the sessions opened in onStart.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog, container, false);

        context = getActivity().getApplicationContext();

        databaseHelper = databaseHelper.getInstance(context);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvTitleTop = (TextView) view.findViewById(R.id.tvTitleTop);
        tvDescTop = (TextView) view.findViewById(R.id.tvDescTop);
        recyclerView.setHasFixedSize(true);

        // Shows the static header left by the last parse until this tab's own fetch replaces it.
        tvTitleTop.setText(head_title);
        tvDescTop.setText(head_description);
        layoutManager = new LinearLayoutManager(context);
        // Arguments must carry "url" and "title"; with no arguments bundle, getString is called on
        // null and this method throws.
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        tabtitle = bundle.getString("title");
        blogurl = url;
        blogtitle = tabtitle;
        recyclerView.setLayoutManager(layoutManager);
        // Cached posts are keyed by tab title; the cursor opened here is closed once, after all
        // branches below.
        Cursor cursor = databaseHelper.getBlogPost(tabtitle);
        ArrayList<Blog> blog = new ArrayList<>();
        CustomLogger.showLog("blog","blog url is:"+blogurl);
        // Online: fetch when no timestamp is stored, when the stored one is past the limit, or
        // when the cache is empty; otherwise show the cache. Offline: show the cache, or only a
        // toast if it is empty.
        if (Utils.isNetworkAvailable(context)) {

            if (preferenceHelper.containsPreference(tabtitle)) {
                // Time saved by onPostExecute after the last successful fetch for this title.
                long phasetime = preferenceHelper.getLongPref(tabtitle);
                // Refetch the feed when the cached copy is too old
                if (Utils.timeDifference(phasetime) > 20000) {

                    getData();

                } else {
                   if(cursor.getCount() == 0) {

                       getData();

                    }else{

                        // Columns 1 to 7 hold name, description, creator, date, link, image and
                        // category; column 0 is not read.
                        while(cursor.moveToNext()){
                            Blog bean = new Blog();
                            bean.setName(cursor.getString(1));
                            bean.setDesc(cursor.getString(2));
                            bean.setCreator(cursor.getString(3));
                            bean.setPubDate(cursor.getString(4));
                            bean.setUrl(cursor.getString(5));
                            bean.setImageUrl(cursor.getString(6));
                            bean.setCategory(cursor.getString(7));
                            blog.add(bean);
                        }
                        showData(blog);
                     }

                }
            } else {
                getData();
            }
        }
        else{ if(cursor.getCount() == 0) {
            // With no network and nothing cached, the list gets no adapter and only this message
            // is shown.
            Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();

        }else{

            while(cursor.moveToNext()){
                Blog bean = new Blog();
                bean.setName(cursor.getString(1));
                bean.setDesc(cursor.getString(2));
                bean.setCreator(cursor.getString(3));
                bean.setPubDate(cursor.getString(4));
                bean.setUrl(cursor.getString(5));
                bean.setImageUrl(cursor.getString(6));
                bean.setCategory(cursor.getString(7));
                blog.add(bean);
            }
            showData(blog);
        }
        }
        // The fetch started by getData runs later and never reads this cursor, so closing it here
        // does not affect it.
        cursor.close();
        // Passes the tab title to SlidingActivity's setTvAppName.
        SlidingActivity.setTvAppName(tabtitle);
        FirebaseReport.showLog("BlogFragmentSlide onCreateview");
        return view;
    }

    /**
     * Starts one background fetch; its result lands in the nodelist and headernode fields, not in
     * the task's return value, which is always null.
     */
    private void getData() {
        class GetData extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A non-cancelable dialog covers the screen until onPostExecute dismisses it.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

                LayoutInflater li = getActivity().getLayoutInflater();
                View v = li.inflate(R.layout.crow_loader, null);
                ProgressBar progBar = (ProgressBar) v.findViewById(R.id.pbloader);
                if (progBar.getIndeterminateDrawable() != null) {
                    progBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"), PorterDuff.Mode.SRC_IN);
                }

                TextView tv = (TextView) v.findViewById(R.id.tvAlertMessage);
                tv.setTypeface(FontStyle.regularFont);

                tv.setText(R.string.loadingmsg);
                alertDialog.setCancelable(false);
                alertDialog.setView(v);
                alertDialog.create();
                pDialog = alertDialog.show();
                pDialog.show();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before either outcome, so the dialog never outlives the task.
                pDialog.dismiss();
                // A feed that could not be fetched or parsed leaves the cached posts and their
                // fetch time as they were, and the user is told.
                if (nodelist == null) {
                    Toast.makeText(context, R.string.noInternetMessage, Toast.LENGTH_LONG).show();
                    return;
                }
                // parseXml also updates the header text views, so it has to run here on the main
                // thread rather than in doInBackground.
                ArrayList<Blog> updateblog = parseXml();
                // Posts are stored under blogtitle, the key onCreateView's cursor query uses for
                // this tab.
                databaseHelper.addBlogPost(updateblog, blogtitle);
                showData(updateblog);
                // onCreateView compares this saved time against the limit on the next visit to
                // decide whether to fetch again.
                preferenceHelper.savePrefLong(blogtitle, Utils.convertTimeToLong());

            }

            @Override
            protected String doInBackground(Void... params) {
                try {

                    // This tab's own address, not the static url that the next tab overwrites.
                    URL url = new URL(blogurl);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Do not resolve external entities from the remote feed
                    try {
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception fe) {
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // The stream is closed in the finally block whether or not parsing succeeds.
                    InputStream stream = url.openStream();
                    Document doc;
                    try {
                        doc = db.parse(new InputSource(stream));
                    } finally {
                        stream.close();
                    }
                    // Merges adjacent text nodes so getNode can read an element's whole text from
                    // its first child.
                    doc.getDocumentElement().normalize();
                    // Matched by qualified name across the whole document; the factory is not
                    // namespace-aware by default, which also lets parseXml look up prefixed names
                    // such as "dc:creator".
                    nodelist = doc.getElementsByTagName("item");
                    headernode = doc.getElementsByTagName("channel");
                    CustomLogger.showLog("blogdata", "" + nodelist);

                } catch (Exception e) {
                }
                // Errors are swallowed here; onPostExecute tells failure from success by nodelist
                // alone.
                return null;
            }

        }
        new GetData().execute();
    }

    /**
     * A new adapter is set each time, so a fetched list fully replaces any cached list shown
     * earlier.
     */
    public void showData(ArrayList<Blog> blog) {
        adapter = new BlogPostAdapter(blog, context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each field has its own chain of sources, and an exception inside one field's block falls
     * through to the next source or an empty string. Returns only the posts collected so far if
     * title cleanup or the final assignment throws.
     */
    private ArrayList parseXml() {

        ArrayList<Blog> lstBlogPosts = new ArrayList();
        try {

            // Each channel element overwrites the header, so with several channels the last one
            // wins.
            for(int i = 0 ; i < headernode.getLength();i++){

                  org.w3c.dom.Node nNode =headernode.item(i);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    try {
                        // getNode throws when the tag or its text is absent, which selects the
                        // empty fallback.
                        head_title = getNode("title", eElement).trim();
                    } catch (Exception e) {
                        head_title = "";
                    }

                    try {
                        head_description = getNode("description", eElement).trim();
                    } catch (Exception e) {
                        head_description = "";
                    }
                    tvTitleTop.setText(head_title);
                    tvDescTop.setText(head_description);
                }
            }

            // Requires nodelist to be non-null; onPostExecute returns early otherwise.
            for (int i = 0; i < nodelist.getLength(); i++) {

                Blog blogPost = new Blog();
                org.w3c.dom.Node nNode = nodelist.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;
                    String title = "";
                    String imageurl = "";
                    String creater = "";
                    String category = "";

                    try {
                        title = getNode("title", eElement).trim();


                    } catch (Exception e) {


                        try {


                            // getElementsByTagName never returns null, so a missing meta element
                            // is caught only when item(0) is null and getNodeType throws.
                            if (eElement.getElementsByTagName("meta") != null) {

                                NodeList nodeLst = eElement.getElementsByTagName("meta");
                                org.w3c.dom.Node fstNode = nodeLst.item(0);

                                if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element fstElmnt = (Element) fstNode;
                                    title = fstElmnt.getAttribute("content");

                                }
                            }


                        } catch (Exception eer) {
                            title = "";
                        }


                    }

                    try {
                        // Strips HTML markup and entities and turns apostrophes into spaces; for
                        // example "Tom's &amp; Co" becomes "Tom s & Co".
                        title = Html.fromHtml(title).toString().replace("'", " ").trim();


                    } catch (Exception e) {

                        e.printStackTrace();
                        // A failure here ends the whole parse, dropping this item and every later
                        // one.
                        return lstBlogPosts;

                    }


                    String desc;
                    try {
                        // The description is converted from HTML to plain text, then newlines
                        // become spaces, code 160 becomes code 32, the other listed code is
                        // replaced, and the text is trimmed.
                        desc =     Html.fromHtml(getNode("description", eElement)).toString().replace((char) 65532, (char) 0).trim();
                        desc = desc.replace('\n', ' ');
                        desc = desc.replace((char) 160, (char) 32);
                        desc = desc.replace((char) 65532, (char) 32).trim();


                        // Only a trailing "Read More" triggers this, but the replace removes every
                        // occurrence; a second HTML pass then decodes what the first left encoded
                        // and clears apostrophes.
                        if (desc.endsWith("Read More")) {

                            desc = desc.replace("Read More", "").trim();
                            desc = Html.fromHtml(desc).toString().replace("'", " ").trim();

                        }

                    } catch (Exception e) {
                        desc="";
                    }


                    String url;
                    try {
                        // The link text is kept as is, neither trimmed nor decoded.
                        url = getNode("link", eElement);
                    } catch (Exception xe) {
                        url = "";
                    }


                    String date_str;
                    try {

                        // Cutting at the first "+" drops the zone offset; if pubDate is missing,
                        // the lowercase pubdate tag is tried, then an empty string.
                        date_str = getNode("pubDate", eElement);
                        if (date_str.indexOf("+") != -1) {
                            date_str = date_str.substring(0, date_str.indexOf("+"));
                        }
                    } catch (Exception e) {
                        try {
                            date_str = getNode("pubdate", eElement);
                            if (date_str.indexOf("+") != -1) {
                                date_str = date_str.substring(0, date_str.indexOf("+"));
                            }
                        } catch (Exception xe) {
                            date_str = "";
                        }
                    }


                    try {

                        // The trailing space matches what is left once the offset is cut at "+":
                        // "Tue, 03 Jun 2008 11:05:30 +0000" becomes "Tue, 03 Jun 2008 11:05:30 "
                        // and is shown as "Jun 03, 2008 ".
                        // Feeds write English day and month names whatever the device language.
                        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss ", Locale.ENGLISH);

                        // Throws on any value that does not match, including an empty string,
                        // which selects the fallback below.
                        Date newDate = format.parse(date_str);
                        // The output month name follows the device's default locale.
                        format = new SimpleDateFormat("MMM dd, yyyy ");


                        date_str = format.format(newDate);


                    } catch (Exception e) {
                        try {

                            // After a failed parse, any value containing "T" is cut at its first
                            // "T", so "2008-06-03T11:05:30Z" becomes "2008-06-03"; values without
                            // one are kept unchanged.
                            if (!date_str.equals("")) {
                                if (date_str.indexOf("T") != -1) {
                                    date_str = date_str.substring(0, date_str.indexOf("T"));

                                }

                            }

                        } catch (Exception xe) {}


                    }
                    try {
                        // dc:creator is tried first and author second; getNode throws when a tag
                        // is missing, which moves on to the next source or leaves the name empty.
                        if (getNode("dc:creator", eElement) != null) {

                            creater = getNode("dc:creator", eElement);

                            creater = Html.fromHtml(creater).toString().replace("'", " ").trim();


                        }

                    } catch (Exception e) {
                        try {
                            if (getNode("author", eElement) != null) {
                                creater = getNode("author", eElement);
                                creater = Html.fromHtml(creater).toString().replace("'", " ").trim();


                            }
                        } catch (Exception xe) {
                            creater = "";
                        }
                    }
                    try {

                        // Image sources in order: media:content, enclosure, media:thumbnail, each
                        // giving the url attribute of its first match; a missing element makes
                        // getNodeType throw on a null item and moves to the next source.
                        if (eElement.getElementsByTagName("media:content") != null) {

                            NodeList nodeLst = eElement.getElementsByTagName("media:content");
                            org.w3c.dom.Node fstNode = nodeLst.item(0);

                            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element fstElmnt = (Element) fstNode;
                                imageurl = fstElmnt.getAttribute("url");
                            }
                        }

                    } catch (Exception e) {

                        try {
                            NodeList nodeLst = eElement.getElementsByTagName("enclosure");
                            org.w3c.dom.Node fstNode = nodeLst.item(0);

                            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element fstElmnt = (Element) fstNode;
                                imageurl = fstElmnt.getAttribute("url");
                            }
                        } catch (Exception ee) {

                            try {
                                NodeList nodeLst = eElement.getElementsByTagName("media:thumbnail");
                                org.w3c.dom.Node fstNode = nodeLst.item(0);

                                if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element fstElmnt = (Element) fstNode;
                                    imageurl = fstElmnt.getAttribute("url");
                                }
                            } catch (Exception eee) {
                                imageurl = "";
                            }
                        }
                    }

                    try {
                        // A missing category leaves it empty; the exception is ignored.
                        if (getNode("category", eElement) != null) {

                            category = getNode("category", eElement);

                            category = Html.fromHtml(category).toString().replace("'", " ").trim();


                        }
                    } catch (Exception e) {


                    }
                    try {
                        // This second decode pass runs on every category, including an empty or
                        // already decoded one.
                        category = Html.fromHtml(category).toString().replace("'", " ").trim();

                        blogPost.setName(title);
                        blogPost.setImageUrl(imageurl);
                        blogPost.setCreator(creater);
                        blogPost.setPubDate(date_str);
                        blogPost.setDesc(desc);
                        blogPost.setUrl(url);
                        blogPost.setCategory(category);
                        // Every element item that gets this far is added, even when all its fields
                        // are empty.
                        lstBlogPosts.add(blogPost);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return lstBlogPosts;

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lstBlogPosts;
    }

    /**
     * Returns the value of the first child of the first sTag element anywhere under eElement.
     * Throws when the tag is missing or has no children, and callers rely on that to choose
     * fallbacks. Returns null when that first child is an element, which the callers' trim then
     * turns into an exception.
     */
    private static String getNode(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
        org.w3c.dom.Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Hides the sort, display type, search and banner entries of the menu built elsewhere
        // while this tab is shown.
        MenuItem item_sort = menu.findItem(R.id.sortMenu);      // Menu item Sort
        MenuItem item_displaytype = menu.findItem(R.id.displaytypeMenu);    // MenuItem Displaytype

        MenuItem item_search = menu.findItem(R.id.SearchMenu);
        MenuItem item_banner = menu.findItem(R.id.BannerSearchMenu);

        item_banner.setVisible(false);
        item_displaytype.setVisible(false);
        item_sort.setVisible(false);
        item_search.setVisible(false);


    }
}
