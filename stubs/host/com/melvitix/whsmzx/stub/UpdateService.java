package com.melvitix.whsmzx.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Part of the backend stand-in: the client update that SplashActivity's UpdateChecker fetches
 * and the transit-card plugin that NFCStart's PluginChecker offers (their update address, setting
 * whsmzx.updateUrl, should then be this server's base URL). GET /download/update.xml describes the
 * latest client and GET /download/frs/update.xml the card plugin (versionCode, versionName,
 * apkName, apkUrl, changelog, size, forceVersion); GET /download/frs/&lt;apkName&gt; serves an APK
 * file from stubs/data/download/frs/ (the client's whsmzx.apk, the plugin's whtfrs.apk).
 *
 * <p>Settings, read on every request: whsmzx.latestVersion (versionCode, default 1 = the app's own
 * version, so "already the latest" is the default answer), whsmzx.latestVersionName (default
 * "&lt;versionCode&gt;.0"), whsmzx.forceVersion (installed versions up to this must update,
 * default 0) and whsmzx.apkName (default whsmzx.apk); whsmzx.pluginVersion (the plugin's
 * versionCode, default 1).
 */
final class UpdateService {

    static final String PREFIX = "/download/frs/";
    /** The folder under stubs/data that holds the files served under PREFIX. */
    static final String DIR = "download/frs/";

    private final BackendServer server;

    UpdateService(BackendServer server) {
        this.server = server;
    }

    /** The reply for an update file (GET or HEAD), or null when the path is not one. */
    HttpLite.Response serve(HttpLite.Request req) throws IOException {
        if (!("GET".equals(req.method) || "HEAD".equals(req.method))) {
            return null;
        }
        if (req.path.equals("/download/update.xml") || req.path.equals(PREFIX + "update.xml")) {
            boolean plugin = req.path.startsWith(PREFIX);
            int code = plugin ? Integer.parseInt(BackendServer.setting("whsmzx.pluginVersion", "1")) : versionCode();
            BackendServer.log(req.path + " -> versionCode " + code);
            String xml = plugin ? updateXml(req, code, code + ".0", 0, "whtfrs.apk") : updateXml(req, code,
                    BackendServer.setting("whsmzx.latestVersionName", code + ".0"),
                    Integer.parseInt(BackendServer.setting("whsmzx.forceVersion", "0")), apkName());
            return HttpLite.Response.of(200, "text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
        }
        if (!req.path.startsWith(PREFIX)) {
            return null;
        }
        String name = req.path.substring(PREFIX.length());
        if (!name.matches("[A-Za-z0-9._-]+")) {
            return null;
        }
        byte[] file = BackendServer.dataFile(DIR + name);
        if (file == null) {
            return null;
        }
        BackendServer.log("download " + name + " (" + file.length + " bytes)");
        return HttpLite.Response.of(200, "application/vnd.android.package-archive", file);
    }

    static int versionCode() {
        return Integer.parseInt(BackendServer.setting("whsmzx.latestVersion", "1"));
    }

    static String apkName() {
        return BackendServer.setting("whsmzx.apkName", "whsmzx.apk");
    }

    private String updateXml(HttpLite.Request req, int code, String name, int force, String apk) throws IOException {
        byte[] file = BackendServer.dataFile(DIR + apk);
        // The APK address uses the host the client asked for (127.0.0.1 or an address mapped here).
        String host = req.header("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + server.getPort();
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<update>\n"
                + "  <versionCode>" + code + "</versionCode>\n"
                + "  <versionName>" + xml(name) + "</versionName>\n"
                + "  <apkName>" + xml(apk) + "</apkName>\n"
                + "  <apkUrl>" + xml("http://" + host + PREFIX + apk) + "</apkUrl>\n"
                + "  <changelog>" + xml("版本 " + name + "：修复已知问题，提升稳定性") + "</changelog>\n"
                + "  <size>" + (file == null ? 0 : file.length) + "</size>\n"
                + "  <forceVersion>" + force + "</forceVersion>\n"
                + "</update>\n";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
