/*
 * Describes one menu entry. All fields are fixed at construction except text, which setText can
 * replace later. Items link into a tree only through string names: the tag of a parent item
 * matches the fatherTag carried by each of its children.
 */
package com.melvitix.whsmzx.bean;

/**
 * 菜单项（MenuProvider 生成，存入菜单表）。
 * id 为 MenuNavigator.openMenuItem 按之分派的菜单序号；tag 为下级菜单组名（无下级时为空），
 * fatherTag 为所属菜单组名；key 为该菜单在偏好设置中的勾选键。
 */
public class MenuItem {

    private int iconRes;
    private int flag;
    private int id;
    private String text;
    private String url;
    private String title;
    private String tag;
    private String fatherTag;
    private String key;

    /**
     * The arguments are positional and six of them are Strings. Swapping text, url, title, tag,
     * fatherTag or key still compiles, but it breaks lookups by group name and by preference key.
     */
    public MenuItem(int iconRes, int flag, int id, String text, String url, String title,
                    String tag, String fatherTag, String key) {
        this.iconRes = iconRes;
        this.flag = flag;
        this.id = id;
        this.text = text;
        this.url = url;
        this.title = title;
        this.tag = tag;
        this.fatherTag = fatherTag;
        this.key = key;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    /**
     * 图标下方的说明文字（余额等）。
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getFatherTag() {
        return fatherTag;
    }

    public String getKey() {
        return key;
    }
}
