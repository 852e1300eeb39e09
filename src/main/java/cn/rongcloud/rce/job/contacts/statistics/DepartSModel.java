/*
 * Declares an empty class with no fields or methods.
 */
package cn.rongcloud.rce.job.contacts.statistics;

public class DepartSModel {

}
