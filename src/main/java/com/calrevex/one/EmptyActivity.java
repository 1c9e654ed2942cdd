/*
 * An activity with no behaviour of its own, named as More-tab content.
 */
package com.calrevex.one;

public class EmptyActivity extends BaseActivity {
	
}
