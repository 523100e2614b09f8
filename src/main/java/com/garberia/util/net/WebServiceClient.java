/*
 * Makes one SOAP call with ksoap2. The method name and map entries form the request body, and a
 * header carries username and password elements built from WebServiceConfig. The response is
 * returned as a string. Any exception during the call is logged and yields null, as does a null
 * response, so callers must treat null as failure.
 */
package com.garberia.util.net;

import android.util.Log;

import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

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
		// The SOAPAction is the namespace followed directly by the method name, for example the
		// namespace plus "Sync".
		String soapAction = nameSpace + methodName;

		SoapObject soap = new SoapObject(nameSpace, methodName);

		// params must not be null, and its keys must be Strings or the cast throws
		// ClassCastException; values are added as given, in the map's iteration order.
		if (!params.isEmpty()) {
			for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {

				soap.addProperty(((String) entry.getKey()).toString(), entry.getValue());
			}
		}

		// 设置 soap 的header 
		Element header = new Element()
			.createElement(WebServiceConfig.soapNamespace, WebServiceConfig.soapHeaderName);

		Element usernameHeader = new Element()
			.createElement(WebServiceConfig.soapNamespace, WebServiceConfig.usernameKey);

		Element passwordHeader = new Element()
			.createElement(WebServiceConfig.soapNamespace, WebServiceConfig.passwordKey);

        // 4：文本节点，2：元素节点
        usernameHeader.addChild(Node.TEXT, WebServiceConfig.userName);
        header.addChild(Node.ELEMENT, usernameHeader);

        passwordHeader.addChild(Node.TEXT, WebServiceConfig.password);
        header.addChild(Node.ELEMENT, passwordHeader);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
        // The header is the only outgoing header element, and it holds the username and password
        // children added above.
        envelope.headerOut = new Element[]{header};
		// 设置 soap请求头信息添加结束。
		
		
		/* 设置为.Net可调用的WebService */
		envelope.dotNet = true;
		envelope.bodyOut = soap;

		Object result = null;
		// 创建传输对象，传递WebService服务器地址
		HttpTransportSE transport = new HttpTransportSE(WebServiceConfig.serviceUrl);
		try {
			// 调用WebService
			Log.e("test", "正在请求webService，请稍等........." + transport.toString());
			// A blocking network call; on Android it must not run on the main thread.
			transport.call(soapAction, envelope);
			// 获取返回的数据
			result = envelope.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("test", "Exception::" + e.toString());
		}

		// A null result, whether from an exception or an empty response, is returned as null, not
		// as an empty string.
		if (result != null) {
			return result.toString();
		}
		return null;
	}

}
