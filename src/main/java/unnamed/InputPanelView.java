/*
 * Vertical panel that stacks an optional method view, either a BankCardMethod card list or a
 * SelectFieldView, above a CViewMethods list. Instances come only from static factories:
 * createSelectField and createCardList store their inputs and build at once, while createWithIcon
 * only keeps the icon, so the caller then sets the view type and other fields and calls buildView.
 * The fluent setters store values, and only some also reach an already built method view, so the
 * others take effect only when buildView runs after them. getValue reads the selection back from a
 * SelectFieldView.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.views.order.AbstractMethod;
import com.unionpay.mobile.android.views.order.CViewMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InputPanelView
  extends LinearLayout {
	
  private Context context;
  /**
   * viewType picks which method view buildView creates; flags is the mask given to CViewMethods,
   * minus the bit of the type built here.
   */
  private int viewType = ViewType.NONE;
  private int flags = ViewType.NONE;
  private String title;
  private List<Map<String, Object>> cards;
  private JSONArray cardArray;
  private JSONObject info;
  private boolean readOnly;
  private Drawable backgroundDrawable;
  private Drawable icon;
  private AbstractMethod method;
  private CViewMethods viewMethods;
  private JSONObject labelInfo;
  private JSONObject tipInfo;
    
  private InputPanelView(Context c) {
    super(c);
    this.context = c;
    setOrientation(LinearLayout.VERTICAL);
  }
  
  public static InputPanelView createWithIcon(Context c, Drawable d) {
    InputPanelView me = new InputPanelView(c);
    me.icon = d;
    return me;
  }  
  
  public static InputPanelView createSelectField(Context c, Drawable d, Drawable background) {
    InputPanelView me = new InputPanelView(c);
    me.backgroundDrawable = background;
    me.viewType = ViewType.SELECT_FIELD;
    me.flags = ViewType.SELECT_FIELD;
    me.icon = d;
    me.buildView();
    return me;
  }
  
  public static InputPanelView createCardList(Context c, JSONArray a, List<Map<String, Object>> l,
      Drawable d, Drawable background) {
    InputPanelView me = new InputPanelView(c);
    me.backgroundDrawable = background;
    me.viewType = ViewType.CARD_LIST;
    me.flags = ViewType.CARD_LIST;
    me.icon = d;
    me.cardArray = a;
    me.cards = l;
    me.buildView();
    return me;
  }
  
  public final int getViewType() {
    return viewType;
  }
  
  public final InputPanelView setFlags(int f) {
    flags = f;
    return this;
  }
  
  /**
   * Registers l with the method view under each interface it needs and with CViewMethods; only
   * objects that already exist are reached, so call this after buildView.
   */
  public final InputPanelView setListener(Listener l) {
    if (method != null) {
      method.a((AbstractMethod.b) l);
      method.a((AbstractMethod.a) l);
      if ( method instanceof BankCardMethod) {
        ((BankCardMethod)method).setListener((BankCardMethod.CardListener)l);
      }
    }
	  if ( viewMethods != null ) {
		  viewMethods.a(l);
	  }
    return this;
  }
  
  public final InputPanelView setItemDrawable(Drawable b) {
    backgroundDrawable = b;
    return this;
  }
  
  /**
   * The drawable is passed on only to an existing method view and is not kept for a later build.
   */
  public final InputPanelView setDrawable(Drawable d) {
    if (method != null)
      method.a(d);
    return this;
  }
  
  public final InputPanelView setTitle(String t) {
    title = t;
    return this;
  }
  
  public final InputPanelView setCards(List<Map<String, Object>> c) {
    cards = c;
    return this;
  }
  
  public final InputPanelView setCardArray(JSONArray a) {
    cardArray = a;
    return this;
  }
  
  /**
   * Stored for a later build and also pushed straight into an existing BankCardMethod.
   */
  public final InputPanelView setInfo(JSONObject i) {
    info = i;
    if ( method != null && method instanceof BankCardMethod ) {
      ((BankCardMethod)method).setInfo(info);
    }
    return this;
  }
  
  public final InputPanelView setReadOnly(boolean r) {
    readOnly = r;
    return this;
  }
  
  public final InputPanelView setViewType(int t) {
    viewType = t;
    return this;
  }
  
  /**
   * Returns null unless the built method view is a SelectFieldView.
   */
  public final String getValue() {
    String value =null;
    if (method != null) {
      if (method instanceof SelectFieldView) {
        value =((SelectFieldView)method).getSelectedValue();
      }
    }
    return value;
  }
  
  /**
   * Works from the stored fields: it resets method, creates the method view that matches viewType,
   * and then creates and adds a new CViewMethods. Each call adds new child views.
   */
  public final void buildView() {
    method = null;
    if (viewType == ViewType.CARD_LIST) {
      // Clears this type's bit so the mask passed to CViewMethods no longer carries it; if flags
      // held the CARD_LIST and TITLE bits, only TITLE remains.
      flags &= (~ViewType.CARD_LIST);
      BankCardMethod method = new BankCardMethod(context);
      method.setLabel(Texts.Strings.cardListLabel);
      method.setTitle(Texts.Strings.cardListTitle);
      method.setInfo(info);
      method.setCardArray(cardArray);
      method.setCards(cards);
      method.setReadOnly(readOnly);
      // The item background and the three drawables come from the shared ImageResources by id.
      method.setItemBackground(ImageResources.getInstance(context).getDrawable(2014));
      
      ImageResources r = ImageResources.getInstance(context);
      method.setDrawables(r.getDrawable(1012),
          r.getDrawable(1013),
          r.getDrawable(1002));
      this.method = method;
    } else if (viewType == ViewType.SELECT_FIELD) {
      // Same bit clearing as for the card list, here for SELECT_FIELD.
      flags &= (~ViewType.SELECT_FIELD);
      SelectFieldView method = new SelectFieldView(context);
      method.setLabel(Texts.Strings.selectFieldLabel);
      method.setTitle(Texts.Strings.selectFieldTitle);
      method.setLabelInfo(labelInfo);
      method.setTipInfo(tipInfo);
      this.method = method;
    }
    // The method view is set up through a() before it is added, with a sectionMargin gap above it.
    if (method != null) {
      method.a();
      ViewGroup.LayoutParams lp = 
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT);
      ((LinearLayout.LayoutParams)lp).topMargin = ThemeSizes.sectionMargin;
      addView(method, lp);
    }
	
    viewMethods = new CViewMethods(context);
    viewMethods.a(icon);
    viewMethods.a(flags);
    // Label texts and backgrounds are keyed by view type; all three types share
    // backgroundDrawable, and the TITLE text is whatever setTitle stored, which may be null.
    HashMap<Integer, String> t = new HashMap<Integer, String>();
    t.put(ViewType.CARD_LIST, Texts.Strings.cardListLabel);
    t.put(ViewType.TITLE, title);
    t.put(ViewType.SELECT_FIELD, Texts.Strings.selectFieldLabel);
    viewMethods.a(t);
    HashMap<Integer, Drawable> b = new HashMap<Integer, Drawable>();
    b.put(ViewType.CARD_LIST, backgroundDrawable);
    b.put(ViewType.TITLE, backgroundDrawable);
    b.put(ViewType.SELECT_FIELD, backgroundDrawable);
    viewMethods.b(b);
    viewMethods.a(Texts.Strings.methodListTitle).a();
    ViewGroup.LayoutParams lp =
      new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT, 
          ViewGroup.LayoutParams.WRAP_CONTENT);
    // CViewMethods is added last, so it always sits below the method view.
    addView(viewMethods, lp);
  }
  
  /**
   * Does something only when the panel was built as a card list.
   */
  public final void removeAndSelect(int i) {
    if ( method != null && method instanceof BankCardMethod) {
      ((BankCardMethod)method).removeAndSelect(i);
    }
  }
  
  /**
   * Stored for a later build and also pushed straight into an existing SelectFieldView; setTipInfo
   * below behaves the same way.
   */
  public final InputPanelView setLabelInfo(JSONObject i) {
    this.labelInfo = i;
    if ( method != null && method instanceof SelectFieldView ) {
      ((SelectFieldView)method).setLabelInfo(labelInfo);
    }
    return this;
  }
  
  public final InputPanelView setTipInfo(JSONObject i) {
    this.tipInfo = i;
    if ( method != null && method instanceof SelectFieldView ) {
      ((SelectFieldView)method).setTipInfo(tipInfo);
    }
    return this;
  }
  
  /**
   * Combines every callback type the panel forwards, so one object passed to setListener can be
   * cast to each of them.
   */
  public interface Listener extends BankCardMethod.CardListener,
  AbstractMethod.a,
  AbstractMethod.b,
  CViewMethods.a {}
}
