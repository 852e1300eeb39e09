package cn.rongcloud.rce.job.ui.statistics.entity;

/**
 * One row of a person's clock log.
 */
public class PersonalClockLog {
}
