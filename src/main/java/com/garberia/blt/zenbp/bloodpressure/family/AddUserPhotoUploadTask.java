/*
 * Uploads the chosen avatar, then the member record. When headBmp is set, the image named by
 * headpic is read from avatarDir and Base64-encoded. It is sent to the UploadPhoto web service
 * along with memberId and clientKey. On ret 0, the name the server returns becomes the family
 * avatar, the local file is renamed to it, and uploadFamily follows. With no bitmap, uploadFamily
 * runs directly. Failures go back through sendHandlerMessage.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.util.Base64;

import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;

import com.garberia.util.helper.AppPrefs;
import com.garberia.util.helper2.BreatheConfig;
import com.garberia.util.helper2.FileUtil;
import com.garberia.util.net.StreamUtil;
import com.garberia.util.net.WebServiceClient;

final class AddUserPhotoUploadTask implements Runnable {
    final AddUserActivity activity;

    AddUserPhotoUploadTask(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (activity.headBmp != null) {
                // Flag 0 is Base64.DEFAULT. The file name comes from headpic, which the camera
                // and gallery listeners set.
                byte[] bytes = Base64.encode(StreamUtil.readStreamBytes(new FileInputStream(BreatheConfig.avatarDir + "/" + activity.headpic)), Base64.DEFAULT);
                HashMap hashMap = new HashMap();
                hashMap.put("memberId", AppPrefs.getMemberId(activity.context));
                hashMap.put("clientKey", AppPrefs.getClientKey(activity.context));
                hashMap.put("photoStream", new String(bytes));
                String response = WebServiceClient.callWebService("UploadPhoto", hashMap);
                if (response != null) {
                    JSONObject json = new JSONObject(response);
                    int ret = json.getInt("ret");
                    if (ret == 0) {
                        JSONObject data = json.getJSONObject("data");
                        activity.family.setAvatar(data.getString("name"));
                        // Renaming gives the local copy the server's name, the same value just
                        // stored as the family avatar.
                        FileUtil.renameFile(BreatheConfig.avatarDir, activity.headpic, activity.family.getAvatar());
                        AddUserActivity.uploadFamily(activity);
                        return;
                    }
                    // On a nonzero ret, the server's err_code and msg are forwarded as the message
                    // code and text.
                    int errCode = json.getInt("err_code");
                    String msg = json.getString("msg");
                    activity.sendHandlerMessage(errCode, msg);
                    return;
                }
                // A null response and any exception thrown in the task both report code 1111110
                // with an empty message.
                activity.sendHandlerMessage(1111110, "");
                return;
            }
            AddUserActivity.uploadFamily(activity);
        } catch (Exception e) {
            activity.sendHandlerMessage(1111110, "");
        }
    }
}
