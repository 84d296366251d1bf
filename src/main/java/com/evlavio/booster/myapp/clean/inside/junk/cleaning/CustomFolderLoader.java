/*
 * Reads the custom folder list saved as a JSON array in SharedPreferences and turns each array
 * object into a JunkGroupInfo with its path, description, scope flags and optional list of file
 * suffixes.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.inside.junk.bean.JunkGroupInfo;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class CustomFolderLoader {

    /**
     * Returns a raw list of JunkGroupInfo, which is empty when nothing is stored, when the stored
     * value is "[]" or when the first element fails to parse.
     */
    public static ArrayList loadCustomFolders(Context context) {
        ArrayList groupInfos = new ArrayList<>();
        SharedPreferences pre = null;
        // The preferences come from the application for an Activity and from a named preference
        // file for a Service.
        if (context instanceof  Activity) {
            pre = ((CleanerApplication)((Activity) context).getApplication()).getPreferences();
        } else if (context instanceof Service) {
            pre = context.getSharedPreferences("com.cougarmobi.preferences", Context.MODE_PRIVATE);
        }
        String customfolders = pre.getString("jsonCustomfolders", "[]");
        // "[]" is also the default for a missing key, so both cases skip parsing.
        if (!customfolders.equals("[]")) {
            try {
                JSONArray jsonArray = new JSONArray(customfolders);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JunkGroupInfo groupInfo = new JunkGroupInfo();
                    groupInfo.description = jsonArray.getJSONObject(i).optString("desc");
                    groupInfo.path = jsonArray.getJSONObject(i).optString("path");
                    groupInfo.isDir = jsonArray.getJSONObject(i).optBoolean("isDir");
                    groupInfo.allFileTypes = jsonArray.getJSONObject(i).optBoolean("isAllFiletypes");
                    groupInfo.customTypes = jsonArray.getJSONObject(i).optBoolean("isCustomtypes");
                    groupInfo.filesOnly = jsonArray.getJSONObject(i).optBoolean("isFilesonly");
                    groupInfo.filesAndSubs = jsonArray.getJSONObject(i).optBoolean("isFilesAndSubs");
                    groupInfo.filesAndSubsAll = jsonArray.getJSONObject(i).optBoolean("isFilesAndSubsAll");
                    // opt returns null when the key is absent, so such entries keep their default
                    // fileTypes; blank suffixes are dropped, e.g. ["jpg","","tmp"] gives [jpg,
                    // tmp].
                    if (jsonArray.getJSONObject(i).opt("typeslist") != null) {
                        JSONArray typeslist = (JSONArray) jsonArray.getJSONObject(i).get("typeslist");
                        ArrayList<String> checkedSuffixs = new ArrayList<>();
                        for (int j = 0; j < typeslist.length(); j++) {
                            if (!TextUtils.isEmpty(typeslist.optString(j))) {
                                checkedSuffixs.add(typeslist.optString(j));
                            }
                        }
                        groupInfo.fileTypes = checkedSuffixs;
                    }
                    groupInfos.add(groupInfo);
                }
            } catch (Exception e) {
                // A bad element ends the loop but keeps the entries already added, so if element 2
                // is not an object, elements 0 and 1 are returned.
                e.printStackTrace();
            }
        }
        return groupInfos;
    }


}
