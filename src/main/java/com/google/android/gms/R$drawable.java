/*
 * Holds integer identifiers for drawable resources used by sign-in buttons, plus-one icons and
 * powered-by images, as public static final fields that other code hands to Android drawable
 * lookups such as setImageResource. There is no state and no call order; every field is a constant
 * expression, so classes that read one copy its value and must be rebuilt if it changes.
 */
package com.google.android.gms;

/**
 * It is final with only static members, acting purely as a constant namespace.
 */
public final class R$drawable {
	public static final int common_full_open_on_phone = 2130837751;
	public static final int common_ic_googleplayservices = 2130837752;
	/**
	 * The sign-in icon and text groups run in steps of one from 2130837753 to 2130837776, in the
	 * same order as the declarations, but callers should still use names rather than offsets.
	 */
	public static final int common_signin_btn_icon_dark = 2130837753;
	public static final int common_signin_btn_icon_disabled_dark = 2130837754;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837755;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837756;
	public static final int common_signin_btn_icon_disabled_light = 2130837757;
	public static final int common_signin_btn_icon_focus_dark = 2130837758;
	public static final int common_signin_btn_icon_focus_light = 2130837759;
	public static final int common_signin_btn_icon_light = 2130837760;
	public static final int common_signin_btn_icon_normal_dark = 2130837761;
	public static final int common_signin_btn_icon_normal_light = 2130837762;
	public static final int common_signin_btn_icon_pressed_dark = 2130837763;
	public static final int common_signin_btn_icon_pressed_light = 2130837764;
	public static final int common_signin_btn_text_dark = 2130837765;
	public static final int common_signin_btn_text_disabled_dark = 2130837766;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837767;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837768;
	public static final int common_signin_btn_text_disabled_light = 2130837769;
	public static final int common_signin_btn_text_focus_dark = 2130837770;
	public static final int common_signin_btn_text_focus_light = 2130837771;
	public static final int common_signin_btn_text_light = 2130837772;
	public static final int common_signin_btn_text_normal_dark = 2130837773;
	public static final int common_signin_btn_text_normal_light = 2130837774;
	public static final int common_signin_btn_text_pressed_dark = 2130837775;
	public static final int common_signin_btn_text_pressed_light = 2130837776;
	/**
	 * The plus-one entries begin a separate run at 2130837986, not continuing from 2130837776, so
	 * this file's ids have gaps.
	 */
	public static final int ic_plusone_medium_off_client = 2130837986;
	public static final int ic_plusone_small_off_client = 2130837987;
	public static final int ic_plusone_standard_off_client = 2130837988;
	public static final int ic_plusone_tall_off_client = 2130837989;
	/**
	 * The dark and light variants are adjacent values (2130838084 and 2130838085).
	 */
	public static final int powered_by_google_dark = 2130838084;
	public static final int powered_by_google_light = 2130838085;
}
