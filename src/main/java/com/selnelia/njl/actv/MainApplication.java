/*
 * Calls DeviceUtils.getVersionCode once at application start and discards the result.
 */
package com.selnelia.njl.actv;

import android.app.Application;

import com.selnelia.utils.DeviceUtils;

public class MainApplication extends Application {

		@Override
		public void onCreate() {
			super.onCreate();
            
			 DeviceUtils.getVersionCode(getApplicationContext());
		}

	
}
