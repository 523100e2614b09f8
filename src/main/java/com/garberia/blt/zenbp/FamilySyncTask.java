/*
 * Loads the current member's families from the GetFamiliesByMemberId web service on a worker
 * thread started by MainActivity.startFamilySync. Each JSON entry becomes a Family, and its avatar
 * is downloaded if no local copy exists. The list then replaces the whole local family table and
 * the shared config. The task never touches views: it reports to MainActivity's handler with
 * message 20 on success or 21 on any failure. SyncResultHandler turns 20 into the next sync step
 * and 21 into a retry.
 */
package com.garberia.blt.zenbp;

import android.util.Log;

import com.garberia.util.dao.FamilyDb;
import com.garberia.util.entity.Family;
import com.garberia.util.dialog.MessageSender;
import com.garberia.util.helper.DateUtil;
import com.garberia.util.net.WebServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FamilySyncTask implements Runnable {

    final MainActivity mainActivity;


    FamilySyncTask(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void run() {
        try {
            // Both parameters come from the shared config, which LoadPage fills from saved
            // settings at startup.
            HashMap properties = new HashMap();
            properties.put("clientKey", mainActivity.config.getClientKey());
            properties.put("memberId", mainActivity.config.getMemberId());
            String webResponse = WebServiceClient.callWebService("GetFamiliesByMemberId", properties);
            // A null reply is handled like a server error and reported as 21.
            if (webResponse != null) {
                List families = new ArrayList();
                JSONObject root = new JSONObject(webResponse);
                // Only err_code 0 counts as success; any other code reports 21 and leaves the
                // stored families as they were.
                if (root.getInt("err_code") == 0) {
                    JSONArray jsonFamilies = root.getJSONObject("data").getJSONArray("families");
                    for (int i = 0; i < jsonFamilies.length(); i++) {
                        Family family = new Family();
                        JSONObject jsonFamily = jsonFamilies.getJSONObject(i);
                        family.setAvatar(jsonFamily.getString("avatar"));
                        family.setName(jsonFamily.getString("name"));
                        family.setFamilyId(jsonFamily.getInt("id"));
                        // The member id comes from config rather than the JSON, so every saved row
                        // belongs to the signed-in member.
                        family.setMemberId(mainActivity.config.getMemberId());
                        family.setGender(jsonFamily.getInt("gender"));
                        family.setBirthday(jsonFamily.getString("birthday"));
                        family.setWeight((float) jsonFamily.getDouble("weight"));
                        family.setHeight(jsonFamily.getInt("height"));
                        // Both timestamps are set to now because the rows are rebuilt from scratch
                        // on each sync.
                        family.setCreatedDate(DateUtil.now());
                        family.setUpdatedDate(DateUtil.now());
                        // An empty avatar string means no avatar; the download runs synchronously
                        // on this thread and skips files already cached.
                        if (!"".equals(jsonFamily.getString("avatar"))) {
                            mainActivity.downloadAvatarIfMissing(jsonFamily.getString("avatar"));
                        }
                        families.add(family);
                    }
                    // The table is cleared before saving, so families removed on the server also
                    // vanish locally; an exception between the delete and the save reaches the
                    // catch below and is reported as 21.
                    FamilyDb familyDb = new FamilyDb(mainActivity.context);
                    familyDb.deleteAll();
                    FamilyDb.saveOrUpdateAll(families);
                    mainActivity.config.setFamily(families);
                    mainActivity.config.changeFamily();
                    Log.e("MUK", "\u540c\u951f\u65a4\u62f7\u951f\u7f34\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5ead\u951f\u65a4\u62f7\u5458\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
                    // Sent only after the database and config hold the new list, so the handler's
                    // next step sees fresh data.
                    MessageSender.sendMessage(20, mainActivity.handler, null);
                } else {
                    MessageSender.sendMessage(21, mainActivity.handler, null);
                }
            } else {
                MessageSender.sendMessage(21, mainActivity.handler, null);
            }
        } catch (Exception e) {
            MessageSender.sendMessage(21, mainActivity.handler, null);
        }
    }
}
