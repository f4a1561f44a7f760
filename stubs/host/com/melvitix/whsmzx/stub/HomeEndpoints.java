package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: the home screens' services. The personal tab's ads, promotions,
 * weather and balances (social security, housing fund, owed utility bills), the signed data handed
 * to partner apps (GetSignDate*.do), the web pages' permission re-check, and three non-".do"
 * addresses: the weather page that GetWeatherUrl.do names, the 市民之家 progress page that the
 * government menu opens (setting whsmzx.webUrl) and the partner-app downloads (plugins/*.apk under
 * the update address, setting whsmzx.updateUrl). Data: the "home" object of backend-seed.json.
 */
final class HomeEndpoints {

    /** The instance of each server, for its pages (served outside the ".do" routes). */
    private static final Map<BackendServer, HomeEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendServer server;
    private final JSONObject data;

    private HomeEndpoints(BackendServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    static void register(BackendServer server, JSONObject seed) {
        JSONObject home = seed.optJSONObject("home");
        HomeEndpoints e = new HomeEndpoints(server, home == null ? new JSONObject() : home);
        BY_SERVER.put(server, e);
        server.route("CheckUserPermission.do", Access.PUBLIC, e::checkUserPermission);
        server.route("GetSignDate.do", Access.LOGIN, e::getSignDate);
        server.route("GetSignDate114.do", Access.LOGIN, e::getSignDate114);
        server.route("WelcomePersonPadvertiseNameQuery.do", Access.PUBLIC, e::adNames);
        server.route("WelcomePersonPadvertiseImageQuery.do", Access.PUBLIC, e::adImage);
        server.route("IphonePromotionQry.do", Access.PUBLIC, e::promotions);
        server.route("GetWeatherUrl.do", Access.PUBLIC, e::weatherUrl);
        server.route("SocialSecureQry.do", Access.LOGIN, e::socialSecure);
        server.route("ReserveInfoQry.do", Access.LOGIN, e::reserveInfo);
        server.route("AgentRecentOweQry.do", Access.LOGIN, e::agentRecentOwe);
    }

    /**
     * CheckUserPermission.do – Permission. The web pages' keep-alive: answers for any session
     * (the request itself renews it), except one that a newer login elsewhere ended ("forceout").
     */
    JSONObject checkUserPermission(Call c) throws Rejection {
        if (c.session.isForcedOut()) {
            c.user();
        }
        JSONObject out = c.ok();
        Json.put(out, "Permission", c.param("Permission"));
        Json.put(out, "LoginStatus", c.session.getLoginId() == null ? "1" : "0");
        return out;
    }

    /**
     * GetSignDate.do – CallType ("GJJ" for the housing fund, else the social-insurance app and the
     * finance page). Reply Plain (Base64 of the user's data for the partner), Signature
     * (HMAC-SHA256 of Plain with the seed's signKey, Base64) and LoginId.
     */
    JSONObject getSignDate(Call c) throws Rejection {
        BackendStore.User u = c.user();
        return signed(c, u, c.param("CallType"), u.phone());
    }

    /**
     * GetSignDate114.do – MobilePhone (the logged-in user's own), IdNo, IdType, CifNo (sent empty).
     * Same reply as GetSignDate.do, for the community-service app.
     */
    JSONObject getSignDate114(Call c) throws Rejection {
        BackendStore.User u = c.user();
        String phone = c.required("MobilePhone", "手机号不能为空");
        if (!phone.equals(u.phone())) {
            throw new Rejection("validation.phone.notmatch", "手机号与登录用户不符");
        }
        return signed(c, u, "114", phone);
    }

    private JSONObject signed(Call c, BackendStore.User u, String callType, String phone) throws Rejection {
        JSONObject plain = new JSONObject();
        Json.put(plain, "CallType", callType);
        Json.put(plain, "LoginId", u.loginId());
        Json.put(plain, "CifNo", u.cifNo());
        Json.put(plain, "IdNo", u.idNo());
        Json.put(plain, "UserName", u.name());
        Json.put(plain, "MobilePhone", phone);
        Json.put(plain, "Time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(c.now)));
        String text = Base64.getEncoder().encodeToString(plain.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject out = c.ok();
        Json.put(out, "Plain", text);
        Json.put(out, "Signature", sign(text));
        Json.put(out, "LoginId", u.loginId());
        return out;
    }

    /** The signature of a text with the seed's key (what a partner app checks). */
    String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.optString("signKey", "home").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WelcomePersonPadvertiseNameQuery.do – reply List of {AdvName, AdvImgPath} (the ads on show). */
    JSONObject adNames(Call c) {
        JSONArray list = new JSONArray();
        JSONArray ads = Json.array(data, "ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = Json.objectAt(ads, i);
            JSONObject item = new JSONObject();
            Json.put(item, "AdvName", ad.optString("AdvName"));
            Json.put(item, "AdvImgPath", ad.optString("AdvImgPath"));
            list.put(item);
        }
        return Json.put(c.ok(), "List", list);
    }

    /**
     * WelcomePersonPadvertiseImageQuery.do – AdvName, WelcomeFlag. Reply AdvName and AdvImg: the
     * ad's picture, a PNG in the ad's colour, Base64.
     */
    JSONObject adImage(Call c) throws Rejection {
        String name = c.required("AdvName", "广告名称不能为空");
        JSONObject ad = find(Json.array(data, "ads"), "AdvName", name);
        if (ad == null) {
            throw new Rejection("validation.adv.notexist", "广告不存在：" + name);
        }
        BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.decode(ad.optString("color", "#1E88E5")));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JSONObject out = c.ok();
        Json.put(out, "AdvName", name);
        Json.put(out, "AdvImg", Base64.getEncoder().encodeToString(png.toByteArray()));
        return out;
    }

    /** IphonePromotionQry.do – reply List of {PromotionTitle, Summary, UpdateDate, PromotionSeq}. */
    JSONObject promotions(Call c) {
        return Json.put(c.ok(), "List", Json.array(data, "promotions"));
    }

    /** GetWeatherUrl.do – AreaId. Reply WeatherUrl: this server's weather page of that area. */
    JSONObject weatherUrl(Call c) throws Rejection {
        String area = c.required("AreaId", "地区编码不能为空");
        if (data.optJSONObject("weather") == null || data.optJSONObject("weather").optJSONObject(area) == null) {
            throw new Rejection("validation.area.notexist", "暂无该地区天气：" + area);
        }
        return Json.put(c.ok(), "WeatherUrl", server.getBaseUrl() + "weather/" + area);
    }

    /** SocialSecureQry.do – the logged-in user's MedicalInsuranceBal and Grjnye, by ID number. */
    JSONObject socialSecure(Call c) throws Rejection {
        JSONObject acct = byUser(c, "socialSecurity", "未查询到社保信息");
        JSONObject out = c.ok();
        Json.put(out, "MedicalInsuranceBal", acct.optString("MedicalInsuranceBal"));
        Json.put(out, "Grjnye", acct.optString("Grjnye"));
        return out;
    }

    /** ReserveInfoQry.do – the logged-in user's housing-fund Balance, by ID number. */
    JSONObject reserveInfo(Call c) throws Rejection {
        JSONObject acct = byUser(c, "housingFund", "未查询到公积金信息");
        return Json.put(c.ok(), "Balance", acct.optString("Balance"));
    }

    /**
     * AgentRecentOweQry.do – the logged-in user's unpaid water (AgentType 04) and electricity (03)
     * bills, summed: WaterNeedPayAmt, ElecNeedPayAmt.
     */
    JSONObject agentRecentOwe(Call c) throws Rejection {
        BackendStore.User u = c.user();
        JSONArray bills = data.optJSONObject("utilityBills") == null ? new JSONArray()
                : Json.array(data.optJSONObject("utilityBills"), u.loginId());
        BigDecimal water = BigDecimal.ZERO;
        BigDecimal elec = BigDecimal.ZERO;
        for (int i = 0; i < bills.length(); i++) {
            JSONObject b = Json.objectAt(bills, i);
            if (b.optBoolean("Paid")) {
                continue;
            }
            BigDecimal amount = BackendStore.amount(b.optString("Amount"));
            if ("04".equals(b.optString("AgentType"))) {
                water = water.add(amount);
            } else if ("03".equals(b.optString("AgentType"))) {
                elec = elec.add(amount);
            }
        }
        JSONObject out = c.ok();
        Json.put(out, "WaterNeedPayAmt", BackendStore.money(water));
        Json.put(out, "ElecNeedPayAmt", BackendStore.money(elec));
        return out;
    }

    private JSONObject byUser(Call c, String table, String missing) throws Rejection {
        BackendStore.User u = c.user();
        JSONObject t = data.optJSONObject(table);
        JSONObject acct = t == null ? null : t.optJSONObject(u.idNo());
        if (acct == null) {
            throw new Rejection("validation.account.notexist", missing);
        }
        return acct;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = Json.objectAt(array, i);
            if (value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- pages

    /** The page at a non-".do" address of this server, or null when the path is not one of them. */
    static HttpLite.Response page(BackendServer server, HttpLite.Request req) throws IOException {
        HomeEndpoints e = BY_SERVER.get(server);
        if (e == null) {
            return null;
        }
        if (req.path.startsWith("/weather/")) {
            return e.weatherPage(req.path.substring("/weather/".length()));
        }
        if (req.path.equals("/weixin/bscx/index.jhtml")) {
            Map<String, String> form = new LinkedHashMap<>();
            BackendServer.parseForm(req.query, form);
            BackendServer.parseForm(new String(req.body, StandardCharsets.UTF_8), form);
            return e.progressPage(form.getOrDefault("no", "").trim());
        }
        if (req.path.startsWith("/plugins/")) {
            return e.plugin(URLDecoder.decode(req.path.substring("/plugins/".length()), StandardCharsets.UTF_8));
        }
        return null;
    }

    /**
     * The weather page that GetWeatherUrl.do names: {"f": {"f0": issue time, "f1": [forecast]}};
     * each forecast entry: fa/fb weather code day/night, fc/fd temperature, fe/ff wind direction,
     * fg/fh wind force, fi sunrise|sunset.
     */
    private HttpLite.Response weatherPage(String area) {
        JSONObject w = data.optJSONObject("weather") == null ? null : data.optJSONObject("weather").optJSONObject(area);
        if (w == null) {
            return text(404, "text/plain", "no weather for area " + area);
        }
        JSONObject f = new JSONObject();
        Json.put(f, "f0", new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
        Json.put(f, "f1", Json.array(w, "forecast"));
        JSONObject page = new JSONObject();
        Json.put(page, "c", Json.put(new JSONObject(), "c3", w.optString("city")));
        Json.put(page, "f", f);
        BackendServer.log("weather page " + area);
        return text(200, "application/json", page.toString());
    }

    /** 市民之家办事进度查询: the form, and the matter whose number was asked for. */
    private HttpLite.Response progressPage(String no) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<title>市民之家办事进度查询</title></head><body><h3>市民之家办事进度查询</h3>"
                + "<form method=\"get\"><input name=\"no\" placeholder=\"受理编号\" value=\"" + esc(no)
                + "\"><button type=\"submit\">查询</button></form>");
        if (!no.isEmpty()) {
            JSONObject m = find(Json.array(data, "matters"), "no", no);
            html.append(m == null ? "<p>未查询到受理编号 " + esc(no) + " 的办件</p>"
                    : "<p>" + esc(m.optString("name")) + "：" + esc(m.optString("status")) + "</p>");
        }
        html.append("<p>咨询电话：<a href=\"tel:" + esc(data.optString("servicePhone")) + "\">"
                + esc(data.optString("servicePhone")) + "</a></p></body></html>");
        return text(200, "text/html", html.toString());
    }

    /** A partner app's package: an APK (a zip) naming the app's package, for the known plugins. */
    private HttpLite.Response plugin(String file) throws IOException {
        JSONObject plugins = data.optJSONObject("plugins");
        String pkg = plugins == null ? "" : plugins.optString(file, "");
        if (pkg.isEmpty()) {
            return text(404, "text/plain", "no such plugin: " + file);
        }
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\r\nPackage: " + pkg + "\r\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        BackendServer.log("plugin " + file + " (" + apk.size() + " bytes)");
        return HttpLite.Response.of(200, "application/vnd.android.package-archive", apk.toByteArray());
    }

    private static HttpLite.Response text(int status, String type, String body) {
        return HttpLite.Response.of(status, type + ";charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
