/*
 * A login form view that inflates login_view and keeps the name and password fields in public
 * fields. It hands this view, the prefix, the key names and the context to the login button's
 * LoginClickListener.
 */
package com.zalnolia.app.emp;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;

import unnamed.LoginClickListener;

public class LpLoginPopView extends LinearLayout {
	public BaseView activity;
	Context context;
	public EditText passwordEdit, nameEdit;
	public String name, account, password;
	public Dialog dialog;

	/**
	 * Builds nothing, so the form fields and activity stay null with this constructor.
	 */
	public LpLoginPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LpLoginPopView(Context context, String prefix, String accountKey, String passwordKey) {
		super(context);
		// The context must be a BaseView, or this cast throws ClassCastException.
		activity = (BaseView) context;
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout loginLayout = (LinearLayout) inflater.inflate(
				R.layout.login_view, null);

		LinearLayout.LayoutParams lp0 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		passwordEdit = (EditText) loginLayout
				.findViewById(R.id.login_password_);
		nameEdit = (EditText) loginLayout.findViewById(R.id.login_name);

		Button button = (Button) loginLayout.findViewById(R.id.button_login);
		button.setOnClickListener(new LoginClickListener(this, prefix, accountKey, passwordKey,
				context));

		// The form fills this view in both directions.
		addView(loginLayout, lp0);
	}
}
