package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: the profile and settings (share text, head image, feedback), the
 * trade password, the phone change and the elderly allowance's roll. Data: the "personal" object
 * of backend-seed.json (share texts by channel, head images by name, the pensioner roll).
 */
final class PersonalEndpoints {

    private final JSONObject data;
    /** Pensioners by IdNo: {IdNo, Name, LastAudit (year)}. */
    final Map<String, JSONObject> roll = new LinkedHashMap<>();
    /** The IdNo whose face check passed last in a session. */
    final Map<Session, String> facePass = new WeakHashMap<>();
    /** Feedback kept per LoginId. */
    final Map<String, List<String>> feedback = new LinkedHashMap<>();

    private PersonalEndpoints(JSONObject data) {
        this.data = data;
        JSONArray ps = Json.array(data, "pensioners");
        for (int i = 0; i < ps.length(); i++) {
            roll.put(Json.objectAt(ps, i).optString("IdNo"), Json.copy(Json.objectAt(ps, i)));
        }
    }

    private JSONObject section(String key) {
        JSONObject o = data.optJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    static void register(BackendServer server, JSONObject seed) {
        JSONObject personal = seed.optJSONObject("personal");
        PersonalEndpoints e = new PersonalEndpoints(personal == null ? new JSONObject() : personal);
        server.route("PshareQuery.do", Access.LOGIN, e::shareQuery);
        server.route("GetUserImg.do", Access.LOGIN, e::userImg);
        server.route("UserFeedbackInput.do", Access.LOGIN, e::feedback);
        server.route("PensionAuditQry.do", Access.LOGIN, e::pensionAuditQry);
        server.route("EAcPswModify.do", Access.LOGIN_TOKEN, e::pswModify);
        server.route("EAcPswReset.do", Access.LOGIN_TOKEN, e::pswReset);
        server.route("MobilePhoneModifyPre.do", Access.LOGIN, e::phoneModifyPre);
        server.route("MobilePhoneModify.do", Access.LOGIN_TOKEN, e::phoneModify);
        server.route("FaceRecognition.do", Access.LOGIN, e::faceRecognition);
        server.route("PensionAudit.do", Access.LOGIN, e::pensionAudit);
    }

    /** PshareQuery.do – ShareChannel. Reply ShareContent, ShareImg, ShareLink of that channel. */
    JSONObject shareQuery(Call c) throws Rejection {
        JSONObject share = section("share").optJSONObject(c.param("ShareChannel"));
        if (share == null) {
            throw new Rejection("validation.channel.invalid", "暂无该渠道的分享内容");
        }
        JSONObject out = c.ok();
        for (String k : new String[] {"ShareContent", "ShareImg", "ShareLink"}) {
            Json.put(out, k, share.optString(k));
        }
        return out;
    }

    /** GetUserImg.do – UserImgName (the user's own). Reply Content: the image, Base64. */
    JSONObject userImg(Call c) throws Rejection {
        String name = c.required("UserImgName", "头像名称为空");
        String img = section("userImages").optString(name, "");
        if (!name.equals(c.user().profile.optString("UserImgName")) || img.isEmpty()) {
            throw new Rejection("validation.img.notexist", "头像不存在");
        }
        JSONObject out = c.ok();
        Json.put(out, "Content", img);
        return out;
    }

    /** UserFeedbackInput.do – MChannelId, LeaveMsg, _vTokenName (the image captcha), Type. Kept for the user. */
    JSONObject feedback(Call c) throws Rejection {
        BackendStore.User u = c.user();
        c.requireCaptcha();
        String msg = c.required("LeaveMsg", "请输入反馈意见");
        feedback.computeIfAbsent(u.loginId(), k -> new ArrayList<>()).add(c.param("Type") + ":" + msg);
        return c.ok();
    }

    /** The pensioner with this IdNo and name; refused when not on the roll. */
    JSONObject pensioner(Call c) throws Rejection {
        JSONObject p = roll.get(c.required("IdNo", "请输入身份证号码").toUpperCase());
        if (p == null || !p.optString("Name").equals(c.param("CifName").trim())) {
            throw new Rejection("pension.notexist", "未查询到该人员的养老金领取信息");
        }
        return p;
    }

    static String year(Call c) {
        return new SimpleDateFormat("yyyy").format(new Date(c.now));
    }

    /** PensionAuditQry.do – IdNo, CifName: on the roll and not yet audited this year. */
    JSONObject pensionAuditQry(Call c) throws Rejection {
        c.user();
        if (year(c).equals(pensioner(c).optString("LastAudit"))) {
            throw new Rejection("pension.audited", "本年度已完成年审，无需重复认证");
        }
        return c.ok();
    }

    /** The user's identity as the app sends it (UserName, IdNo, MobilePhone) and the new trade password. */
    private static void checkNewPassword(Call c) throws Rejection {
        BackendStore.User u = c.user();
        if (!u.name().equals(c.param("UserName")) || !u.idNo().equalsIgnoreCase(c.param("IdNo"))
                || !u.phone().equals(c.param("MobilePhone"))) {
            throw new Rejection("validation.cif.notmatch", "客户信息与登录用户不符");
        }
        AccountEndpoints.eAccount(c);
        String pw = c.param("NewTrsPassword");
        if (!pw.matches("\\d{6}")) {
            throw new Rejection("validation.password.format", "交易密码须为6位数字");
        }
        if (!pw.equals(c.param("ConfirmTrsPassword"))) {
            throw new Rejection("validation.password.notmatch", "两次输入的交易密码不一致");
        }
    }

    /** EAcPswModify.do (token) – UserName, IdNo, MobilePhone, TrsPassword (opaque), NewTrsPassword, ConfirmTrsPassword. */
    JSONObject pswModify(Call c) throws Rejection {
        c.required("TrsPassword", "请输入原交易密码");
        checkNewPassword(c);
        return c.ok();
    }

    /** EAcPswReset.do (token) – as EAcPswModify.do without TrsPassword (the face check came before). */
    JSONObject pswReset(Call c) throws Rejection {
        checkNewPassword(c);
        return c.ok();
    }

    /** MobilePhoneModifyPre.do – MobilePhone (the user's current one), _pTokenName (the code sent to it). */
    JSONObject phoneModifyPre(Call c) throws Rejection {
        String phone = c.param("MobilePhone").trim();
        if (!phone.equals(c.user().phone())) {
            throw new Rejection("validation.phone.notmatch", "手机号与登录用户不符");
        }
        c.requireSmsCode(phone, true);
        return c.ok();
    }

    /** MobilePhoneModify.do (token) – MobilePhone (new), _pTokenName (the code sent to it). Changes the number. */
    JSONObject phoneModify(Call c) throws Rejection {
        BackendStore.User u = c.user();
        String phone = c.param("MobilePhone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Rejection("validation.mobile.invalid", "请输入11位手机号码");
        }
        if (c.store().findUser(phone) != null) {
            throw new Rejection("validation.mobile.used", phone.equals(u.phone()) ? "新手机号码不能与原号码相同" : "该手机号码已被其他用户使用");
        }
        c.requireSmsCode(phone, true);
        Json.put(u.profile, "MobilePhone", phone);
        return c.ok();
    }

    /**
     * FaceRecognition.do – ClientName, IdNo, ClientImg (Base64 JPEG of the face). Passes when the
     * IdNo and the name belong together (a user's, or a pair on the roll) and the image decodes;
     * the session keeps the pass for that IdNo.
     */
    JSONObject faceRecognition(Call c) throws Rejection {
        c.user();
        String idNo = c.required("IdNo", "证件号码为空").toUpperCase();
        String name = c.param("ClientName").trim();
        boolean known = roll.containsKey(idNo) && roll.get(idNo).optString("Name").equals(name);
        for (BackendStore.User u : c.store().users()) {
            known |= u.idNo().equalsIgnoreCase(idNo) && u.name().equals(name);
        }
        if (!known) {
            throw new Rejection("face.notmatch", "姓名与身份证号码不符");
        }
        try {
            byte[] img = Base64.getMimeDecoder().decode(c.required("ClientImg", "人脸图像为空"));
            if (ImageIO.read(new ByteArrayInputStream(img)) == null) {
                throw new IOException("not an image");
            }
        } catch (IllegalArgumentException | IOException e) {
            throw new Rejection("face.img.invalid", "人脸图像无法识别，请重新检测");
        }
        facePass.put(c.session, idNo);
        return c.ok();
    }

    /** PensionAudit.do – IdNo, CifName: after this session's face check of that IdNo, records this year's audit. */
    JSONObject pensionAudit(Call c) throws Rejection {
        c.user();
        JSONObject p = pensioner(c);
        if (!p.optString("IdNo").equals(facePass.get(c.session))) {
            throw new Rejection("face.required", "请先完成人脸识别");
        }
        Json.put(p, "LastAudit", year(c));
        return c.ok();
    }
}
