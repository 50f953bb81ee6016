/*
 * When a_6 is set, a click on the link label passes the "title" and "href" values read from info
 * to a_6.a.
 */
package unnamed;

import android.view.View;

import com.unionpay.mobile.android.views.order.AbstractMethod;

final class LinkClickListener implements android.view.View.OnClickListener {
    
    final BankCardMethod method;
    
    LinkClickListener(BankCardMethod bankCardMethod) {
        method = bankCardMethod;
    }

    public final void onClick(View view) {
        if(method.a_6 != null)
            method.a_6.a(AbstractMethod.a(method.info, "title"), AbstractMethod.a(method.info, "href"));
    }

}
