/*
 * Empty model class, with no fields or methods.
 */
package cn.rongcloud.rce.job.contacts.clockaction;

public class CAUDModel {
}
