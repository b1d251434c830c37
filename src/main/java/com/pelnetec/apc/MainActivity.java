package com.pelnetec.apc;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import tv.ouya.console.api.OuyaFacade;

public class MainActivity extends AndroidApplication {
    public static final String OUYA_DEVELOPER_ID="YOUR_OUYA_DEVELOPER_ID";

	@Override
    public void onCreate(Bundle savedInstanceState) {
		OuyaFacade.getInstance().init(this,OUYA_DEVELOPER_ID);
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // GL20 is off; the renderer clears the screen through GL10 constants.
        cfg.useGL20 = false;
        // init payment api
        OuyaPaymentApi opapi=new OuyaPaymentApi();
        opapi.init(this);
		// hide title bar and go full-screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// pass the payment api interface into the game engine
        initialize(new AlienGame(opapi), cfg);
    }
	// make sure ouya facade is properly shutdown
    @Override
    protected void onDestroy() {
        // Shut down before the activity is torn down.
        OuyaFacade.getInstance().shutdown();
        super.onDestroy();
    }
}
