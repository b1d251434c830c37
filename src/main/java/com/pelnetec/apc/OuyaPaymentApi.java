/*
 * Tracks on the console whether the full version is bought, through the store facade.
 * getPastPurchases and makePurchase only send requests, and their listeners set
 * purchasedFullVersion when an answer comes. hasPurchasedFullVersion therefore reads false until a
 * successful answer arrives.
 */
package com.pelnetec.apc;

import android.app.Activity;

import java.util.List;

import tv.ouya.console.api.OuyaFacade;

/**
 * The console store's side of PaymentApiInterface. The full version is the one product.
 */
public class OuyaPaymentApi implements PaymentApiInterface {

	public static final String FULL_VERSION_PRODUCT_ID = "apc_full_version";

	private Activity activity;
	/**
	 * volatile, so that a value set in a store callback is seen by whichever thread reads it
	 * later.
	 */
	private volatile boolean purchasedFullVersion = false;

	@Override
	public void init(Object constructorObject) {
		// Anything other than an Activity throws ClassCastException here.
		activity = (Activity) constructorObject;
	}

	@Override
	public boolean isRunningOnOuya() {
		return OuyaFacade.getInstance().isRunningOnOUYAHardware();
	}

	@Override
	public boolean hasPurchasedFullVersion() {
		return purchasedFullVersion;
	}

	@Override
	public void getPastPurchases() {
		OuyaFacade.getInstance().requestReceipts(new OuyaFacade.StoreListener<List<String>>() {
			@Override
			public void onSuccess(List<String> productIds) {
				// The flag only ever goes from false to true, so a later answer without the
				// product does not clear it.
				if (productIds.contains(FULL_VERSION_PRODUCT_ID)) purchasedFullVersion = true;
			}

			@Override
			public void onFailure(String message) {
				// A failed read leaves the flag as it was.
				Debug.p("Receipts not read: " + message);
			}
		});
	}

	/**
	 * productToBuy is ignored: the full version is the one product.
	 */
	@Override
	public void makePurchase(Object productToBuy) {
		OuyaFacade.getInstance().requestPurchase(FULL_VERSION_PRODUCT_ID, new OuyaFacade.StoreListener<String>() {
			@Override
			public void onSuccess(String productId) {
				// The product id in the answer is not checked.
				purchasedFullVersion = true;
			}

			@Override
			public void onFailure(String message) {
				Debug.p("Purchase not made: " + message);
			}
		});
	}
}
