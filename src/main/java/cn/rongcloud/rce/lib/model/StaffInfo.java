package cn.rongcloud.rce.lib.model;

/**
 * One staff member of the company directory.
 */
public class StaffInfo {
}
