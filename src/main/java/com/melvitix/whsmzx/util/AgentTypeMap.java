/*
 * Three lookup tables from codes to display names, filled once when the class loads; an unknown
 * code yields null from get.
 */
package com.melvitix.whsmzx.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 代码 → 显示文字的对照表。
 */
public class AgentTypeMap {

    /** 缴费业务类型（AgentType） → 名称 */
    public static final Map<String, String> AGENT_TYPE_NAMES = new HashMap<String, String>();

    /** 武汉通圈存订单状态（"Recharge_" + 状态） → 名称 */
    public static final Map<String, String> RECHARGE_STATE_NAMES = new HashMap<String, String>();

    /** 天气现象代码（两位）和风力代码（一位） → 名称 */
    public static final Map<String, String> WEATHER_NAMES = new HashMap<String, String>();

    static {
        AGENT_TYPE_NAMES.put("01", "移动充值");
        AGENT_TYPE_NAMES.put("02", "联通充值");
        AGENT_TYPE_NAMES.put("11", "电信充值");
        AGENT_TYPE_NAMES.put("03", "电费");
        AGENT_TYPE_NAMES.put("04", "水费");
        AGENT_TYPE_NAMES.put("06", "数字电视缴费");
        AGENT_TYPE_NAMES.put("09", "路桥缴费");
        AGENT_TYPE_NAMES.put("12", "宽带缴费");
        AGENT_TYPE_NAMES.put("13", "固话缴费");

        // Keys carry the "Recharge_" prefix, so callers build "Recharge_" + state; only states 2
        // and 4 have names.
        RECHARGE_STATE_NAMES.put("Recharge_2", "待圈存");
        RECHARGE_STATE_NAMES.put("Recharge_4", "圈存异常");

        String[] weather = {"晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪", "小雨",
                "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾",
                "冻雨", "沙尘暴", "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨",
                "小到中雪", "中到大雪", "大到暴雪", "浮尘", "扬沙", "强沙尘暴"};
        // The array index is the code, so "00" is 晴 and "07" is 小雨; inserting an entry in the
        // middle would shift every later code.
        for (int i = 0; i < weather.length; i++) {
            WEATHER_NAMES.put(DateFormatUtil.padTwoDigits(i), weather[i]);
        }
        WEATHER_NAMES.put("53", "霾");
        WEATHER_NAMES.put("99", "无");
        String[] wind = {"微风", "3-4级", "4-5级", "5-6级", "6-7级", "7-8级", "8-9级", "9-10级",
                "10-11级", "11-12级"};
        // Wind codes are the single digits "0" to "9" ("1" is 3-4级); as long as padTwoDigits
        // yields two characters, they cannot clash with the weather keys sharing this map.
        for (int i = 0; i < wind.length; i++) {
            WEATHER_NAMES.put(String.valueOf(i), wind[i]);
        }
    }

    private AgentTypeMap() {
    }
}
