package cn.rongcloud.rce.kit.ui.utils;

public class Const {
    /** Boolean extra: the login screen was reached through a logout. */
    public static final String LOGOUT = "logout";
}
