/*
 * An empty item type for ClockUDAdapter rows; it carries no fields.
 */
package cn.rongcloud.rce.job.ui.clocklog;

public class ClockUDInfo {
}
