/*
 * Whether a feed still stands (NORMAL) or has been removed (DELETED).
 */
package io.rongcloud.moment.lib.model;

public enum FeedStatus {
    NORMAL, DELETED
}
