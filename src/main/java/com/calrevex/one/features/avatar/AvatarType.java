/*
 * The avatar image kinds: full size, thumbnail, own profile and temporary thumbnail.
 */
package com.calrevex.one.features.avatar;

public enum AvatarType {
    FULL_SIZE,
    THUMBNAIL,
    MY_PROFILE,
    TEMP_THUMBNAIL
}
