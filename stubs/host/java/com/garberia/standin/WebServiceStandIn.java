/*
 * Stand-in for the app's SOAP web service (the address in com.garberia.util.net.WebServiceConfig), and
 * for the SMS gateway and mail server behind it, which here write each text or mail to the log.
 * A SOAP 1.1 server on 127.0.0.1 that keeps accounts, families, photos and blood-pressure rows in
 * memory. It runs inside the test/start process (start()) or as its own process (main, port in args).
 */
package com.garberia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class WebServiceStandIn {
    public static final String URL_PROPERTY = "zenbp.webservice.url";
    /** Robolectric loads this class once per sandbox; the one running service is shared through here. */
    private static final String SHARED = "zenbp.webservice.standin";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    /** err_code values (ErrorMessages.getErrorDescription gives their text). */
    public static final int BAD_REQUEST = 1, BAD_CLIENT_KEY = 10001, UNKNOWN_ACCOUNT = 10002,
            WRONG_PASSWORD = 10003, WRONG_CODE = 10004, ACCOUNT_EXISTS = 10005, UNKNOWN_FAMILY = 10006;

    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, Account> accounts = new HashMap<String, Account>();
    private static final Map<String, Integer> registerCodes = new HashMap<String, Integer>();
    private static final Map<String, Integer> forgotCodes = new HashMap<String, Integer>();
    private static final Map<Integer, JSONObject> families = new LinkedHashMap<Integer, JSONObject>();
    private static final Map<String, byte[]> photos = new HashMap<String, byte[]>();
    private static final Map<Integer, Map<String, JSONObject>> records = new HashMap<Integer, Map<String, JSONObject>>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 1;
    private static String base;

    private static final class Account {
        int id;
        String password;
        String clientKey;
    }

    /** Starts the service once on a free port, points the app at it and returns its URL. */
    public static synchronized String start() {
        synchronized (System.getProperties()) {
            Object[] shared = shared();
            if (shared == null) {
                Runnable clear = WebServiceStandIn::clear;
                shared = new Object[]{serve(0), LOG, clear};
                System.getProperties().put(SHARED, shared);
            }
            System.setProperty(URL_PROPERTY, (String) shared[0]);
            return (String) shared[0];
        }
    }

    public static void main(String[] args) {
        String url = serve(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Web service stand-in at " + url);
    }

    @SuppressWarnings("unchecked")
    public static List<String> log() {
        Object[] shared = shared();
        List<String> log = shared == null ? LOG : (List<String>) shared[1];
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** The code in the last text sent to this phone number, or null. */
    public static String lastSmsCode(String phone) {
        List<String> log = log();
        for (int i = log.size() - 1; i >= 0; i--) {
            String line = log.get(i);
            if (line.startsWith("SMS to " + phone + ":")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return null;
    }

    /** Forgets every account, code, family, photo, record and log line. */
    public static void reset() {
        Object[] shared = shared();
        if (shared == null) {
            clear();
        } else {
            ((Runnable) shared[2]).run();
        }
    }

    private static Object[] shared() {
        return (Object[]) System.getProperties().get(SHARED);
    }

    private static synchronized void clear() {
        LOG.clear();
        accounts.clear();
        registerCodes.clear();
        forgotCodes.clear();
        families.clear();
        photos.clear();
        records.clear();
    }

    private static void log(String line) {
        LOG.add(line);
        System.out.println("[web service stand-in] " + line);
    }

    private static String serve(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", WebServiceStandIn::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            return base + "/WebService.asmx";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP and SOAP ----

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "text/xml; charset=utf-8";
        byte[] out;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                // the avatar URLs that GetFamiliesByMemberId hands out
                synchronized (WebServiceStandIn.class) {
                    out = photos.get(lastSegment(exchange.getRequestURI().getPath()));
                }
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    type = "image/jpeg";
                }
            } else {
                out = answer(exchange).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception | LinkageError e) {
            status = 500;
            out = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String answer(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
        String ns = config("soapNamespace");
        Element header = child(child(doc.getDocumentElement(), SOAP_NS, "Header"), ns, config("soapHeaderName"));
        if (header == null || !config("userName").equals(text(child(header, ns, config("usernameKey"))))
                || !config("password").equals(text(child(header, ns, config("passwordKey"))))) {
            throw new IllegalArgumentException("SOAP header credentials refused");
        }
        Element call = child(child(doc.getDocumentElement(), SOAP_NS, "Body"), null, null);
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        if (call == null || !ns.equals(call.getNamespaceURI()) || !action.equals(ns + call.getLocalName())) {
            throw new IllegalArgumentException("No method for SOAPAction " + action);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element p = (Element) n;
                params.put(p.getLocalName(), "true".equals(p.getAttributeNS(XSI_NS, "nil")) ? null : p.getTextContent());
            }
        }
        String method = call.getLocalName();
        String json;
        synchronized (WebServiceStandIn.class) {
            json = call(method, params).toString();
        }
        return envelope("<" + method + "Response xmlns=\"" + escape(ns) + "\"><" + method + "Result>" + escape(json)
                + "</" + method + "Result></" + method + "Response>");
    }

    /** The first child element with this namespace and name (any when name is null). */
    private static Element child(Element parent, String ns, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** What the app sends in its SOAP header and namespace, read from WebServiceConfig itself. */
    private static String config(String name) throws Exception {
        Field field = Class.forName("com.garberia.util.net.WebServiceConfig").getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(null);
    }

    // ---- the service's methods ----

    private static JSONObject call(String method, Map<String, String> p) throws JSONException {
        String phone = p.get("phoneNumber");
        switch (method) {
            case "Login3": {
                Account account = accounts.get(p.get("username"));
                if (account == null) {
                    return error(UNKNOWN_ACCOUNT, "unknown account");
                }
                if (!account.password.equals(p.get("password"))) {
                    return error(WRONG_PASSWORD, "wrong password");
                }
                return ok(new JSONObject().put("clientKey", account.clientKey).put("id", account.id));
            }
            case "Register2": {
                JSONObject data = new JSONObject(p.get("dataJson"));
                boolean byPhone = data.optInt("type") == 2;
                String name = data.optString(byPhone ? "phone" : "email");
                String password = data.optString("password");
                if (name.isEmpty() || password.isEmpty() || !byPhone && !name.contains("@")) {
                    return error(BAD_REQUEST, "account or password missing");
                }
                if (accounts.containsKey(name)) {
                    return error(ACCOUNT_EXISTS, "account already registered");
                }
                if (byPhone && !codeMatches(registerCodes, name, data.opt("verify_code"))) {
                    return error(WRONG_CODE, "wrong verification code");
                }
                registerCodes.remove(name);
                Account account = new Account();
                account.id = nextId++;
                account.password = md5(password);
                account.clientKey = UUID.randomUUID().toString();
                accounts.put(name, account);
                // every new account starts with the monitor's two users, birthday unset; named in Chinese for
                // the phone (China) sign-up, in English for the e-mail one
                newFamily(account.id, new JSONObject().put("name", byPhone ? "\u7528\u6237A" : "User A"));
                newFamily(account.id, new JSONObject().put("name", byPhone ? "\u7528\u6237B" : "User B"));
                return ok(new JSONObject().put("clientKey", account.clientKey).put("id", account.id));
            }
            case "GetSMSVerifyCodeForRegister2":
                if (phone == null || phone.isEmpty()) {
                    return error(BAD_REQUEST, "phone number missing");
                }
                if (accounts.containsKey(phone)) {
                    return error(ACCOUNT_EXISTS, "account already registered");
                }
                return sendCode(registerCodes, phone);
            case "CheckSMSVerifyCodeForRegister":
                return codeMatches(registerCodes, phone, p.get("verifyCode")) ? ok(null) : error(WRONG_CODE, "wrong verification code");
            case "GetSMSVerifyCodeForForgotPWD2":
                return accounts.containsKey(phone) ? sendCode(forgotCodes, phone) : error(UNKNOWN_ACCOUNT, "unknown account");
            case "CheckSMSVerifyCodeForForgotPWD":
                return codeMatches(forgotCodes, phone, p.get("verifyCode")) ? ok(null) : error(WRONG_CODE, "wrong verification code");
            case "ChangePasswordForForgotPWD2": {
                Account account = accounts.get(phone);
                if (account == null) {
                    return error(UNKNOWN_ACCOUNT, "unknown account");
                }
                if (!codeMatches(forgotCodes, phone, p.get("verifyCode"))) {
                    return error(WRONG_CODE, "wrong verification code");
                }
                if (p.get("newPassword") == null || p.get("newPassword").isEmpty()) {
                    return error(BAD_REQUEST, "password missing");
                }
                forgotCodes.remove(phone);
                account.password = md5(p.get("newPassword"));
                return ok(null);
            }
            case "ResetPasswordByEmail": {
                Account account = accounts.get(p.get("email"));
                if (account == null) {
                    return error(UNKNOWN_ACCOUNT, "unknown account");
                }
                String password = Long.toString(Math.abs(random.nextLong()), 36);
                account.password = md5(password);
                log("Mail to " + p.get("email") + ": your ZenBP password was reset, sign in with " + password);
                return ok(null);
            }
            default:
                return memberCall(method, p);
        }
    }

    /** The methods of a signed-in member: memberId and clientKey must match. */
    private static JSONObject memberCall(String method, Map<String, String> p) throws JSONException {
        if (!Arrays.asList("GetFamiliesByMemberId", "AddFamily", "SetFamily", "UploadPhoto", "Sync").contains(method)) {
            throw new IllegalArgumentException("Unknown method " + method);
        }
        int memberId = -1;
        try {
            memberId = Integer.parseInt(String.valueOf(p.get("memberId")).trim());
        } catch (NumberFormatException e) {
            // no such member
        }
        boolean signedIn = false;
        for (Account account : accounts.values()) {
            signedIn |= account.id == memberId && account.clientKey.equals(p.get("clientKey"));
        }
        if (!signedIn) {
            return error(BAD_CLIENT_KEY, "not signed in");
        }
        switch (method) {
            case "GetFamiliesByMemberId": {
                JSONArray list = new JSONArray();
                for (JSONObject family : families.values()) {
                    if (family.getInt("memberId") == memberId) {
                        JSONObject out = new JSONObject(family.toString());
                        out.remove("memberId");
                        String avatar = family.getString("avatar");
                        out.put("avatar", avatar.isEmpty() ? "" : base + "/photos/" + avatar);
                        list.put(out);
                    }
                }
                return ok(new JSONObject().put("families", list));
            }
            case "AddFamily":
            case "SetFamily": {
                JSONObject info = new JSONObject(p.get("infoJson"));
                JSONObject family = families.get(parseInt(p.get("familyId")));
                if (family == null || family.getInt("memberId") != memberId) {
                    if (method.equals("SetFamily")) {
                        return error(UNKNOWN_FAMILY, "no such family member");
                    }
                    family = newFamily(memberId, info);
                }
                copyInfo(info, family);
                return ok(new JSONObject().put("family_id", family.getInt("id")));
            }
            case "UploadPhoto": {
                byte[] photo;
                try {
                    photo = Base64.getMimeDecoder().decode(String.valueOf(p.get("photoStream")));
                } catch (IllegalArgumentException e) {
                    photo = new byte[0];
                }
                if (photo.length == 0) {
                    return error(BAD_REQUEST, "no photo");
                }
                String name = "m" + memberId + "_" + nextId++ + ".jpg";
                photos.put(name, photo);
                return ok(new JSONObject().put("name", name));
            }
            default: { // Sync
                Map<String, JSONObject> rows = records.get(memberId);
                if (rows == null) {
                    records.put(memberId, rows = new LinkedHashMap<String, JSONObject>());
                }
                JSONArray sent = new JSONObject(p.get("data")).optJSONArray("bp");
                for (int i = 0; sent != null && i < sent.length(); i++) {
                    JSONObject row = sent.getJSONObject(i);
                    JSONObject old = rows.get(row.getString("bp_id"));
                    // the later change wins; a deletion is never undone
                    if (old == null || old.optString("updated_date").compareTo(row.optString("updated_date")) <= 0) {
                        row.put("is_deleted", row.optBoolean("is_deleted") || old != null && old.optBoolean("is_deleted"));
                        rows.put(row.getString("bp_id"), row);
                    }
                }
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                return ok(new JSONObject().put("timestamp", now).put("bp", new JSONArray(rows.values())));
            }
        }
    }

    private static JSONObject newFamily(int memberId, JSONObject info) throws JSONException {
        JSONObject family = new JSONObject().put("memberId", memberId).put("id", nextId++).put("name", "").put("avatar", "")
                .put("gender", 1).put("birthday", "1-1-1").put("weight", -1).put("height", -1);
        copyInfo(info, family);
        families.put(family.getInt("id"), family);
        return family;
    }

    private static void copyInfo(JSONObject info, JSONObject family) throws JSONException {
        for (String key : new String[]{"name", "gender", "birthday", "weight", "height"}) {
            if (info.has(key)) {
                family.put(key, info.get(key));
            }
        }
        if (info.has("avatar")) {
            // the app sends back either the uploaded name or the URL handed out for it
            family.put("avatar", lastSegment(info.getString("avatar")));
        }
    }

    private static JSONObject sendCode(Map<String, Integer> codes, String phone) throws JSONException {
        int code = 100000 + random.nextInt(900000);
        codes.put(phone, code);
        log("SMS to " + phone + ": your ZenBP verification code is " + code);
        return ok(null);
    }

    private static boolean codeMatches(Map<String, Integer> codes, String phone, Object code) {
        Integer sent = codes.get(phone);
        return sent != null && code != null && sent == parseInt(String.valueOf(code));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("ret", 0).put("err_code", 0).put("msg", "ok").put("data", data == null ? new JSONObject() : data);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("ret", 1).put("err_code", code).put("msg", msg);
    }
}
