/*
 * Declares the payment calls the engine makes: setup, platform check, ownership, past purchases
 * and purchase.
 */
package com.pelnetec.apc;

public interface PaymentApiInterface
{
	public void init(Object constructorObject);

	public boolean isRunningOnOuya();

	public boolean hasPurchasedFullVersion();

	public void getPastPurchases();

	public void makePurchase(Object productToBuy);
}
