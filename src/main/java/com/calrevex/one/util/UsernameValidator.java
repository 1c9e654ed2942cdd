/*
 * Maps a username to the string resource id of a message. The checks run in order: the
 * PasswordUtil numeric test, the PasswordUtil username test, then a minimum length of 6. The first
 * failing check's message is returned.
 */
package com.calrevex.one.util;

import com.calrevex.one.R;
import com.calrevex.one.registration.PasswordUtil;

public class UsernameValidator {

    public static int validateUsername(String username) {
        if (PasswordUtil.isNumeric(username)) {
            return R.string.set_username_msg_username_can_t_start_with_number;
        }
        if (!PasswordUtil.isValidUsername(username)) {
            return R.string.set_username_msg_only_letters_and_numbers;
        }
        if (!isLongEnough(username)) {
            return R.string.set_username_msg_username_is_to_short;
        }
        return R.string.set_username_msg_username_correct;
    }

    public static boolean isLongEnough(String username) {
        // abcde (5 characters) is too short; abcdef (6) passes.
        return username.length()>=6;
    }

    public static boolean isValidUsername(String username) {
        // Checks length only, not the characters that validateUsername also checks.
        return hasMinimumLength(username);
    }


    public static boolean hasMinimumLength(String username) {
        return username.length()>=6;
    }
}
