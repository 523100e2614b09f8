/*
 * Turns numeric result codes into localized text from string resources. getErrorMessage checks a
 * small set of codes first and hands any other code to getErrorDescription, which covers a larger
 * table. A code found in neither comes back as its own decimal digits, so the result is never
 * null. Both methods need a usable Context to load the resource.
 */
package com.garberia.util.net;

import android.content.Context;
import android.content.res.Resources;

import com.garberia.blt.zenbp.R;

/**
 * 错误消息定义类.
 *
 */
public final class ErrorMessages {

	/**
	 * 获取返回结果代码的文字描述
	 *
	 * @param errorCode
	 * @return 文字描述
	 */
	public static String getErrorMessage(Context context, int errorCode) {
		// Each matched case sets resId; the default returns early, so the lookup after the switch
		// runs only for a matched code.
		int resId;
		switch (errorCode) {
			case 4004:// 该账户已经注销
				resId = R.string.json_error_regist_delete_successd;
				break;
			case 4005:// 取消预约成功
				resId = R.string.json_suc_cancel_appointment;
				break;
			case 4006:// 取消预约失败
				resId = R.string.json_fail_cancel_appointment;
				break;
			case 3000:// 检查网络不能连接到服务器
				resId = R.string.json_checknet_nonet_to_reload;
				break;
			case 5000:// 服务端错误
				resId = R.string.json_server_error;
				break;
			case 5001:// 没有值可以返回
				resId = R.string.json_null_information;
				break;
			case 2000:// 没有值可以返回
				resId = R.string.json_error_no_return_value_error;
				break;
			// Codes not listed above go to the second table; for example 3000 resolves here, while
			// 17 is passed on to getErrorDescription.
			default:
				return getErrorDescription(context, errorCode);
		}
		// Context.getString gives the same text as the Resources lookup used in
		// getErrorDescription.
		return context.getString(resId);
	}
	
	/**
	 * The second table is public and can be called directly. Its codes run 0-14, 16-28, 30-31, 93,
	 * 108-110, 10001-10007 and 10014-10024, and the gaps, such as 15, 29 or 10010, fall to the
	 * default.
	 */
	public static String getErrorDescription(Context context, int errorCode) {
		int resId;
		switch (errorCode) {
			case 0:
				resId = R.string.ErrorDesc_0;
				break;
			case 1:
				resId = R.string.ErrorDesc_1;
				break;
			case 2:
				resId = R.string.ErrorDesc_2;
				break;
			case 3:
				resId = R.string.ErrorDesc_3;
				break;
			case 4:
				resId = R.string.ErrorDesc_4;
				break;
			case 5:
				resId = R.string.ErrorDesc_5;
				break;
			case 6:
				resId = R.string.ErrorDesc_6;
				break;
			case 7:
				resId = R.string.ErrorDesc_7;
				break;
			case 8:
				resId = R.string.ErrorDesc_8;
				break;
			case 9:
				resId = R.string.ErrorDesc_9;
				break;
			case 10:
				resId = R.string.ErrorDesc_10;
				break;
			case 11:
				resId = R.string.ErrorDesc_11;
				break;
			case 12:
				resId = R.string.ErrorDesc_12;
				break;
			case 13:
				resId = R.string.ErrorDesc_13;
				break;
			case 14:
				resId = R.string.ErrorDesc_14;
				break;
			case 16:
				resId = R.string.ErrorDesc_16;
				break;
			case 17:
				resId = R.string.ErrorDesc_17;
				break;
			case 18:
				resId = R.string.ErrorDesc_18;
				break;
			case 19:
				resId = R.string.ErrorDesc_19;
				break;
			case 20:
				resId = R.string.ErrorDesc_20;
				break;
			case 21:
				resId = R.string.ErrorDesc_21;
				break;
			case 22:
				resId = R.string.ErrorDesc_22;
				break;
			case 23:
				resId = R.string.ErrorDesc_23;
				break;
			case 24:
				resId = R.string.ErrorDesc_24;
				break;
			case 25:
				resId = R.string.ErrorDesc_25;
				break;
			case 26:
				resId = R.string.ErrorDesc_26;
				break;
			case 27:
				resId = R.string.ErrorDesc_27;
				break;
			case 28:
				resId = R.string.ErrorDesc_28;
				break;
			case 30:
				resId = R.string.ErrorDesc_30;
				break;
			case 31:
				resId = R.string.ErrorDesc_31;
				break;
			case 93:
				resId = R.string.ErrorDesc_93;
				break;
			case 108:
				resId = R.string.ErrorDesc_108;
				break;
			case 109:
				resId = R.string.ErrorDesc_109;
				break;
			case 110:
				resId = R.string.ErrorDesc_110;
				break;
			case 10001:
				resId = R.string.ErrorDesc_10001;
				break;
			case 10002:
				resId = R.string.ErrorDesc_10002;
				break;
			case 10003:
				resId = R.string.ErrorDesc_10003;
				break;
			case 10004:
				resId = R.string.ErrorDesc_10004;
				break;
			case 10005:
				resId = R.string.ErrorDesc_10005;
				break;
			case 10006:
				resId = R.string.ErrorDesc_10006;
				break;
			case 10007:
				resId = R.string.ErrorDesc_10007;
				break;
			case 10014:
				resId = R.string.ErrorDesc_10014;
				break;
			case 10015:
				resId = R.string.ErrorDesc_10015;
				break;
			case 10016:
				resId = R.string.ErrorDesc_10016;
				break;
			case 10017:
				resId = R.string.ErrorDesc_10017;
				break;
			case 10018:
				resId = R.string.ErrorDesc_10018;
				break;
			case 10019:
				resId = R.string.ErrorDesc_10019;
				break;
			case 10020:
				resId = R.string.ErrorDesc_10020;
				break;
			case 10021:
				resId = R.string.ErrorDesc_10021;
				break;
			case 10022:
				resId = R.string.ErrorDesc_10022;
				break;
			case 10023:
				resId = R.string.ErrorDesc_10023;
				break;
			case 10024:
				resId = R.string.ErrorDesc_10024;
				break;
            // An unknown code is returned as the text of the number, for example 15 gives "15",
            // and no resource is read.
            default:
                return String.valueOf(errorCode);
		}
		// Reached only from a matched case, so resId is always set here.
		Resources resources = context.getResources();
		return resources.getString(resId);
	}

}
