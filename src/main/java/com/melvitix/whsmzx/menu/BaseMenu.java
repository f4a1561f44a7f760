package com.melvitix.whsmzx.menu;

/**
 * 菜单类（MenuProvider、MenuNavigator）的共同父类。
 */
public class BaseMenu {
}
