/*
 * Runs one two-way sync of blood pressure records. It reads local rows from BpRecordStore and
 * wraps them in JSON with the last stored server timestamp. It sends them through the Sync web
 * method, then saves the records the server returns and stores new timestamps. Progress is kept in
 * the "garberia" shared preferences under "time", the server time, which is "0" before the first
 * success, and "local_time". A null reply, a nonzero err_code or an exception ends with message 99
 * to the handler; a successful run sends no message here.
 */
package com.garberia.util.sync;

import android.content.Context;
import android.os.Handler;

import com.garberia.util.config.Config;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper.DateUtil;
import com.garberia.util.dialog.MessageSender;
import com.garberia.util.net.WebServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class SyncTask implements Runnable {
	final Config config;
	final Context context;
	final int familyChange;
	final Handler handler;
	final BpSyncService owner;
	
	SyncTask(BpSyncService owner, Config config, Context context, int familyChange, Handler handler) {
		this.owner = owner;
		this.config = config;
		this.context = context;
		this.familyChange = familyChange;
		this.handler = handler;
	}
	
	public final void run() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("clientKey", config.getClientKey());
		param.put("memberId", String.valueOf(config.getMemberId()));
		
		// 服务器返回的同步时间
		String timestamp;
		// 取本地血压记录，转成json字符串
		String recordsString;
		{
			List<String[]> records;
			{
				// The store is built with the context before its static methods are used, here and
				// again before saving.
				new BpRecordStore(context);
				// The fixed early cutoff is passed instead of the stored sync time.
				records = BpRecordStore.queryRecordsSince("1980-01-01 00:00:00");
			}
			System.out.println("..bps2String..." + records.size());
			JSONArray jArray = new JSONArray();
			{
				// Rows are read by position: index 1 bp_id, 2 family_id, 3 sbp, 4 dbp, 5 hr, 6
				// created_date, 7 record_date, 8 updated_date, 9 is_deleted, and index 0 is not
				// sent. Integer.valueOf throws NumberFormatException on non-numeric text, and this
				// part is outside the try below.
				for (String[] record : records) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("bp_id", record[1]);
					map.put("family_id", Integer.valueOf(record[2]));
					map.put("sbp", Integer.valueOf(record[3]));
					map.put("dbp", Integer.valueOf(record[4]));
					map.put("hr", Integer.valueOf(record[5]));
					map.put("created_date", record[6]);
					map.put("record_date", record[7]);
					map.put("updated_date", record[8]);
					// A stored 0 becomes false and any other number true; for example "1" gives
					// true.
					map.put("is_deleted", (Integer.valueOf(record[9]) == 0 ? false : true));
					jArray.put(new JSONObject(map));
				}
			}
			{
				Map<String, Object> result = new HashMap<String, Object>();
				// The last server timestamp is sent back, or "0" when no sync has succeeded yet.
				result.put("timestamp", context.getSharedPreferences("garberia", Context.MODE_PRIVATE).getString("time", "0"));
				result.put("bp", jArray);
				recordsString = new JSONObject(result).toString();
			}
		}
		param.put("data", recordsString);
		// 调用web服务，返回血压数据。
		String json = WebServiceClient.callWebService("Sync", param);
		List<RecordBP> records = new ArrayList<RecordBP>();
		JSONObject jsonObject, dataObject, bpObject;
		try {
			
			if (json != null) {
				jsonObject = new JSONObject(json);
				// getInt throws if err_code is missing or not a number, and the catch below turns
				// that into message 99.
				int errCode = jsonObject.getInt("err_code");
				// A nonzero err_code saves nothing, keeps the stored times and is reported with code
				// 99 like a null response.
				if (errCode == 0) {
					dataObject = jsonObject.getJSONObject("data");
					JSONArray jsonArray = dataObject.getJSONArray("bp");
					// 同步时间，服务器时间
					timestamp = dataObject.getString("timestamp");
					System.err.println("...........血压数据同步条数." + jsonArray.length());
					for (int i = 0, len = jsonArray.length(); i < len; i++) {
						RecordBP record = new RecordBP();
						bpObject = jsonArray.getJSONObject(i);
						record.setBPID(bpObject.getString("bp_id"));
						record.setFamilyId(bpObject.getInt("family_id"));
						record.setSbp(bpObject.getInt("sbp"));
						record.setDbp(bpObject.getInt("dbp"));
						record.setHr(bpObject.getInt("hr"));
						// Every returned record gets the same top-level server timestamp, not a
						// value of its own.
						record.setTimestamp(timestamp);
						// true is stored as 1 and false as 0, the reverse of the conversion used
						// when sending.
						record.setIsDeleted(bpObject.getBoolean("is_deleted") ? 1 : 0);
						record.setRecordDate(DateUtil.parseDate(bpObject.getString("record_date")));
						record.setCreatedDate(DateUtil.parseDate(bpObject.getString("created_date")));
						record.setUpdatedDate(DateUtil.parseDate(bpObject.getString("updated_date")));
						records.add(record);
					}
					// Saving is skipped for an empty list, but the timestamps are still written.
					// They are written only after the save, so if saving throws, the old "time" is
					// kept and the next run sends it again.
					if (records.size() > 0) {
						// 存到数据库
						new BpRecordStore(context);
						BpRecordStore.saveOrUpdateAll(records);
					}
					// 同步时间写入偏好设置
					context.getSharedPreferences("garberia",
							Context.MODE_PRIVATE).edit().putString("time", timestamp).commit();
					// 本地更新时间写入偏好设置
					context.getSharedPreferences("garberia",
							Context.MODE_PRIVATE).edit().putString("local_time", DateUtil.now()).commit();
					System.err.println("成功同步...........血压数据.");
					
					// changeFamily runs only when familyChange is 0 and only after a successful
					// sync.
					if (familyChange == 0) {
						config.changeFamily();
					}
				} else {
					MessageSender.sendMessage(99, handler, null);
				}
			} else {
				MessageSender.sendMessage(99, handler, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If parsing fails partway through, the records parsed so far are dropped unsaved.
			MessageSender.sendMessage(99, handler, null);
		}
		
	}
}
