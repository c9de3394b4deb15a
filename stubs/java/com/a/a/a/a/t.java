package com.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the store's licence-check library (obfuscated names kept): the licence policy. With
 * no licence server here there is no answer to keep, so it holds nothing.
 */
public class t {

	public t(Context context, a_2 obfuscator) {
	}
}
