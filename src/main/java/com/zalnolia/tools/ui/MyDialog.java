/*
 * AlertDialog subclass that exposes only a protected constructor taking a context.
 */
package com.zalnolia.tools.ui;

import android.app.AlertDialog;
import android.content.Context;

public class MyDialog extends AlertDialog
{
	protected MyDialog(Context context)
	{
        super(context);
    }

}
