/*
 * Stand-in for the Braintree drop-in payment screen (a billing service, not served). It takes no
 * payment: it answers RESULT_CANCELED, so a paid booking stays unpaid. Only a test's own call to
 * payNextWith() makes the next payment succeed with the nonce it gives.
 */
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BraintreePaymentActivity extends Activity {
	public static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";
	public static final String EXTRA_PAYMENT_METHOD_NONCE = "com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE";

	private static String nextNonce;

	/** for tests: the next payment succeeds with this nonce */
	public static void payNextWith(String nonce) {
		nextNonce = nonce;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (nextNonce != null && getIntent().getStringExtra(EXTRA_CLIENT_TOKEN) != null) {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAYMENT_METHOD_NONCE, nextNonce));
			nextNonce = null;
		} else {
			setResult(RESULT_CANCELED);
		}
		// Finishes at once with no screen, unlike the real drop-in, which waits for the user.
		finish();
	}
}
