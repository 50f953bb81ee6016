package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddContactDetial;

public class DismissClickListener5 implements View.OnClickListener {

	final LPAddContactDetial detail;
	
	public DismissClickListener5(LPAddContactDetial d){
		detail = d;
	}
	
	@Override
	public void onClick(View v) {
		// A null dialog is ignored.
		if (detail.dialog != null) {
			detail.dialog.dismiss();
		}
	}

}
