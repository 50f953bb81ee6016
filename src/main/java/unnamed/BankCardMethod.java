/*
 * Presents one payment-method row for choosing among saved bank cards or entering a new card. a()
 * builds the label line and b() builds the body. When the card list is hidden or empty, or
 * readOnly is set, the body is a BankCardView form, and a_5() and a_7() report its result and
 * validity. Otherwise the body is a row showing the selected card, and tapping it opens a list
 * dialog. Taps in that dialog come back through selectCard, which either records a deletion for
 * the listener or changes selectedIndex and the row text; a deletion only reaches cards when
 * removeAndSelect runs while pendingIndex is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.views.order.AbstractMethod;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BankCardMethod extends AbstractMethod {
    private Drawable itemBackground;
	private BankCardView bankCardView;
	private TextView labelView;
	private CardListener listener;
	private List<Map<String, Object>> cards;
	private JSONArray cardArray;
	JSONObject info;
	private Drawable selectDrawable;
	private Drawable deleteDrawable;
	
	private Drawable newDrawable;
	/**
	 * When true, b() builds the entry form even if saved cards exist.
	 */
	private boolean readOnly = false;
	private boolean hidden;

	/**
	 * Index into cards of the chosen card; starting at 0 means the first card is shown before any
	 * tap, and b_3() reports it.
	 */
	private int selectedIndex = 0;
	/**
	 * Index of the card awaiting removal after onCardDeleted; -1 means none, and removeAndSelect
	 * resets it to -1 once the card is removed.
	 */
	private int pendingIndex = -1;
	AlertDialog dialog;
	CardListAdapter adapter;
	// header views built together with the dialog
	CardViewHolder dialogHolder;
	/**
	 * Views of the collapsed row built by b() in list mode; selectCard rewrites its title, and it
	 * stays null in form mode.
	 */
	private CardViewHolder cardHolder;
	
	private DialogInterface.OnClickListener dialogClickListener = new DialogClickListener(this);
	
	// the position after the last card stands for "use another card" and has no text
	private final Spanned getItemText(int position){
		Spanned text = null;
		if( position != cards.size() ){
			Map<String, Object> map = cards.get(position);
			// Joins text1 and text2 with a space and parses the result as HTML, so markup in
			// either value is rendered; a missing value appears as the text null through string
			// concatenation.
			text = Html.fromHtml( ((String)map.get("text1")) + " " + ((String)map.get("text2")));
		}
		return text;
	}
	/**
	 * A card counts as editable unless its "editable" entry is Boolean.FALSE; a missing entry and
	 * the extra position after the last card both count as editable.
	 */
	private final boolean isEditable(int position){
		boolean result = true;
		if( position != cards.size() ){
			Object value = cards.get(position).get("editable");
			result = value == null || Boolean.FALSE != ((Boolean)value);
		}
		return result;
	}
	/**
	 * Handles a tap on list position which. The position one past the last card only logs and
	 * returns, leaving the selection alone. In edit mode an editable card is not selected. Instead
	 * edit mode is switched off and, when a listener exists, the index is stored in pendingIndex
	 * and passed to onCardDeleted; cards stays unchanged until removeAndSelect. Any other tap
	 * becomes the selection and refreshes the collapsed row text.
	 */
	final void selectCard(int which){
		if( cards != null && which == cards.size() ){
			Logger.log("direct"," new ");
			int i = listener != null ? listener.getCardCount() : 0;
			return;
		}
		// adapter is only created when the dialog is first opened, so reaching this check needs
		// the dialog to have been shown once.
		if( adapter.isEditing() && isEditable(which) ){
			Logger.log("direct", " delete "+which);
			adapter.toggleEditing();
			if( listener != null )
			{
				pendingIndex = which;
				int i = listener.onCardDeleted(which);
			}
			return;
		}
		selectedIndex = which;
		Logger.log("direct"," pay with " + selectedIndex );
		// cardHolder is null in form mode, where no collapsed row exists.
		if( cardHolder != null ){
			cardHolder.titleView.setText(getItemText(selectedIndex));
		}
		if( listener != null ){
			CardListener cardlistener = listener;
		}
	}
	public BankCardMethod(Context context){
	    super(context);
	}
	public final BankCardMethod setListener(CardListener cardlistener)
	{
		listener = cardlistener;
		return this;
	}
	
	public final BankCardMethod setItemBackground(Drawable drawable)
	{
		itemBackground = drawable;
		return this;
	}
	
	public final BankCardMethod setDrawables(Drawable drawable1 , Drawable drawable2, Drawable drawable3)
	{
		selectDrawable = drawable1;
		deleteDrawable = drawable2;
		newDrawable = drawable3;
		return this;
	}
	
	public final BankCardMethod setLabel(String text)
	{
		a_7 = text;
		return this;
	}
	
	public final BankCardMethod setCards(List<Map<String, Object>> list){
		cards = list;
		return this;
	}
	
	public final BankCardMethod setCardArray(JSONArray array){
		cardArray = array;
		return this;
	}
	
	/**
	 * If a() already built the link label, its text is refreshed now; otherwise the "label" value
	 * is read when a() runs.
	 */
	public final BankCardMethod setInfo(JSONObject json){
		info = json;
		if(labelView != null)
			labelView.setText(Html.fromHtml(a(info, "label")));
		return this;
	}
	
	public final BankCardMethod setReadOnly(boolean bool)
	{
		readOnly = bool;
		return this;
	}
	@Override
	public final String a_6()
	{
		return b;
	}
	
	public final BankCardMethod setTitle(String title)
	{
		b = title;
		return this;
	}
	
	/**
	 * Decides between form mode and list mode in both a() and b().
	 */
	private boolean isListEmpty(){
		return hidden || cards == null || cards.size() == 0;
	}
	
	@Override
	public final int a_4()
	{
		return ViewType.BANK_CARD;
	}
	
	@Override
	public final boolean a_7()
	{
		// Without a form, as in list mode, there is nothing to validate, so the method counts as
		// valid.
		return bankCardView == null || bankCardView.isValid();
	}
	
	@Override
	public final BankCardView.InputResult a_5()
	{
		// Stays null in list mode, where no form was built.
		BankCardView.InputResult viewState = null;
		if( bankCardView != null ){
			viewState = bankCardView.getResult();
		}
		return viewState;
	}

	/**
	 * Completes a deletion started in selectCard: the card at pendingIndex is removed only if that
	 * index is still inside the list, then which is selected against the shrunk list. Example:
	 * with 3 cards and pendingIndex 1, card 1 is removed and the size becomes 2. A which of 2 now
	 * names the extra row, so selectCard returns without changing the selection.
	 */
	public final void removeAndSelect(int which){
		int size = cards != null ? cards.size() : 0;
		if( size > 0 ){
			if( pendingIndex >= 0 && pendingIndex < size ){
				cards.remove(pendingIndex);
				pendingIndex = -1;
				// pendingIndex is only set on the edit-mode path of selectCard, which needs
				// adapter, so adapter exists here.
				adapter.notifyDataSetChanged();
			}
		}
		selectCard(which);
	}
	
	@Override
	public final int b_3()
	{
		return selectedIndex;
	}
	
	/**
	 * Feeds the dialog ListView from the enclosing cards list, which it reads live on every call,
	 * plus one extra row; the editing flag switches card rows between selection and delete icons.
	 */
	final class CardListAdapter extends BaseAdapter{
		private boolean editing = false;
		
		public final void toggleEditing(){
			editing = !editing;
		}
		public final boolean isEditing(){
			return editing;
		}
		
		@Override
		public final int getCount() {
			// One row per card plus the trailing row for another card; for example, 3 cards give 4
			// rows at positions 0 to 3.
			return cards == null ? 0 : cards.size()+1;
		}

		@Override
		public final Object getItem(int position) {
			// The trailing row has no backing map and yields null.
			return cards != null && position < cards.size() ? cards.get(position) : null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View view, ViewGroup vp) {
			Object item = getItem(position);

			RelativeLayout layout = new RelativeLayout(a_8);
			int padding = ThemeSizes.padding;
			layout.setPadding(padding, padding, padding, padding);
			
			// position equal to cards.size() marks the trailing row, which has fixed text and the
			// newDrawable icon on the right.
			boolean isNew = position == cards.size();
			if( isNew ){
				TextView add = new TextView(a_8);
				add.setText("使用其它银行卡");
				add.setTextSize(ThemeSizes.textSize);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2,-2);
				params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				layout.addView(add, params);
				
				ImageView icon = new ImageView(a_8);
				if( newDrawable != null ){
					icon.setBackgroundDrawable(newDrawable);
				}
				int margin = DensityUtil.dipToPx(a_8, 20F);
				params = new RelativeLayout.LayoutParams(margin, margin);
				params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				layout.addView(icon, params);
			}else{
				ImageView icon = new ImageView(a_8);
				icon.setVisibility(View.INVISIBLE);
				
				// Icon rules for card rows: outside edit mode only the selected row shows
				// selectDrawable, and in edit mode only editable rows show deleteDrawable. Every
				// other row keeps an invisible icon so the text stays aligned. For example, with
				// selectedIndex 2 and editing off, row 2 shows selectDrawable and row 0 shows
				// nothing.
				Drawable drawable = editing ? deleteDrawable : selectDrawable;
				if( !editing && selectedIndex == position && drawable != null ){
					icon.setVisibility(View.VISIBLE);
					icon.setBackgroundDrawable(drawable);
				}else if( isEditable(position) ){
					if( editing && drawable != null ){
						icon.setVisibility(View.VISIBLE);
						icon.setBackgroundDrawable(drawable);
					}
				}
				// The hash code serves as a view id so the text can be placed RIGHT_OF the icon.
				icon.setId(icon.hashCode());
				int margin = DensityUtil.dipToPx(a_8, 20F);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margin, margin);
				params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				layout.addView(icon, params);
				
				TextView value = new TextView(a_8);
				value.setSingleLine(true);
				value.setEllipsize(TextUtils.TruncateAt.END);
				value.setText(getItemText(position));
				value.setTextSize(ThemeSizes.textSize);
				params = new RelativeLayout.LayoutParams(-2,-2);
				params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				params.addRule(RelativeLayout.RIGHT_OF, icon.hashCode());
				params.leftMargin = ThemeSizes.padding;
				layout.addView(value, params);
			}
			return layout;
		}
	} 
	
	/**
	 * Groups the container, title and action views of one built row so later handlers can rewrite
	 * their text.
	 */
	final class CardViewHolder{
		View container;
		TextView titleView;
		TextView actionView;
	}

	@Override
	public final void a(RelativeLayout relativelayout){
	    // This left-hand label is local; only the right-hand link label below is kept in the
	    // labelView field.
	    TextView labelView = new TextView(a_8);
        labelView.setTextSize(ThemeSizes.smallTextSize);
        // -13421773 is opaque dark grey, 0xFF333333, as an ARGB color int.
        labelView.setTextColor(-13421773);
        labelView.setText(a_7);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        relativelayout.addView(labelView, params);
        // The link label on the right, taken from info "label", is added only in form mode. Its
        // text is set only when a_3 returns false for it, and a click goes to LinkClickListener.
        if( isListEmpty() ){
            String s = a(info, "label");
            this.labelView = new TextView(a_8);
            this.labelView.setOnClickListener(new LinkClickListener(this));
            if(!a_3(s))
                this.labelView.setText(Html.fromHtml(s));
            a(this.labelView);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            relativelayout.addView(this.labelView, params);
        }
	 }
	
	@Override
	public final void b(RelativeLayout relativelayout)
	{
		// Form mode covers readOnly or no cards to list; b() is called first only when readOnly is
		// set.
		if( isListEmpty() || readOnly)
		{
			if(readOnly){
			    b();
			}
			bankCardView = new BankCardView(a_8, cardArray, this);
			relativelayout.addView(bankCardView);
		}
		else
		{
			// List mode: a tappable row that shows the selected card and opens the card dialog
			// through ShowDialogListener.
			RelativeLayout layout = new RelativeLayout(a_8);
			
			layout.setBackgroundDrawable(itemBackground);
			
			layout.setOnClickListener(new ShowDialogListener(this));
			
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,ThemeSizes.rowHeight);
			params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params.topMargin = ThemeSizes.verticalMargin;
			relativelayout.addView(layout, params);
			
			ImageView icon = new ImageView(a_8);
			icon.setId(icon.hashCode());
			Drawable drawable = ImageResources.getInstance(a_8).getDrawable(1002);
			icon.setBackgroundDrawable(drawable);
			int minLen = DensityUtil.dipToPx(a_8, 15F);
			final RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(minLen,minLen);
			params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			params1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params1.rightMargin = DensityUtil.dipToPx(a_8,10F);
			layout.addView(icon, params1);
			
			
			TextView view = new TextView(a_8);
			// Text of the card at selectedIndex; middle ellipsizing keeps both ends of a long card
			// line visible.
			Spanned spanned = getItemText(selectedIndex);
			view.setText(spanned);
			view.setTextSize(ThemeSizes.textSize);
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			params2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params2.addRule(RelativeLayout.LEFT_OF, icon.getId());
			params2.leftMargin = DensityUtil.dipToPx(a_8, 10F);
			layout.addView(view, params2);
			
			// Stored so selectCard can update the row text after a new pick.
			cardHolder = new CardViewHolder();
			cardHolder.container = layout;
			cardHolder.titleView = view;
		}
	}
	
	@Override
	public final void c(RelativeLayout relativelayout){
		relativelayout.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * Callbacks to the code that owns the cards. onCardDeleted receives the index of the card
	 * tapped in edit mode, and that card stays in the list until removeAndSelect is called.
	 */
	public interface CardListener {
		int getCardCount();

		int onCardDeleted(int which);
	}
}
