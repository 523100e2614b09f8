/*
 * Uploads a new avatar for an existing member, then the member record. With a bitmap set, the file
 * in avatarDir named by filename is Base64-encoded and posted to UploadPhoto with memberId and
 * clientKey. On ret 0, deleteFile is called for the old avatar's file, the server name becomes the
 * avatar, the captured file is renamed to it, and uploadFamily runs. With no bitmap, uploadFamily
 * runs at once. Errors go to sendResultMessage.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.util.Base64;
import android.util.Log;

import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;

import com.garberia.util.helper.AppPrefs;
import com.garberia.util.helper2.BreatheConfig;
import com.garberia.util.helper2.FileUtil;
import com.garberia.util.net.StreamUtil;
import com.garberia.util.net.WebServiceClient;

final class UpdateUserPhotoUploadTask implements Runnable {

	final UpdateUserActivity activity;
	
	UpdateUserPhotoUploadTask(UpdateUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (activity.bitmap != null) {
				FileInputStream fis = new FileInputStream(BreatheConfig.avatarDir + "/"
						+ activity.filename);
				byte[] bytes = Base64.encode(StreamUtil.readStreamBytes(fis), Base64.DEFAULT);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("memberId", AppPrefs.getMemberId(activity.context));
				map.put("clientKey", AppPrefs.getClientKey(activity.context));
				map.put("photoStream", new String(bytes));
				String response = WebServiceClient.callWebService("UploadPhoto",map);
				if (response != null) {
					JSONObject json = new JSONObject(response);
					int ret = json.getInt("ret");
					if (ret == 0) {
						JSONObject data = json.getJSONObject("data");
						// remember the previous avatar so its local copy can be deleted
						activity.lastInput = activity.family.getAvatar();
						Log.e("\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7", String.valueOf(activity.lastInput));
						Log.e("\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7", data.getString("name"));
						activity.family.setAvatar(data.getString("name"));
						if (activity.lastInput != null && !activity.lastInput.equals("")) {
							String[] avatarNameArray = activity.lastInput.split("/");
							// Only the last path segment is passed on: for an old avatar of
							// a/b/c.jpg, deleteFile receives c.jpg. A null or empty old avatar
							// skips this step.
							BreatheConfig.deleteFile(avatarNameArray[avatarNameArray.length - 1]);
						}
						FileUtil.renameFile(BreatheConfig.avatarDir, activity.filename,
								activity.family.getAvatar());
						activity.uploadFamily();
						return;
					}
					int errCode = json.getInt("err_code");
					String msg = json.getString("msg");
					activity.sendResultMessage(errCode, msg);
					return;
				}
				// A null response and any exception thrown in the task both report 1111110 with
				// empty text.
				activity.sendResultMessage(1111110, "");
				return;
			}
			activity.uploadFamily();
		} catch (Exception e) {
			activity.sendResultMessage(1111110, "");
		}
	}
}
