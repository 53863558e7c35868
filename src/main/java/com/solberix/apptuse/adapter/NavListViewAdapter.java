/*
 * Supplies the rows of the navigation drawer list from a list of Appcontent menu entries and
 * handles taps on them. getView reuses a Holder kept in the row's tag and shows either an
 * icon-font glyph decoded from a hex code or an image icon. It colours each row from stored
 * preferences and highlights the row whose index equals SlidingActivity.Itemcounter. Module types
 * and click data come from StaticConstant.lsNav at the same index, so that list must line up with
 * the adapter's list. A tap on another row either runs a direct action or makes that row current
 * and reloads the menu.
 */
package com.solberix.apptuse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.LocationProviderHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.rallelio.sdk.ButtonContext;
import com.rallelio.sdk.context.Location;

import java.util.List;

public class NavListViewAdapter extends BaseAdapter {

    ButtonContext btncontext = null;
    /**
     * This field is reassigned on each getView call to the holder of the row being bound. The
     * click listener does not read it, so later calls leave earlier rows' listeners unaffected.
     */
    Holder holder;
    Location location;
    Context context;
    List<Appcontent> cursorData;
    private LayoutInflater inflater;
    private int currentPosition;
    private PreferenceHelper preference;

    public NavListViewAdapter(Context context, List<Appcontent> menuList, int currentPosition) {
        super();
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Source of the sidebar colour strings used for every row.
        preference = new PreferenceHelper(context);
        cursorData = menuList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        int count = 0;
        if (cursorData == null) {
            count = 0;
        } else
            count = cursorData.size();
        CustomLogger.showLog("india", "inside navlistadapter count :" + count);
        return count;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Appcontent menu = cursorData.get(position);

        // The module type comes from StaticConstant.lsNav, not from cursorData, at the same
        // position. If lsNav is shorter, this line throws IndexOutOfBoundsException.
        final String modevalue = StaticConstant.lsNav.get(position).getModuleType();
        CustomLogger.showLog("Category", "inside getview() position : " + position + " : " + view);
        // Views are inflated and looked up only for a new row; a recycled row keeps its Holder in
        // the tag.
        if (view == null) {

            view = inflater.inflate(R.layout.crow_list_nav_single, parent, false);
            holder = new Holder();
            holder.rlayoutnav = (RelativeLayout) view.findViewById(R.id.rlayoutnav);
            holder.tvMenuName = (TextView) view.findViewById(R.id.tvItemName);
            holder.tvMenuName.setTypeface(FontStyle.lightFont);
            holder.ivMenuLogo = (TextView) view.findViewById(R.id.ivLogoNav);
            holder.ivMenuLogo2 = (ImageView) view.findViewById(R.id.ivLogoNav2);
            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();

        }
        // This is set on every call, so recycled rows also get the icon font.
        holder.ivMenuLogo.setTypeface(FontStyle.faFont);

        try {

            // Types containing "usebutton" show an image icon instead of the glyph. Only those also
            // containing "uber" get a drawable; the others show none.
            if (modevalue.contains("usebutton")) {

                // The glyph is hidden with INVISIBLE, so its space is kept and the image icon
                // takes its place.
                holder.ivMenuLogo.setVisibility(View.INVISIBLE);
                holder.ivMenuLogo2.setVisibility(View.VISIBLE);
                if (modevalue.contains("uber")) {
                    holder.ivMenuLogo2.setImageResource(R.drawable.ic_uber);
                } else {
                    holder.ivMenuLogo2.setImageDrawable(null);
                }
            } else {
                // The icon is given as a hex code point of the icon font
                String imageLogo = menu.getTabIconUnicode();
                // The "#" prefix makes Integer.decode read the rest as hexadecimal, so "f015"
                // becomes 0xF015 (61461) and is then cast to one char. An empty or non-hex code,
                // or a null one read as "#null", throws here before the emptiness check below, and
                // the catch then hides both icons.
                String cc = "#" + imageLogo;
                int c = Integer.decode(cc);
                String s = Character.toString((char) c);
                System.out.println(s);
                holder.ivMenuLogo.setVisibility(View.VISIBLE);
                holder.ivMenuLogo2.setVisibility(View.INVISIBLE);

                if (!(TextUtils.isEmpty(imageLogo))) {

                    CustomLogger.showLog("leo", "image logo : " + c);

                    holder.ivMenuLogo.setText(s);
                } else {
                    holder.ivMenuLogo.setVisibility(View.INVISIBLE);

                }
            }
        } catch (Exception ex) {
            // Any failure in the icon step leaves the row without an icon, but the title and
            // colours below are still bound.
            holder.ivMenuLogo2.setVisibility(View.INVISIBLE);
            holder.ivMenuLogo.setVisibility(View.INVISIBLE);
            CustomLogger.showLog("Leo", " exception : " + ex.getMessage() + "\n position : " + position);
        }




        // Only "&amp;" is decoded; other entities are shown as they are.
        String menuName = menu.getTabTitle().replaceAll("&amp;", "&");
        holder.tvMenuName.setText(menuName);
        CustomLogger.showLog("india","menu name : "+menuName);
        // Both branches set the background, glyph colour, title colour and font, so a recycled row
        // never keeps the highlight from its previous position. Color.parseColor throws if a
        // stored preference is not a colour string.
        if (SlidingActivity.Itemcounter == position) {
            holder.rlayoutnav.setBackgroundColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbSelect)));
            holder.ivMenuLogo.setTextColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbSelectText)));
            holder.tvMenuName.setTextColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbSelectText)));
            holder.tvMenuName.setTypeface(FontStyle.regularFont);
        } else {
            holder.rlayoutnav.setBackgroundColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbBg)));
            holder.ivMenuLogo.setTextColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbText)));
            holder.tvMenuName.setTextColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbText)));
            holder.tvMenuName.setTypeface(FontStyle.lightFont);
        }
        // A new listener is set on each bind, and it captures this call's position, menu and
        // modevalue.
        holder.rlayoutnav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CustomLogger.showLog("mike", menu.getTabTitle() + " " + position + " current position " + SlidingActivity.Itemcounter);
                // Tapping the row that is already current dispatches nothing; it only closes the
                // drawer below.
                if (SlidingActivity.Itemcounter != position) {
                    CustomLogger.showLog("mike", menu.getTabTitle() + " " + position + " current position " + SlidingActivity.Itemcounter);
                    if (SlidingActivity.Itemcounter != position) {

                        // The direct-action cases leave Itemcounter unchanged, so the highlighted
                        // page stays as it was. Analytics events are skipped while
                        // StaticConstant.isDemo is set.
                        switch (modevalue) {

                            case "call":
                                if (!StaticConstant.isDemo)
                                    UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "call-" + StaticConstant.lsNav.get(position).getData().getPhone_number());

                                DataContent dataCall = StaticConstant.lsNav.get(position).getData();
                                SlidingActivity.dialCall(dataCall.getPhone_number());
                                break;

                            case "message":
                                if (!StaticConstant.isDemo)
                                    UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "message-" + StaticConstant.lsNav.get(position).getData().getPhone_number());

                                DataContent datasms = StaticConstant.lsNav.get(position).getData();
                                SlidingActivity.sendSMS(datasms.getPhone_number());
                                break;
                            case "email":
                                if (!StaticConstant.isDemo){
                                    UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "email-" + StaticConstant.lsNav.get(position).getData().getEmail());
                                }
                                // Email and link taps also record a page view with the page title
                                // and the address used.
                                CTHelper.eventPageView(StaticConstant.lsNav.get(position).getPage_title(),StaticConstant.lsNav.get(position).getData().getEmail());

                                DataContent dataemail = StaticConstant.lsNav.get(position).getData();
                                SlidingActivity.sendEmail(dataemail.getEmail());
                                break;
                            case "externallink":
                                if (!StaticConstant.isDemo){
                                    UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "externallink-" + StaticConstant.lsNav.get(position).getData().getUrl());
                                }
                                CTHelper.eventPageView(StaticConstant.lsNav.get(position).getPage_title(),StaticConstant.lsNav.get(position).getData().getUrl());
                                DataContent datalink = StaticConstant.lsNav.get(position).getData();
                                SlidingActivity.openBrowser(datalink.getUrl());
                                break;
                            case "share":
                                if (!StaticConstant.isDemo)
                                    UIApplication.gAnalytics.sendGenericEvent("sidebar ", "click", "share");
                                SlidingActivity.share();
                                break;
                            case "rate":
                                if (!StaticConstant.isDemo)
                                    UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "rate");
                                SlidingActivity.launchMarket();
                                break;

									case "usebutton-uber":

											// A longitude of zero in StaticConstant.Location is
											// taken to mean that no position is known yet.
											if (StaticConstant.Location.longitude == 0) {

													LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
													// With GPS off, a new SlidingActivity instance shows
													// the location dialog, and no location request is
													// made.
													if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

															SlidingActivity sa = new SlidingActivity();
															sa.createLocationDialog(context);

													} else {

															Toast.makeText(context, context.getString(R.string.loadingmsg), Toast.LENGTH_LONG).show();
															try {
																	// Requests a single location fix. The callback only
																	// logs the coordinates; uberbuttonAction reads the
																	// user position from StaticConstant.Location
																	// instead.
																	LocationProviderHelper.requestSingleUpdate(context,
																					new LocationProviderHelper.LocationCallback() {
																							@Override
																							public void onNewLocationAvailable(final LocationProviderHelper.GPSCoordinates location) {
																									float latitude = location.latitude;
																									float longitude = location.longitude;
																									Log.d("Location", "my location is " + location.toString() + latitude + "  " + longitude);
																									uberbuttonAction(position);

																							}
																					});
															} catch (Exception e) {

																	// If starting the request fails, the error is logged
																	// and nothing is launched.
																	Log.d("Location", "my location is " + e.toString());
															}
													}

											} else {
													Toast.makeText(context, context.getString(R.string.loadingmsg), Toast.LENGTH_SHORT).show();
													uberbuttonAction(position);
											}
											break;

									default:
                                // Any other module type is treated as a page: it becomes the
                                // current item, and the menu reloads to show it.
                                SlidingActivity.Itemcounter = position;
                                SlidingActivity.loadMenu();
                                break;
                        }
                    }
                }
                // This runs for every tap, including taps on the current row and the direct-action
                // cases.
                SlidingActivity.CloseDrawer();

            }
        });

        return view;
    }

    /**
     * Builds a ButtonContext with the user position from StaticConstant.Location and the subject
     * location from this entry's data, then hands it to SlidingActivity.launchButtonApp.
     */
    private void uberbuttonAction(int position) {
        Location locationUser = new com.rallelio.sdk.context.Location(StaticConstant.Location.latitude, StaticConstant.Location.longitude);
        DataContent dataUber = StaticConstant.lsNav.get(position).getData();
        String location_name = dataUber.getLocation_name();
        Location locationSubject;
        // Missing or empty coordinates stay 0. A present value is parsed, so "12.5" gives 12.5,
        // and a non-numeric value throws NumberFormatException.
        double subLat = 0, subLong = 0;
        if (dataUber.getLatitude() != null && !dataUber.getLatitude().isEmpty()) {
            subLat = Double.parseDouble(dataUber.getLatitude());
        }
        if (dataUber.getLongitude() != null && !dataUber.getLongitude().isEmpty()) {
            subLong = Double.parseDouble(dataUber.getLongitude());
        }
        locationSubject = new com.rallelio.sdk.context.Location(location_name, subLat, subLong);
        SlidingActivity.launchButtonApp("YOUR_BUTTON_ID", ButtonContext.withSubjectLocation(locationSubject).setUserLocation(locationUser));
    }

    @Override
    public Object getItem(int position) {
        return cursorData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order stays the
        // same.
        return position;
    }


    /**
     * Holds the child views of one row and is kept in the row's tag. ivMenuLogo is a TextView that
     * shows the font glyph, and ivMenuLogo2 shows the image icon.
     */
    private class Holder {
        RelativeLayout rlayoutnav;
        TextView tvMenuName;
        TextView ivMenuLogo;
        ImageView ivMenuLogo2;
    }

}
