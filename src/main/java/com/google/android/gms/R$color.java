/*
 * Holds integer identifiers for color resources used by sign-in button text and wallet views, as
 * public static final fields that other code passes to Android resource lookups instead of a
 * literal color. No state or call order is involved, and because each field is a constant
 * expression, Java copies its value into every class that reads it, so those classes must be
 * rebuilt when a number here changes.
 */
package com.google.android.gms;

/**
 * It is final and has only static fields, so it serves as a namespace for the constants rather
 * than as an object type.
 */
public final class R$color {
	public static final int common_action_bar_splitter = 2131361801;
	public static final int common_signin_btn_default_background = 2131361800;
	/**
	 * The values do not follow declaration order: dark_text_pressed (2131361793) sits between
	 * default (2131361792) and disabled (2131361794), so callers must use the fields by name and
	 * never step through ids arithmetically.
	 */
	public static final int common_signin_btn_dark_text_default = 2131361792;
	public static final int common_signin_btn_dark_text_disabled = 2131361794;
	public static final int common_signin_btn_dark_text_focused = 2131361795;
	public static final int common_signin_btn_dark_text_pressed = 2131361793;
	public static final int common_signin_btn_light_text_default = 2131361796;
	public static final int common_signin_btn_light_text_disabled = 2131361798;
	public static final int common_signin_btn_light_text_focused = 2131361799;
	public static final int common_signin_btn_light_text_pressed = 2131361797;
	/**
	 * These two and the last two wallet text entries use values from 2131361936 up, apart from the
	 * block near 2131361792, so the ids are not one contiguous range.
	 */
	public static final int common_signin_btn_text_dark = 2131361936;
	public static final int common_signin_btn_text_light = 2131361937;
	public static final int wallet_bright_foreground_disabled_holo_light = 2131361807;
	public static final int wallet_bright_foreground_holo_dark = 2131361802;
	public static final int wallet_bright_foreground_holo_light = 2131361808;
	public static final int wallet_dim_foreground_disabled_holo_dark = 2131361804;
	public static final int wallet_dim_foreground_holo_dark = 2131361803;
	public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131361806;
	public static final int wallet_dim_foreground_inverse_holo_dark = 2131361805;
	public static final int wallet_highlighted_text_holo_dark = 2131361812;
	public static final int wallet_highlighted_text_holo_light = 2131361811;
	public static final int wallet_hint_foreground_holo_dark = 2131361810;
	public static final int wallet_hint_foreground_holo_light = 2131361809;
	public static final int wallet_holo_blue_light = 2131361813;
	public static final int wallet_link_text_light = 2131361814;
	public static final int wallet_primary_text_holo_light = 2131361938;
	public static final int wallet_secondary_text_holo_dark = 2131361939;
}
