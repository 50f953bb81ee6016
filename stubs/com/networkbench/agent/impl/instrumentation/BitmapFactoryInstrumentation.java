// Stand-in for the NetworkBench agent SDK (no registry serves it): passes each call on to BitmapFactory unchanged.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapFactoryInstrumentation {

	public static Bitmap decodeResource(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
		return BitmapFactory.decodeResource(res, id, opts);
	}

	public static Bitmap decodeStream(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	public static Bitmap decodeFile(String pathName) {
		return BitmapFactory.decodeFile(pathName);
	}
}
