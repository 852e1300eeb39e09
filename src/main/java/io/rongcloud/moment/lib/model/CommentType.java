/*
 * The two kinds a CommentBean can carry: a written comment or a like.
 */
package io.rongcloud.moment.lib.model;

public enum CommentType {
    COMMENT, PRAISE
}
