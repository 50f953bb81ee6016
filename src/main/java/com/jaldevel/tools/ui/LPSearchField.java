/*
 * A single-line search box component. Its text is copied into the "value" and "text" properties on
 * every focus change and on Enter. Enter then runs the script named by the "searchfunction"
 * property through LUASTATE, when LUASTATE is set.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

public class LPSearchField extends Component {

    String text,body,url,reply;
    
    @Override
    public void initRealView(Activity rootActivity, String parentTagName) {
        realView_ = new MySearchText(rootActivity,parentTagName);
    }
    
    @Override
    public String getContentText() {
        return ((MySearchText)realView_).getText().toString();
    }
    
    /**
     * A null argument is stored as an empty string. Both values are also printed to the console.
     */
    public void setContentText(String text, String value) {
        setPropertyByName("value", value == null ? "" : value);
        setPropertyByName("text", text == null ? "" : text);
        Utils.printOutToConsole("value:"+value);
        Utils.printOutToConsole("text:"+text);
    }

    public class MySearchText extends EditText implements Component.CompositedComponent {
        public MySearchText(Context context,String parentTagName){
            super(context);
            setBackgroundResource(R.drawable.rounded_edittext);
            // The hint comes from the component's "hold" property.
            setHint(getPropertyByName("hold"));
            text = getText().toString();
            setMaxLines(1);
            setSingleLine(true);
            setPadding(10, 5, 0, 5);
            // Asks the keyboard to show a search action. Submission is handled only through the
            // Enter key in onKeyUp.
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                  
        }
        
        @Override
        protected void onFocusChanged(boolean focused, int direction,
        		Rect previouslyFocusedRect) {
        	// The text is saved before the focus change is handled, both on gaining and on losing
        	// focus. It is passed as both text and value.
        	setContentText(getContentText(), getContentText());
        	super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
        
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
        	// Only Enter is handled here and then returns false. Every other key goes to EditText
        	// unchanged.
        	switch (keyCode) {
        	case KeyEvent.KEYCODE_ENTER:
        		setContentText(getContentText(), getContentText());
        		 // When LUASTATE is null, the text is still saved but no search script runs.
        		 if(LUASTATE!=null)
                 {
                     LUASTATE.LdoString(getPropertyByName("searchfunction"));
                 }
        		break;

        	default:
        		return super.onKeyUp(keyCode, event);
        	}
        	return false;
        }
        
        @Override
        public Component composited() {
            return LPSearchField.this;
        }
        
    }

}
