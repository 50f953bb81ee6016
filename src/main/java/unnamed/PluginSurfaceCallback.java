/*
 * Forwards SurfaceHolder lifecycle callbacks to static helpers of PluginSurfaceView. Each callback
 * locks on the object PluginSurfaceView.a_3 returns for the view, and acts only when a_4 is true.
 * It passes along the value of PluginSurfaceView.a(view). surfaceChanged also passes the format,
 * width and height (i, j, k), surfaceCreated calls a, and surfaceDestroyed calls b.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.UCMobile.PayPlugin.PluginSurfaceView;

public final class PluginSurfaceCallback implements SurfaceHolder.Callback
{
	final PluginSurfaceView surfaceView;

	public PluginSurfaceCallback(PluginSurfaceView pluginsurfaceview)
	{
		surfaceView = pluginsurfaceview;
	}

	public final void surfaceChanged(SurfaceHolder surfaceholder, int i,
			int j, int k)
	{
		synchronized (PluginSurfaceView.a_3(surfaceView))
		{
			if (PluginSurfaceView.a_4(surfaceView))
			{
				PluginSurfaceView.a(surfaceView,
						PluginSurfaceView.a(surfaceView), i, j, k);
			}
		}
		return;
	}

	public final void surfaceCreated(SurfaceHolder surfaceholder)
	{
		synchronized (PluginSurfaceView.a_3(surfaceView))
		{
			if (PluginSurfaceView.a_4(surfaceView))
			{
				PluginSurfaceView.a(surfaceView,
						PluginSurfaceView.a(surfaceView));
			}
		}
		return;
	}

	public final void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		synchronized (PluginSurfaceView.a_3(surfaceView))
		{
			if (PluginSurfaceView.a_4(surfaceView))
			{
				PluginSurfaceView.b(surfaceView,
						PluginSurfaceView.a(surfaceView));
			}
		}
		return;
	}

}
