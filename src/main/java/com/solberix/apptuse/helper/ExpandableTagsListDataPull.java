package com.solberix.apptuse.helper;

import android.content.Context;
import android.database.Cursor;

import com.solberix.apptuse.databases.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableTagsListDataPull {
    /**
     * Builds a map from each non-blank tag type to the non-blank tags of that type in the given
     * category (in every category when it is null). A type whose cursor returns no rows gets no
     * entry. HashMap iteration does not follow cursor order.
     */
    public static HashMap<String, List<String>> getData(Context context,String categoryId) {
        HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        //Get All tag types
        Cursor cursorTagTypes = databaseHelper.getTagTypes();
        ArrayList<String> tagTypesList = new ArrayList<String>();
        if (cursorTagTypes.getCount() != 0) {
            while (cursorTagTypes.moveToNext()) {
                // Names that are blank or only whitespace are skipped, both for types here and for
                // tags below.
                if (!cursorTagTypes.getString(0).trim().isEmpty()) {
                    CustomLogger.showLog("cursorTagTypes", ""+cursorTagTypes.getString(0));
                    tagTypesList.add(cursorTagTypes.getString(0));
                    //Get all Tags of given tag type
                    Cursor cursorTagList = databaseHelper.getTagsList(categoryId == null ? "" : categoryId, cursorTagTypes.getString(0));
                    ArrayList<String> tagsList = new ArrayList<String>();
                    if (cursorTagList.getCount() != 0) {
                        while (cursorTagList.moveToNext()) {
                            if (!cursorTagList.getString(0).trim().isEmpty()) {
                                CustomLogger.showLog("cursorTagList", ""+cursorTagList.getString(0));
                                tagsList.add(cursorTagList.getString(0));
                            }
                        }
                        // A type whose tags were all blank still gets an entry, with an empty
                        // list.
                        expandableListDetail.put(cursorTagTypes.getString(0), tagsList);
                    }
                    cursorTagList.close();
                }
            }
        }
        cursorTagTypes.close();
        return expandableListDetail;
    }
}
