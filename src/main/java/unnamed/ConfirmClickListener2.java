package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddContactDetial;

public class ConfirmClickListener2 implements View.OnClickListener {
	final LPAddContactDetial detail;
	
	public ConfirmClickListener2(LPAddContactDetial d){
		detail = d;
	}
	
	@Override
	public void onClick(View v) {
		// Does the same as message 1092 in ContactDetailHandler.
		detail.submit();
	}

}
