package com.garberia.util.net;

import android.util.Log;

import java.util.Map;
import java.util.Set;

import org.a.a.j;

public final class WebServiceClient {
	/**
	 * 调用在线血压服务。
	 * 
	 * @param methodName
	 * @param params
	 * @return json string
	 */
	public static String callWebService(String methodName, Map params) {
		// 命名空间
		String nameSpace = WebServiceConfig.soapNamespace;
		// The method name is appended to the namespace with no separator, so the namespace's
		// trailing slash is part of the action.
		String soapAction = nameSpace + methodName;

		org.a.a.h soap = new org.a.a.h(nameSpace, methodName);

		// Keys are cast to String, so a non-String key throws ClassCastException.
		if (!params.isEmpty()) {
			for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {

				soap.b(((String) entry.getKey()).toString(), entry.getValue());
			}
		}

		// 设置 soap 的header 
		org.b.b.a_2 header = new org.b.b.a_2()
			.a(WebServiceConfig.soapNamespace, WebServiceConfig.soapHeaderName);

		org.b.b.a_2 usernameHeader = new org.b.b.a_2()
			.a(WebServiceConfig.soapNamespace, WebServiceConfig.usernameKey);

		org.b.b.a_2 passwordHeader = new org.b.b.a_2()
			.a(WebServiceConfig.soapNamespace, WebServiceConfig.passwordKey);

        // 4：文本节点，2：元素节点
        usernameHeader.a(4, WebServiceConfig.userName);
        header.a(2, usernameHeader);

        passwordHeader.a(4, WebServiceConfig.password);
        header.a(2, passwordHeader);

        j envelope = new j();
        envelope.d = new org.b.b.a_2[]{header};
		// 设置 soap请求头信息添加结束。
		
		
		/* 设置为.Net可调用的WebService */
		envelope.p = true;
		envelope.b = soap;

		Object result = null;
		// 创建传输对象，传递WebService服务器地址
		org.a.b.a_2 transport = new org.a.b.a_2(WebServiceConfig.serviceUrl);
		// Any exception in the call is logged and leads to a null return, the same as an empty
		// result. Callers treat null as failure.
		try {
			// 调用WebService
			Log.e("test", "正在请求webService，请稍等........." + transport.toString());
			transport.a(soapAction, envelope);
			// 获取返回的数据
			result = envelope.a();
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("test", "Exception::" + e.toString());
		}

		if (result != null) {
			return result.toString();
		}
		return null;
	}

}
