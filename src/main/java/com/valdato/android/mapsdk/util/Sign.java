/*
 * Looks up an installed package by a fixed name and returns the bytes of its first signing
 * certificate, or null when no installed package matches.
 */
package com.valdato.android.mapsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class Sign {	
	public static byte[] getSign(Context context){
		byte[] signBytes = null;
		List<PackageInfo>  packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
		for(PackageInfo info: packageInfos){
			if(info.packageName.equals("com.valdato.android.mapsdk")){
				signBytes = info.signatures[0].toByteArray();
				break;
			}
		}
		
		return signBytes;
	}
}
