package tv.ouya.console.api;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the console's developer kit, which no package registry serves: it holds only what
 * MainActivity and OuyaPaymentApi call. It tells console hardware from android.os.Build. Its store
 * answers unpaid: it has no receipts and completes no purchase, unless a test's own call to
 * recordPurchase says that this player bought a product; that record lasts until shutdown.
 */
public class OuyaFacade {

	/** Answers one store request. */
	public interface StoreListener<T> {
		void onSuccess(T result);

		void onFailure(String message);
	}

	private static final OuyaFacade instance = new OuyaFacade();

	private final List<String> purchasedProducts = new ArrayList<String>();
	private Context context;
	private String developerId;

	public static OuyaFacade getInstance() {
		return instance;
	}

	public void init(Context theContext, String theDeveloperId) {
		context = theContext;
		developerId = theDeveloperId;
	}

	public void shutdown() {
		context = null;
		developerId = null;
		purchasedProducts.clear();
	}

	public boolean isRunningOnOUYAHardware() {
		return "OUYA".equalsIgnoreCase(Build.MANUFACTURER) || Build.DEVICE.toLowerCase().startsWith("ouya");
	}

	/** The ids of the products this player has bought. */
	public void requestReceipts(StoreListener<List<String>> listener) {
		listener.onSuccess(new ArrayList<String>(purchasedProducts));
	}

	public void requestPurchase(String productId, StoreListener<String> listener) {
		if (purchasedProducts.contains(productId)) {
			listener.onSuccess(productId);
		} else {
			listener.onFailure("The store stand-in sells nothing: " + productId + " was not bought");
		}
	}

	/** For tests only: records that this player bought productId. */
	public void recordPurchase(String productId) {
		purchasedProducts.add(productId);
	}
}
