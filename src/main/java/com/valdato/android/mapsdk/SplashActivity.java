/*
 * Runs at launch: loads the splash layout, ensures the cache directory exists, calls
 * Utils.getSingInfo with this activity, then opens MainActivity and finishes itself so Back from
 * there does not return here.
 */
package com.valdato.android.mapsdk;

import android.os.Bundle;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.Utils;
import com.valdato.android.mapsdk.constant.Dirs;

import java.io.File;

public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_splash"));
	    checkCacheDir();
	    getKey();
		startActivity();	
	}

	

	private void startActivity(){
		pushActivity(MainActivity.class);
	    finish();
	}
	
	private void getKey(){
		Utils.getSingInfo(SplashActivity.this);
	}
	
	private void checkCacheDir(){
		File file = new File(Dirs.CACHE_DIR);
		// mkdirs also creates any missing parent directories.
		if(!file.exists()){
		    file.mkdirs();
		}
	}

}
