/*
 * Package-private static settings read by WebServiceClient: the SOAP namespace, the endpoint URL,
 * which the zenbp.webservice.url system property can override, and the header element names and
 * credentials.
 */
package com.garberia.util.net;

public final class WebServiceConfig {
	// 命名空间 线上版
	static String soapNamespace = "http://namespace.example/";
	// endpoint
	static String serviceUrl = System.getProperty("zenbp.webservice.url", "https://service.example/WebService.asmx");

	
	// soap header（用于身份验证）
	static String soapHeaderName = "MXSoapHeader";
	static String usernameKey = "Username";
	static String passwordKey = "Password";
	static String userName = "YOUR_SOAP_USERNAME";
	static String password = "YOUR_SOAP_PASSWORD";
}
