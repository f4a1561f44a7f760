package com.melvitix.whsmzx.bean;

/**
 * 惠信存存单一条（HuiXinCunActivity 列表项）。
 */
public class HuiXinCunInfo {
}
