/*
 * Shows one promotion passed in through the intent as a serialized Promote. A header combines the
 * title and name extras, and the text fields are filled from the promotion. A back button closes
 * the screen.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.model.Promote;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

public class ShopPromoteDetailActivity extends BaseActivity {
	
	private String airportName;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_shop_promote_detail"));
		// The "obj" extra is cast to Promote, and initView reads its fields without a null check.
		Promote promotes = (Promote) getIntent().getSerializableExtra("obj");
		airportName = getIntent().getStringExtra("name");
		title = getIntent().getStringExtra("title");
		// initView reads title and airportName, so those two fields must be set before this call.
		initView(promotes);
		
		Button btnBack = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_back"));
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView(Promote promote) {
		TextView text1 = (TextView) findViewById(ResourceUtil.getId(this, "text1"));
		TextView text2 = (TextView) findViewById(ResourceUtil.getId(this, "text2"));
		TextView text3 = (TextView) findViewById(ResourceUtil.getId(this, "text3"));
		TextView text4= (TextView) findViewById(ResourceUtil.getId(this, "text4"));
		TextView text5 = (TextView) findViewById(ResourceUtil.getId(this, "text5"));
		
		// The header is formed as title(name), for example "A(B)", and a missing extra is printed
		// as "null".
		text1.setText(title+"("+airportName+")");
		text2.setText(promote.getName());
		text4.setText(promote.getText());
		// text5's layout text serves as a format template: its placeholders receive the available
		// and expiry dates in that order.
		text5.setText(String.format(text5.getText().toString(), promote.getDateAvailable(),promote.getDateExpired()));
	}

}
