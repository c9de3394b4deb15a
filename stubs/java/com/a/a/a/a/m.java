package com.a.a.a.a;

/**
 * Stand-in for the store's licence-check library (obfuscated names kept): the callback through
 * which the checker refuses a licence, with its reason.
 */
public interface m {

	void a(int reason);
}
