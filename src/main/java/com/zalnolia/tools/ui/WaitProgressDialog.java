/*
 * Shows a full-screen, undimmed loading dialog inflated from a layout, with a message that
 * defaults to 加载中... unless one is given. show and dismiss post their work to the UI thread and do
 * nothing while the activity is finishing. Cancelling the dialog sets stop on the attached task,
 * if one was given.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.tools.R;
import com.zalnolia.tools.httpconnect.WaitDialog;

public class WaitProgressDialog
{
	public Dialog dialog_;
	
	private Activity activity_;
	
	TextView message_;
	
	WaitDialog.Task task_;
	
	private String msg = null;
	
	public WaitProgressDialog(Activity activity)
	{
		activity_ = activity;
		init();
	}
	
	public WaitProgressDialog(Activity activity, String msg)
	{
		activity_ = activity;
		this.msg = msg;
		init();
	}
	
	public WaitProgressDialog(Activity activity, WaitDialog.Task task)
    {
        activity_ = activity;
        task_ = task;
        init();
    }
	
	private void init()
	{
		RelativeLayout progress = (RelativeLayout) LayoutInflater.from(activity_).inflate(R.layout.layout_wait_progress, null);
		message_ = (TextView)progress.findViewById(R.id.tv);
		if(msg != null)
			message_.setText(msg);
		else
			message_.setText("加载中...");
		dialog_ = new Dialog(this.activity_, R.style.dialog_login);
		dialog_.setContentView(progress);
		Window window = dialog_.getWindow();
	    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		// A dimAmount of 0 leaves the activity behind undimmed.
		window.getAttributes().dimAmount = 0.0f;
		dialog_.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Only the constructor that takes a task sets task_, so cancelling a dialog built
				// any other way stops nothing.
				if(task_ != null)				
				{
					task_.setStop(true);
				}
			}
		});
		dialog_.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				
			}
		});
	}
	
	
	
	/**
	 * A null message keeps the current text. The dialog is shown only if it is not already
	 * showing, so repeated calls do not stack.
	 */
	public void show(final String message)
	{
		if (!activity_.isFinishing())
		{
			activity_.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (message != null)
						message_.setText(message);
					if (dialog_ != null && !dialog_.isShowing())
					{
						dialog_.show();
					}
				}
			});
		}
	}

	public boolean isShowing()
	{
		return dialog_.isShowing();
	}
	
	public void dismiss()
	{
		if (!activity_.isFinishing())
		{
			activity_.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (dialog_ != null && dialog_.isShowing())
					{
						dialog_.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Unlike show and dismiss, this posts the text change even while the activity is finishing.
	 */
	public void setMessage(final String message)
	{
		activity_.runOnUiThread(new Runnable()
		{
            @Override
            public void run()
            {
                message_.setText(message);
            }
		});
	}

}
