/*
 * A fragment that only inflates the login_right layout into its container without attaching it,
 * which leaves the attaching to the fragment manager.
 */
package com.zalnolia.app.emp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolia.ceair.R;

public class LoginFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.login_right, container, false);
	}
}
