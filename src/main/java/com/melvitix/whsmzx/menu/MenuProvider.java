/*
 * Builds the app's menu catalogs as flat lists of MenuItem objects, creating fresh objects on
 * every call. getAllMenus chains the two private builders so that a government block comes before
 * a life block. Each block is led by a header item whose seventh argument names the group string
 * that every following item in that block repeats as its eighth argument. getPersonalMenus returns
 * a fixed list, while addWorkMenus and addUtilityMenus append to a list the caller supplies. The
 * class also exposes shared constants and a mutable static flag that no method here reads or
 * writes.
 */
package com.melvitix.whsmzx.menu;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuProvider extends BaseMenu {
    /**
     * Used as the eighth constructor argument in place of a group name, for the personal items and
     * for the water, electricity, road and card items built by addUtilityMenus; it differs from
     * the header group strings used elsewhere.
     */
    public static final String UNCHANGED_MENU = "unchanged_menu";
    /**
     * Public, static and mutable, so every caller in the process shares one value; it starts false
     * and no method in this class changes it.
     */
    public static boolean menuUpdated = false;
    /**
     * Each version number pairs with the key string declared after it. Both versions are 3 and
     * nothing in this class reads them, so changing one affects only code that stores or compares
     * it under its key.
     */
    public static final int CHECKED_MENU_VERSION = 3;
    public static final String CHECKED_MENU_VERSION_KEY = "checked_menu_vesion";
    public static final int ALL_MENU_VERSION = 3;
    public static final String ALL_MENU_VERSION_KEY = "all_menu_vesion";
    /** Address prefix of the 市民之家 web page: system property whsmzx.webUrl, by default this machine. */
    public static final String WEB_URL = System.getProperty("whsmzx.webUrl", "http://127.0.0.1:8686/");

    /**
     * Returns a new list on every call: the 19 government entries from addGovernmentMenus followed
     * by the 13 life entries from addLifeMenus, 32 in all. Each header sits directly before its
     * own items, so swapping the two calls swaps the blocks but keeps each block intact.
     */
    public static List<MenuItem> getAllMenus() {
        List<MenuItem> menuItems = new ArrayList<>();
        addGovernmentMenus(menuItems);
        addLifeMenus(menuItems);
        return menuItems;
    }

    /**
     * Builds four items tagged UNCHANGED_MENU; the fourth argument holds a placeholder text with
     * dashes for the three balance items and is empty for the card item.
     */
    public static List<MenuItem> getPersonalMenus() {
        List<MenuItem> menuItemList = new ArrayList<>();
        MenuItem smkItem = new MenuItem(R.drawable.per_my_money, 0, 19, "", "", "市民卡", "", UNCHANGED_MENU, "smk_menu");
        MenuItem gjjItem = new MenuItem(R.drawable.per_gjj, 0, 2, "余额--元", "", "公积金余额", "", UNCHANGED_MENU, "gjj_menu");
        MenuItem oldMoneyItem = new MenuItem(R.drawable.per_old, 0, 23, "余额--元", "", "养老保险个人缴存", "", UNCHANGED_MENU, "old_money_menu");
        MenuItem ybjItem = new MenuItem(R.drawable.per_medicine, 0, 24, "余额--元", "", "医疗保险个人余额", "", UNCHANGED_MENU, "ybj_menu");
        // The add order, not the declaration order, sets the list order: card, housing fund,
        // medical insurance, then pension, so the pension item built third ends up last.
        menuItemList.add(smkItem);
        menuItemList.add(gjjItem);
        menuItemList.add(ybjItem);
        menuItemList.add(oldMoneyItem);
        return menuItemList;
    }

    /**
     * Appends to the given list without clearing it, so a second call on the same list duplicates
     * every entry, and a null list fails on the first add.
     */
    private static void addGovernmentMenus(List<MenuItem> menuItems) {
        // Header entry: its eighth argument is app_menu, and its seventh, word_menu, is the group
        // string that every following item in this method repeats as its eighth argument.
        MenuItem governmentItem = new MenuItem(R.drawable.menu_goverment, 0, 0, "", "", "政府", "word_menu", "app_menu", "word_menu");
        MenuItem oldItem = new MenuItem(R.drawable.gover_old, 1, 1, "", "", "养老金年审", "", "word_menu", "pension_menu");
        MenuItem gjjItem = new MenuItem(R.drawable.gjj_icon, 0, 27, "", "", "公积金提取", "", "word_menu", "Work_gjj_tq_menu");
        MenuItem carItem = new MenuItem(R.drawable.per_jtwz, 0, 4, "", "", "车辆管理", "", "word_menu", "Work_car_manager_menu");
        MenuItem rulesItem = new MenuItem(R.drawable.gover_jtwz, 0, 5, "", "", "交通违章", "", "word_menu", "Work_jtwz_menu");
        MenuItem governItem = new MenuItem(R.drawable.govern_service_orange, 0, 7, "", "", "政务汇总", "", "word_menu", "zwhz_menu");
        // From here to the 公安局 item, each entry has 0 as its third argument and carries its target
        // in the fifth argument instead; the items above and below use a non-zero third argument
        // with an empty fifth.
        MenuItem trafficItem = new MenuItem(R.drawable.work_jtglsx, 0, 0, "", "http://weixin.whga.gov.cn/ga/jt.html", "交通管理事项", "", "word_menu", "work_jtgl");
        MenuItem zaItem = new MenuItem(R.drawable.work_zasx, 0, 0, "", "http://weixin.whga.gov.cn/ga/bespeakZA.html", "治安事项", "", "word_menu", "work_zasx");
        MenuItem cfItem = new MenuItem(R.drawable.work_xfsx, 0, 0, "", "http://weixin.whga.gov.cn/ga/bespeakXF.html", "消防事项", "", "word_menu", "work_xfsx");
        MenuItem njItem = new MenuItem(R.drawable.work_njcx, 0, 0, "", "http://jiaojing.qq.com/inspection?code=&ga=YOUR_WECHAT_ACCOUNT_ID", "年检查询", "", "word_menu", "work_njcx");
        MenuItem xxItem = new MenuItem(R.drawable.work_dljx, 0, 0, "", "http://jiaojing.qq.com/xianxing/weihao?code=YOUR_AUTH_CODE&state=YOUR_WECHAT_ACCOUNT_ID", "道路限行", "", "word_menu", "work_dljx");
        MenuItem sslkItem = new MenuItem(R.drawable.work_sslk, 0, 0, "", "http://ditu.amap.com/", "实时路况", "", "word_menu", "work_sslk");
        MenuItem tpItem = new MenuItem(R.drawable.work_tpjb, 0, 0, "", "http://www.whjg.gov.cn:8089/whtp/clx/wx/tpba/notice", "套牌举报", "", "word_menu", "work_tpjb");
        MenuItem wfItem = new MenuItem(R.drawable.work_wfsb, 0, 0, "", "http://jiaojing.qq.com/citylife/ssp?code=YOUR_AUTH_CODE&ga=YOUR_WECHAT_ACCOUNT_ID", "违法上报", "", "word_menu", "work_wfsb");
        MenuItem tsItem = new MenuItem(R.drawable.work_12315ts, 0, 0, "", "http://12315.egs.gov.cn/m12315/complain/addComplainMobile.shtml", "12315投诉", "", "word_menu", "work_12315ts");
        // The fifth argument is WEB_URL plus a relative path, so it follows the whsmzx.webUrl
        // property; with the default prefix the result is that prefix followed by
        // weixin/bscx/index.jhtml, and a property value without a trailing slash would join
        // without a separator.
        MenuItem smzjItem = new MenuItem(R.drawable.work_smzjbsjd, 0, 0, "", WEB_URL + "weixin/bscx/index.jhtml", "市民之家办事进度查询", "", "word_menu", "work_smzjbs");
        MenuItem gaItem = new MenuItem(R.drawable.work_gasx, 0, 0, "", " http://weixin.whga.gov.cn/?ac=index&do=form&op=search", "公安局事项进度查询", "", "word_menu", "work_gansxj");
        MenuItem helpItem = new MenuItem(R.drawable.dothing_blue, 0, 8, "", "", "办事指南", "", "word_menu", "bszn_menu");
        MenuItem moreItem = new MenuItem(R.drawable.gover_please_wait, 0, 26, "", "", "更多推荐", "", "word_menu", "more_recommend_menu");

        // The header goes first, then its 18 children in the order they are added here, which is
        // the order the resulting block keeps.
        menuItems.add(governmentItem);
        menuItems.add(oldItem);
        menuItems.add(gjjItem);
        menuItems.add(carItem);
        menuItems.add(rulesItem);
        menuItems.add(governItem);
        menuItems.add(trafficItem);
        menuItems.add(zaItem);
        menuItems.add(cfItem);
        menuItems.add(njItem);
        menuItems.add(xxItem);
        menuItems.add(sslkItem);
        menuItems.add(tpItem);
        menuItems.add(wfItem);
        menuItems.add(tsItem);
        menuItems.add(smzjItem);
        menuItems.add(gaItem);
        menuItems.add(helpItem);
        menuItems.add(moreItem);
    }

    private static void addLifeMenus(List<MenuItem> menuItems) {
        // Header for the life block, built like the government header, with life_menu as its
        // seventh argument and as the group string its children repeat as their eighth.
        MenuItem lifeItem = new MenuItem(R.drawable.menu_life, 0, 0, "", "", "生活", "life_menu", "app_menu", "life_menu");
        MenuItem phonePayItem = new MenuItem(R.drawable.app_icon_common_sjcz, 0, 9, "", "", "手机充值", "", "life_menu", "phone_pay_menu");
        MenuItem waterItem = new MenuItem(R.drawable.per_water, 0, 20, "", "", "水费", "", "life_menu", "water_menu");
        MenuItem powerItem = new MenuItem(R.drawable.per_electric, 0, 21, "", "", "电费", "", "life_menu", "electric_menu");
        MenuItem broadItem = new MenuItem(R.drawable.broadband, 0, 10, "", "", "宽带缴费", "", "life_menu", "broadband_menu");
        MenuItem phoneBillItem = new MenuItem(R.drawable.telephone, 0, 11, "", "", "固话缴费", "", "life_menu", "telephone_menu");
        MenuItem tvItem = new MenuItem(R.drawable.tv_num, 0, 12, "", "", "数字电视缴费", "", "life_menu", "num_tv_menu");
        // Built but not added to the life menu list
        new MenuItem(R.drawable.per_road_pay, 0, 22, "", "", "路桥缴费", "", "life_menu", "road_menu");
        new MenuItem(R.drawable.per_wht, 0, 25, "", "", "武汉通", "", "life_menu", "wht_menu");
        MenuItem sqfwItem = new MenuItem(R.drawable.app_icon_common_sqfw, 0, 13, "", "", "社区服务", "", "life_menu", "sqfw_menu");
        MenuItem znggItem = new MenuItem(R.drawable.app_icon_common_zngg, 0, 14, "", "", "智能公交", "", "life_menu", "zngj_menu");
        MenuItem qydItem = new MenuItem(R.drawable.app_icon_common_qyd, 0, 15, "", "", "去运动", "", "life_menu", "qyd_menu");
        MenuItem qmyItem = new MenuItem(R.drawable.app_icon_common_qmy, 0, 16, "", "", "去买药", "", "life_menu", "qmy_menu");
        MenuItem yyghItem = new MenuItem(R.drawable.app_icon_common_ghw, 0, 17, "", "", "预约挂号", "", "life_menu", "yygh_menu");
        MenuItem zhylItem = new MenuItem(R.drawable.gover_zhyl, 0, 18, "", "", "智慧医疗", "", "life_menu", "zhyl_menu");

        // Adds the header and 12 children, 13 entries that getAllMenus places right after the
        // government block.
        menuItems.add(lifeItem);
        menuItems.add(phonePayItem);
        menuItems.add(waterItem);
        menuItems.add(powerItem);
        menuItems.add(broadItem);
        menuItems.add(phoneBillItem);
        menuItems.add(tvItem);
        menuItems.add(sqfwItem);
        menuItems.add(znggItem);
        menuItems.add(qydItem);
        menuItems.add(qmyItem);
        menuItems.add(yyghItem);
        menuItems.add(zhylItem);
    }

    /**
     * Public counterpart to addGovernmentMenus with no header entry; it also appends to the
     * caller's list without clearing it. It adds 19 items, including housing fund and social
     * security items whose second argument is 1, the same as the pension item.
     */
    public static void addWorkMenus(List<MenuItem> menuItems) {
        MenuItem oldItem = new MenuItem(R.drawable.gover_old, 1, 1, "", "", "养老金年审", "", "word_menu", "pension_menu");
        MenuItem gjjItem = new MenuItem(R.drawable.per_gjj, 1, 2, "", "", "公积金", "", "word_menu", "Work_gjj_menu");
        MenuItem ssbItem = new MenuItem(R.drawable.gover_social_security, 1, 3, "", "", "社保", "", "word_menu", "social_menu");
        MenuItem gjjTqItem = new MenuItem(R.drawable.gjj_icon, 0, 27, "", "", "公积金提取", "", "word_menu", "Work_gjj_tq_menu");
        MenuItem carItem = new MenuItem(R.drawable.per_jtwz, 0, 4, "", "", "车辆管理", "", "word_menu", "Work_car_manager_menu");
        MenuItem rulesItem = new MenuItem(R.drawable.gover_jtwz, 0, 5, "", "", "交通违章", "", "word_menu", "Work_jtwz_menu");

        // These link items pass empty strings as their last two arguments, unlike their twins in
        // addGovernmentMenus, so they carry no group tag or key; only the entries above and the
        // 办事指南 item keep word_menu.
        MenuItem trafficItem = new MenuItem(R.drawable.work_jtglsx, 0, 0, "", "http://weixin.whga.gov.cn/ga/jt.html", "交通管理事项", "", "", "");
        MenuItem zaItem = new MenuItem(R.drawable.work_zasx, 0, 0, "", "http://weixin.whga.gov.cn/ga/bespeakZA.html", "治安事项", "", "", "");
        MenuItem cfItem = new MenuItem(R.drawable.work_xfsx, 0, 0, "", "http://weixin.whga.gov.cn/ga/bespeakXF.html", "消防事项", "", "", "");
        MenuItem njItem = new MenuItem(R.drawable.work_njcx, 0, 0, "", "http://jiaojing.qq.com/inspection?code=&ga=YOUR_WECHAT_ACCOUNT_ID", "年检查询", "", "", "");
        MenuItem xxItem = new MenuItem(R.drawable.work_dljx, 0, 0, "", "http://jiaojing.qq.com/xianxing/weihao?code=YOUR_AUTH_CODE&state=YOUR_WECHAT_ACCOUNT_ID", "道路限行", "", "", "");
        MenuItem sslkItem = new MenuItem(R.drawable.work_sslk, 0, 0, "", "http://ditu.amap.com/", "实时路况", "", "", "");
        MenuItem tpItem = new MenuItem(R.drawable.work_tpjb, 0, 0, "", "http://www.whjg.gov.cn:8089/whtp/clx/wx/tpba/notice", "套牌举报", "", "", "");
        MenuItem wfItem = new MenuItem(R.drawable.work_wfsb, 0, 0, "", "http://jiaojing.qq.com/citylife/ssp?code=YOUR_AUTH_CODE&ga=YOUR_WECHAT_ACCOUNT_ID", "违法上报", "", "", "");
        MenuItem tsItem = new MenuItem(R.drawable.work_12315ts, 0, 0, "", "http://12315.egs.gov.cn/m12315/complain/addComplainMobile.shtml", "12315投诉", "", "", "");
        MenuItem smzjItem = new MenuItem(R.drawable.work_smzjbsjd, 0, 0, "", WEB_URL + "weixin/bscx/index.jhtml", "市民之家办事进度查询", "", "", "");
        MenuItem gaItem = new MenuItem(R.drawable.work_gasx, 0, 0, "", " http://weixin.whga.gov.cn/?ac=index&do=form&op=search", "公安局事项进度查询", "", "", "");
        MenuItem helpItem = new MenuItem(R.drawable.dothing_blue, 0, 8, "", "", "办事指南", "", "word_menu", "bszn_menu");
        MenuItem moreItem = new MenuItem(R.drawable.gover_please_wait, 0, 26, "", "", "更多推荐", "", "", "");

        menuItems.add(oldItem);
        menuItems.add(gjjItem);
        menuItems.add(ssbItem);
        menuItems.add(gjjTqItem);
        menuItems.add(carItem);
        menuItems.add(rulesItem);
        menuItems.add(trafficItem);
        menuItems.add(zaItem);
        menuItems.add(cfItem);
        menuItems.add(njItem);
        menuItems.add(xxItem);
        menuItems.add(sslkItem);
        menuItems.add(tpItem);
        menuItems.add(wfItem);
        menuItems.add(tsItem);
        menuItems.add(smzjItem);
        menuItems.add(gaItem);
        menuItems.add(helpItem);
        menuItems.add(moreItem);
    }

    /**
     * Appends 17 items to the caller's list with no header. The water, electricity, road and card
     * entries are tagged UNCHANGED_MENU and hold display text in their fourth argument, while the
     * rest keep life_menu or, for the three link entries, empty tags.
     */
    public static void addUtilityMenus(List<MenuItem> menuItems) {
        MenuItem phonePayItem = new MenuItem(R.drawable.app_icon_common_sjcz, 0, 9, "", "", "手机充值", "", "life_menu", "phone_pay_menu");
        MenuItem waterItem = new MenuItem(R.drawable.per_water, 0, 20, "本月应缴--元", "", "水费", "", UNCHANGED_MENU, "water_menu");
        MenuItem powerItem = new MenuItem(R.drawable.per_electric, 0, 21, "本月应缴--元", "", "电费", "", UNCHANGED_MENU, "electric_menu");
        MenuItem broadItem = new MenuItem(R.drawable.broadband, 0, 10, "", "", "宽带缴费", "", "life_menu", "broadband_menu");
        MenuItem phoneBillItem = new MenuItem(R.drawable.telephone, 0, 11, "", "", "固话缴费", "", "life_menu", "telephone_menu");
        MenuItem tvItem = new MenuItem(R.drawable.tv_num, 0, 12, "", "", "数字电视缴费", "", "life_menu", "num_tv_menu");
        MenuItem roadItem = new MenuItem(R.drawable.per_road_pay, 0, 22, "欠费--元", "", "路桥缴费", "", UNCHANGED_MENU, "road_menu");
        MenuItem whtItem = new MenuItem(R.drawable.per_wht, 0, 25, "贴卡查询", "", "武汉通", "", UNCHANGED_MENU, "wht_menu");
        MenuItem sqfwItem = new MenuItem(R.drawable.app_icon_common_sqfw, 0, 13, "", "", "社区服务", "", "life_menu", "sqfw_menu");
        MenuItem znggItem = new MenuItem(R.drawable.app_icon_common_zngg, 0, 14, "", "", "智能公交", "", "life_menu", "zngj_menu");
        MenuItem qydItem = new MenuItem(R.drawable.app_icon_common_qyd, 0, 15, "", "", "去运动", "", "life_menu", "qyd_menu");
        MenuItem qmyItem = new MenuItem(R.drawable.app_icon_common_qmy, 0, 16, "", "", "去买药", "", "life_menu", "qmy_menu");
        MenuItem yyghItem = new MenuItem(R.drawable.app_icon_common_ghw, 0, 17, "", "", "预约挂号", "", "life_menu", "yygh_menu");
        MenuItem zhylItem = new MenuItem(R.drawable.gover_zhyl, 0, 18, "", "", "智慧医疗", "", "life_menu", "zhyl_menu");
        // These three entries use 0 as the third argument and carry their target in the fifth,
        // like the link entries of the other builders.
        MenuItem dthcItem = new MenuItem(R.drawable.life_dthc, 0, 0, "", "http://www.metrowh.cn/metro_weixin_service/user/metroStationInterchangePage", "地铁换乘", "", "", "");
        MenuItem dtlxItem = new MenuItem(R.drawable.life_dtlx, 0, 0, "", "http://map.baidu.com/mobile/webapp/subway/show/city=wuhan&da_src=indexnearbypg.nearby/ref=index/?fromhash=1", "地铁线路", "", "", "");
        MenuItem dtckydItem = new MenuItem(R.drawable.life_dtckyd, 0, 0, "", "http://weixin.whrt.gov.cn/weishenghuo/public/export_guide", "地铁出口引导", "", "", "");

        menuItems.add(phonePayItem);
        menuItems.add(waterItem);
        menuItems.add(powerItem);
        menuItems.add(broadItem);
        menuItems.add(phoneBillItem);
        // The road and card entries are added between the landline and TV items, so their list
        // position differs from their declaration order.
        menuItems.add(roadItem);
        menuItems.add(whtItem);
        menuItems.add(tvItem);
        menuItems.add(sqfwItem);
        menuItems.add(znggItem);
        menuItems.add(qydItem);
        menuItems.add(qmyItem);
        menuItems.add(yyghItem);
        menuItems.add(zhylItem);
        menuItems.add(dthcItem);
        menuItems.add(dtlxItem);
        menuItems.add(dtckydItem);
    }
}
