/*
 * Extends AppPrefs, so its identity helpers can also be reached through AppSettings, and keeps
 * more keys in the same "garberia" file. Each getter supplies its own default when its key is
 * absent, and some setters return the commit result while others drop it. Several getters, such as
 * breathe ratio, trim time and TSRM time, have no setter here and return their defaults unless
 * another writer stores the key.
 */
package com.garberia.util.helper;

import android.content.Context;

public final class AppSettings extends AppPrefs {
	
	/**
	 * Defaults to true, so this reads true until setFirstTest stores false.
	 */
	public static boolean isFirstTest(Context context){
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getBoolean("IsFirstTest", true);
	}
	public static void setFirstTest(Context context,boolean f){
		context.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit()
				.putBoolean("IsFirstTest", f).commit();
	}
	public static int getFamilyId(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("family_id", -1);
	}

	public static boolean setFamilyId(Context context, int familyId) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.edit().putInt("family_id", familyId).commit();
	}
	
	/**
	 * family_set_id is a separate key from family_id, so setting one leaves the other unchanged;
	 * both read -1 when unset.
	 */
	public static void setFamilySetId(Context context, int familyId) {
		context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.edit().putInt("family_set_id", familyId).commit();
	}
	
	public static int getFamilySetId(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("family_set_id", -1);
	}

	public static int getStartRate(Context context) {

		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("start_rate", 13);
	}

	public static boolean setStartRate(Context context, int start_rate) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.edit().putInt("start_rate", start_rate).commit();
	}

	public static int getTargetRate(Context context) {

		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("target_rate", 10);
	}

	public static boolean setTargetRate(Context context, int target_rate) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.edit().putInt("target_rate", target_rate).commit();
	}

	public static float getBreatheRatio(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getFloat("breathe_ratio", 2.0f);
	}
	public static int getTrimTime(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("trim_time", 15);
	}
	/**
	 * The key is spelled "BrearhCountDownTime" in both the getter and the setter; changing it in
	 * only one would make the getter return its default of 0.
	 */
	public static void setBreathCountDownTime(Context context,long diff) {
		context.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit()
				.putLong("BrearhCountDownTime", diff).commit();
	}
	public static long getBreathCountDownTime(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getLong("BrearhCountDownTime", 0l);
	}
	public static int getTSRMTime(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("TSRMTime", 24);
	}
	public static void setIsGuideVoice(Context context,boolean b) {
		context.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit()
				.putBoolean("isGuideVoice", b).commit();
	}
	public static boolean isGuideVoice(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getBoolean("isGuideVoice", false);
	}
	/**
	 * "tsrm" and "TSRMTime" are distinct keys, with defaults of 0 and 24.
	 */
	public static int getTsrm(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("tsrm", 0);
	}
	public static void setTsrm(Context context,int tsrm) {
		context.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit()
				.putInt("tsrm", tsrm).commit();
	}
	/**
	 * getVoiceLevel, getVoiceVolume and getVoice all read the one "voice" key, and both voice
	 * setters write it, so setting the volume also changes the level; all three default to 0.
	 */
	public static int getVoiceLevel(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("voice", 0);
	}
	public static void setVoiceLevel(Context context,int voiceLevel) {
		context.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit()
				.putInt("voice", voiceLevel).commit();
	}
	public static int getVoiceVolume(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("voice", 0);
	}

	public static void setVoiceVolume(Context context,int voiceLevel) {
		context.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit()
				.putInt("voice", voiceLevel).commit();
	}

	public static int getVoice(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("voice", 0);
	}

	/**
	 * Returns "mmHg" until setBpUnit stores another string.
	 */
	public static String getBpUnit(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getString("bp_unit", "mmHg");
	}
	
	public static void setBpUnit(Context context,String bp_unit) {
		 context.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit()
				.putString("bp_unit", bp_unit).commit();
	}
	
}
