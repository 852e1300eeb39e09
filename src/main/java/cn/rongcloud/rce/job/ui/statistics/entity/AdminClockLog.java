package cn.rongcloud.rce.job.ui.statistics.entity;

/**
 * One row of the admin clock log (attendance summary).
 */
public class AdminClockLog {
}
