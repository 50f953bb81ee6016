/*
 * Builds on-screen components from HTML elements as they are parsed. createNewItem or
 * layoutImageElement prepares one pending view in view_, and addLsItem places it through
 * appendView into the current table cell, the top div on divStack_, the form layout lpf_, or the
 * top-level list cmps_. LayoutState ls_ holds the running text, link, table, form and hidden
 * state, and styleStack_ holds one combined CSS style per open element, built by pushStyle. Queued
 * images get a placeholder first; downloadImageFromServer fetches them on a background task, and
 * changeImagePositionAfterLoad swaps the bitmaps in on the UI thread.
 */
package com.zalnolia.ceair;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

public class LPParseHtml {
	private LPMid mid_;
	LPTable table_;
	Component view_;
	private LPHtmlText lpHtmlText_;
	int currentRow_ = -1, currentCol_ = -1;
	BaseView parent_;
	LayoutState ls_;
	/**
	 * Top entry is the style of the innermost open element; peekStyle returns null when it is
	 * empty.
	 */
	Stack<CssStyle> styleStack_;
	/**
	 * Open div containers; appendView adds into the top one when not inside a table.
	 */
	private Stack<LpLinearLayout> divStack_;
	HashMap<String, CssStyle> nodeStyles_, classStyles_;
	LPFormLayout lpf_;

	// 要显示的页面元素
	ArrayList<Component> cmps_;

	/**
	 * Kept in step by index: imagesUrl_ entry j is fetched into images_ slot j and shown on items_
	 * entry j. All three are created on first use in layoutImageElement.
	 */
	Vector imagesUrl_, images_, items_;
	LPTable.Cell currentCell_;
	/**
	 * textInForm_ is pending text that addLsItem turns into a text view before placing view_.
	 */
	String textInForm_, hidden_;
	
	public final class LayoutState {
		String tag_;
		boolean isFirstTag_;
		Paint font_;
		boolean isBold_, isItalic_;
		int fontSize_, fontStyle_, fontFace_, color_, backgroundColor_;
		int prevColor;
		boolean hasBackgroundColor_;
		int alignment_;

		boolean isLink_ = false;
		String linkTarget_;

		// ordered list
		int olNum_ = -1;
		boolean isHidden_;

		boolean isTable_ = false;
		boolean isForm_ = false;
		FormAction faction_;
		String actionUrl_,id_;

		public LayoutState() {
			setDefaultLayoutState();
		}

		/**
		 * Resets the font to the scaled medium size with the default typeface, clears bold, italic
		 * and background, and sets both colours to opaque black (ARGB 0xff000000). Tag, link,
		 * table, form and hidden flags keep their values.
		 */
		public void setDefaultLayoutState() {
			font_ = new Paint();
			font_.setTextSize(LPUtils
					.getScaledValue(ConfigManager.SIZE_MEDIUM));
			font_.setTypeface(Typeface.DEFAULT);
			isBold_ = false;
			isItalic_ = false;
			hasBackgroundColor_ = false;
			color_ = 0xff000000;

			prevColor = 0xff000000;
		}
	}
	/**
	 * nodeStyles_ and classStyles_ are not set here, so pushStyle skips them while they are null;
	 * lpf_ starts null, so placed views go to cmps_.
	 */
	public LPParseHtml(BaseView parent, LPMid mid) {
		parent_ = parent;
		mid_ = mid;
		ls_ = new LayoutState();
		styleStack_ = new Stack<CssStyle>();
		divStack_ = new Stack<LpLinearLayout>();
		lpf_ = null;
		cmps_ = new ArrayList<Component>();
	}
	
	/**
	 * Pending text is flushed first, because createNewItem merges it into view_, and the result is
	 * then placed and cleared. Inside a form with an action, the placed view is also registered
	 * with that action unless it is an LPWrap.
	 */
	void addLsItem(BaseView activity )throws Exception{
		if( textInForm_ != null){
			createNewItem( activity,textInForm_, false );
			textInForm_ = null;
		}
		if( view_ != null){
			appendView(activity);
			if (ls_.isForm_ && ls_.faction_ != null  && !(view_ instanceof LPWrap)) {
				ls_.faction_.addItem(view_);
			}
			view_ = null;
		}
	}
	
	/**
	 * Does nothing while ls_.isHidden_ is set, and it never clears view_; callers do that. The
	 * chosen target is the table cell, the top div, the form layout (only when inside a form), or
	 * cmps_. Every placed view is also added to the activity's widget array, which getSelectRadio
	 * scans.
	 */
	private void appendView(BaseView activity){
		if ((!ls_.isHidden_) && view_ != null) {
			applyCssOnComponent(view_, peekStyle(), nodeStyles_);
			if (ls_.isTable_) {
				currentCell_.add(view_);
			} else {
				LpLinearLayout currentDiv = peekDiv();
				if (currentDiv == null) {
					if (lpf_ == null || !ls_.isForm_) {
						cmps_.add(view_);
					} else {
						view_.setInTable(ls_.isTable_);
						lpf_.addChild(view_);
					}
				} else {
					currentDiv.addChild(view_);
				}
			}
			activity.vWidgetArray_.add(view_);
		}
	}

	/**
	 * A div with display "none" is handed to the parent view as invisible, cached by mid_,
	 * emptied, and removed from the enclosing div. Other divs are added here only when no div is
	 * open; nested divs are not added by this method.
	 */
	void addNewDiv(LpLinearLayout div) {
		if (div == null)return;
		if(this.parent_ == null){
			return;
		}
		if (div.cssStyle_ != null && div.cssStyle_.display_ != null
				&& div.cssStyle_.display_.equals("none")) {
			parent_.appendInvisible(div);
			mid_.appendCacheDiv(div);
			div.removeAllViews();
			LpLinearLayout parentDiv = this.peekDiv();
			if(parentDiv != null){
				parentDiv.removeChild(div);
			}
		} else if (isDivStackEmpty()) {
			if (lpf_ == null) {
				cmps_.add(div);
			} else {
				lpf_.addChild(div);
			}
		}
	}
	
	

	/**
	 * When ls_.tag_ is set, the first call after it prefixes the tag itself. Later calls prefix
	 * the same number of spaces so continuation text lines up; a 3-character tag becomes three
	 * spaces, and head trimming is turned off for those calls.
	 */
	void createNewItem(BaseView activity, String text, boolean isForceNoTrim)
			throws Exception {
		boolean isTrimHead = true;
		if (ls_.tag_ != null) {
			String tag = ls_.tag_;
			if (!ls_.isFirstTag_) {
				StringBuffer blanks = new StringBuffer();
				for (int i = 0; i < tag.length(); i++) {
					blanks.append(" ");
				}
				tag = blanks.toString();
				isTrimHead = false;
			}
			if (text != null) {
				text = tag + text;
			} else {
				text = tag;
			}
			ls_.isFirstTag_ = false;
		}

		// With null text and no tag, nothing is created and view_ is left as it was.
		if (text != null) {
			if (isForceNoTrim) {
				isTrimHead = false;
			}

			LPHtmlText lpHtmlText;
			int color = ls_.color_;
			int bColor = 0;
			// Non-zero style colours override the defaults, and a positive font size is written
			// into the shared ls_.font_, so it carries over to later text. When the style stack is
			// empty the null dereference is caught and the defaults stay.
			try {
				CssStyle currStyle = peekStyle();
				if (currStyle.fgColor_ != 0) {
					color = currStyle.fgColor_;
				}
				if (currStyle.bgColor_ != 0) {
					bColor = currStyle.bgColor_;
				}
				if (currStyle.fontSize_ > 0) {
					ls_.font_.setTextSize(currStyle.fontSize_);
				}
			} catch (Exception e) {
			}

			if (view_ == null) {
				lpHtmlText = new LPHtmlText(activity, null, false,
						ls_.font_);
			} else {
				// Text is appended to a pending LPHtmlText. Any other pending view is placed
				// first, then a new text view is started.
				try {
					// A pending view that is not an LPHtmlText fails this cast; it is placed as is
					// and a new text view replaces it in view_.
					lpHtmlText = (LPHtmlText) view_;
				} catch (Exception e) {
					appendView(activity);
					if (ls_.isForm_ && ls_.faction_ != null && !(view_ instanceof LPWrap)) {
						ls_.faction_.addItem(view_);
					}
					lpHtmlText = new LPHtmlText(activity,
							null, false, ls_.font_);
				}
			}

			if (ls_.hasBackgroundColor_) {
				lpHtmlText.setBackgroundColor(ls_.backgroundColor_);
			}

			// Links take the "a:active" node style as their pressed look; other text is made
			// non-focusable.
			if (ls_.isLink_) {
				lpHtmlText.setToLink(ls_.linkTarget_);
				lpHtmlText.isHyperLink_ = true;
				if (nodeStyles_ != null) {
					lpHtmlText.pseudoStyle_ = nodeStyles_.get("a:active");
				}
			} else {
				lpHtmlText.setFocusable(false);
			}
			// In a table the width is the measured text width plus 4, capped at the parent's
			// preferred item text width. For example, 180 px of text gives 184, and with a cap of
			// 150 it becomes 150. Layout params then take width_ and height_ after addText.
			if (ls_.isTable_) {
				ViewGroup.LayoutParams viewLayout = lpHtmlText
						.getLayoutParams();
				if (viewLayout == null) {
					viewLayout = new ViewGroup.LayoutParams(
							lpHtmlText.getWidth(), lpHtmlText.getHeight());
				}
				lpHtmlText.width_ = (int) (lpHtmlText.font_
						.measureText(text) + 4);
				int w = parent_.preferredItemTextWidth();
				if (lpHtmlText.width_ > w) {
					lpHtmlText.width_ = w;
				}
				lpHtmlText.addText(text, ls_.font_, color, bColor, false,
						ls_.isLink_, ls_.linkTarget_, isTrimHead, true);

				lpHtmlText.width_ += 0;
				viewLayout.width = lpHtmlText.width_;
				viewLayout.height = lpHtmlText.height_;
				lpHtmlText.setLayoutParams(new LinearLayout.LayoutParams(
						viewLayout.width, viewLayout.height));

			} else {
				lpHtmlText.addText(text, ls_.font_, color, bColor, false,
						ls_.isLink_, ls_.linkTarget_, isTrimHead, true);
				lpHtmlText.setLayoutParams(new LinearLayout.LayoutParams(
						lpHtmlText.width_, lpHtmlText.height_));
			}
			view_ = lpHtmlText;
		}
	}
	


	/**
	 * 布局图片元素，远程图片先显示等待图片并记录其地址
	 */
	public void layoutImageElement(boolean isInForm, byte[] origB, String src,
			String align, String alt, String id, BaseView bv)
			throws Exception {
		Bitmap image = null;
		LPImageItem item = null;

		// Inline image bytes are decoded and shown at once, and no download is queued.
		if (origB != null) {
			image = BitmapFactory.decodeByteArray(origB, 0, origB.length);
			LPImageItem imageItem = new LPImageItem(bv, image);
			view_ = imageItem;
			return ;
		} else {
			if (src != null) {
				// firstly , decide whether the image calls in tags form or not
				if( isInForm ){
					if( src.equalsIgnoreCase("ewp_app_logo")){
						Bitmap bm = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.ewp_app_logo);
						if (bm != null) {
							LPImageItem imItem = new LPImageItem(bv,bm);
							bv.tabBar_.addContentChild(imItem);
						}					
					return;
					}
				}else{
					if (src.equalsIgnoreCase("ewp_app_logo")) {
						Bitmap bm = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.ewp_app_logo);
						if (bm != null) {
							LPImageItem imItem = new LPImageItem(bv,
									bm);
							bv.tabBar_.addContentChild(imItem);
						}					
					return;
					}
				}
				if (src.startsWith("local://") ) {
						image = LPUtils.createImgWaitLoad(mid_, alt);						
						item = new LPImageItem(bv,image);
						view_ = item;
				
				} else if( src.startsWith("local"))
				{
					// Drops the "local:" prefix, so "local:dealsuccess.png" becomes
					// "dealsuccess.png", which is matched against bundled drawables. An unknown
					// name returns with view_ unchanged.
					String imgName = src.substring("local:".length());
					if (imgName.equalsIgnoreCase("dealsuccess.png")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.dealsuccess);
					} else if (imgName.equalsIgnoreCase("dealfailed.png")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.dealfailed);
					}else if (imgName.equalsIgnoreCase("ceair_icon")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.ceair_icon);
					}else if (imgName.equalsIgnoreCase("shair_icon")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.shair_icon);
					}else if (imgName.equalsIgnoreCase("weibo_ceairdotcom")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.weibo_ceairdotcom);
					}else if (imgName.equalsIgnoreCase("weibo_ceayoung")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.weibo_ceayoung);
					}else if (imgName.equalsIgnoreCase("weibo_mulingyan")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.weibo_mulingyan);
					}else if (imgName.equalsIgnoreCase("weibo_mumobile")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.weibo_mumobile);
					}else if (imgName.equalsIgnoreCase("weibo_eholiday")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.weibo_eholiday);
					}else if (imgName.equalsIgnoreCase("weibo_95530")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.weibo_95530);
					}else if (imgName.equalsIgnoreCase("dhyl_logo")) {
						image = ConstantRepository.decodeBitmap(bv.getResources(),
								R.drawable.icon_game);
					}
					if( image == null )
					{
						return;
					}
					if( image != null )
					{
						LPImageItem imageItem = new LPImageItem(bv, image);
						view_ = imageItem;
						return;
					}					
				}else {
					image = LPUtils.createImgWaitLoad(mid_, alt);						
					item = new LPImageItem(bv,image);
					view_ = item;
				}
				if (ls_.isLink_) {
					item.setToLink(ls_.linkTarget_);
				} else {
					item.focusable_ = false;
				}
				
				// The id "verifyPic" makes the item reload its image on click; see
				// changeImagePositionAfterLoad.
				item.id_ = id;
				String url = src;
				if ( images_ == null ) {
					images_ = new Vector();
				}

				if ( imagesUrl_ == null ) {
					imagesUrl_ = new Vector();
				}
				// The URL and item are appended at the same index, which downloadImage later fills
				// in images_.
				this.imagesUrl_.addElement(url);

				if ( items_ == null ) {
					items_ = new Vector();
				}
				this.items_.addElement(item);

				// appendView adds the item to the table cell or the page once addLsItem places it.
				if (ls_.isTable_) {
					// Outside a table, the item gets 10 px of right and bottom padding.
					item.width_ += 0;
				} else {
					item.setPadding(0, 0, 10, 10);
				}
			}
		}
	}
	

	/**
	 * 图片在未下载数据之前首先加载一张默认的图片，当图片下载完后，调用这个方法设置为图片上显示的图片
	 */
	private void changeImagePositionAfterLoad() {
		// Walks images_ by index and pairs each entry with items_ at the same index. Slots padded
		// with null keep their placeholder, and the click listener is set again on every run.
		for (int j = 0; j < images_.size(); j++) {
			final LPImageItem item = (LPImageItem) items_.elementAt(j);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// A "verifyPic" image reloads on click. It drops all bitmaps, shows a
					// loading placeholder and blocks clicks. Then it downloads every queued URL
					// again. Re-registering the listener on refresh makes the item clickable
					// again.
					if (item.id_!=null && item.id_.equals("verifyPic")) {
						// Clearing images_ lets the new downloads insert from index 0 again.
						images_.removeAllElements();
						Bitmap loading = LPUtils.createImgWaitLoad(BaseView.mid_,parent_.getResources().getString(R.string.loading));
						item.setImage(loading);
						item.setClickable(false);
						downloadImageFromServer();
					}
				}
			});
			if (images_.elementAt(j) != null) {
				item.setImage((Bitmap) images_.elementAt(j));
			}
		}
	}

	/**
	 * 从服务器端下载图片数据
	 */
	public void downloadImageFromServer() {
		// Downloads every queued URL in order on a background task. A failure is logged and the
		// loop moves on to the next URL. Both this loop and downloadImage post a UI refresh after
		// each success.
		WaitDialog dlg = BaseView.mid_.waitDialog_;
		dlg.addBgTask(new WaitDialog.Task(2) {
			public void run(WaitDialog dlg) {
				for (int i = 0; i < imagesUrl_.size(); i++) {
					try {
						downloadImage((String) imagesUrl_.elementAt(i), i,
								parent_.preferredImageWidth(),
								parent_.preferredImageHeight(), images_);
						parent_.runOnUiThread(new Runnable() {
							public void run() {
								changeImagePositionAfterLoad();
								parent_.tabBar_.getContentLayout().invalidate();
							}
						});
					} catch (Exception ex) {
						LPUtils.LogD("LPC", "LPParseHtml-downloadImageFromServer-ex:" + ex.toString());
					}
				}
			}

			public void onSuccess(WaitDialog dlg) {
			}
		});
	}
	/**
	 * 下载图片
	 * @param imgUrl
	 *            图片的url地址
	 * @param index
	 *            图片的位置索引，从0开始
	 * @param width
	 *            所需图片的宽度
	 * @param height
	 *            所需图片的高度
	 * @param images
	 *            图片队列
	 * @throws Exception
	 */
	public void downloadImage(String imgUrl, int index, int width, int height,
			Vector<Bitmap> images) throws Exception {
		if (imgUrl != null
				&& (imgUrl.startsWith("local://") || !imgUrl.contains("local"))) {
			StringBuffer url = new StringBuffer();
			url.append(ConfigManager.SERVER_URI);
			url.append(ConfigManager.GET_PIC_URI);
			url.append("url=");
			url.append(LPUtils.escapeURIComponent(imgUrl));
			url.append("&w=");
			url.append(width);
			url.append("&h=");
			url.append(height);
			LPUtils.printOutToConsole("download image : url=" + url + " index="
					+ index);
			try {
				ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream(
						1024);
				byte[] imageBytes = BaseView.mid_.hm_.read(url
						.toString(), imageBuffer, null);
				imageBuffer.close();
				Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);
				// Positions left by failed downloads are padded with null, so index never exceeds the size.
				if (images.size() < index) {
					// setSize pads with nulls. With size 1 and index 3, slots 1 and 2 become null,
					// and the insert then makes the size 4. insertElementAt shifts any later
					// elements up by one.
					images.setSize(index);
				}
				images.insertElementAt(image, index);
				parent_.runOnUiThread(new Runnable() {
					public void run() {
						changeImagePositionAfterLoad();
						parent_.tabBar_.getContentLayout().invalidate();
					}
				});
			} catch (Exception e) {
				LPUtils.LogD("LPC", "LPMid-downloadImage-e:" + e.toString());
				throw e;
			} catch (OutOfMemoryError oe) {
				LPUtils.LogD("LPC", "LPMid-downloadImage-oe:"  + oe.toString());
				throw oe;
			}
		}
	}

	/**
	 * 向上递归查找父控件，并调用当前控件的mould方法
	 * 
	 * @param component
	 */
	private void mouldParents(Component component) {
		// A component is moulded only when its parent is also a Component, and then the walk moves
		// up to that parent. The topmost Component in the chain is therefore not moulded. A
		// component that is not a View ends the walk silently.
		try {
			View view = (View) component;
			ViewParent parent = view.getParent();
			if (parent instanceof Component) {
				Component parentComponent = (Component) parent;
				component.mould();
				mouldParents(parentComponent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a style on the top of the style stack. The style will be the style
	 * set by the style of the parent node and the style of the new node itself.
	 * 
	 * @param localName
	 * @param classStr
	 * @throws Exception
	 */
	final void pushStyle(String localName, String classStr) throws Exception {
		CssStyle parentStyle = null, neoStyle = null, elemStyle = null;
		if (styleStack_ != null) {
			try {
				parentStyle = styleStack_.peek();
			} catch (Exception e) {
			}
		}
		if (this.nodeStyles_ != null) {
			CssStyle temp = this.nodeStyles_.get(localName);
			// For "select", only top_, bottom_, left_, right_ and textAlign_ are taken from the
			// element style.
			if (!localName.equals("select")) {
				elemStyle =  this.nodeStyles_.get(localName);
			} else {
				if (temp != null) {
					elemStyle = new CssStyle();
					elemStyle.top_ = temp.top_;
					elemStyle.bottom_ = temp.bottom_;
					elemStyle.left_ = temp.left_;
					elemStyle.right_ = temp.right_;
					elemStyle.textAlign_ = temp.textAlign_;
				}
			}
		}
		if (elemStyle != null) {
			neoStyle = CssStyle.uniteStyle(parentStyle, elemStyle);
		}

		// Classes are split on commas and merged in order, each onto the result so far. For
		// example, "a,b" gives unite(unite(elementOrParent, a), b).
		String[] classArr = LPUtils.string2Array(classStr, ",");

		if (classArr != null && this.classStyles_ != null) {
			for (int i = 0; i < classArr.length; i++) {
				CssStyle classStyle = this.classStyles_
						.get((Object) classArr[i]);
				if (classStyle != null) {
					neoStyle = CssStyle.uniteStyle(neoStyle != null ? neoStyle : parentStyle, classStyle);
					// uniteStyle takes no width-a from the class, so it is set here.
					if (classStyle.width_a_ > 0) {
						neoStyle.width_a_ = classStyle.width_a_;
					}
				}
			}
		}

		// With no element or class style, the element gets a copy of its parent's style.
		if (neoStyle == null) {
			neoStyle = CssStyle.copy(parentStyle);
		}
		styleStack_.push(neoStyle);
	}

	final CssStyle peekStyle() {
		CssStyle pkStyle = null;
		try {
			pkStyle = styleStack_.peek();
		} catch (Exception e) {
		}
		return pkStyle;
	}

	/**
	 * These stack helpers swallow errors: popDiv and peekDiv return null when the stack is empty,
	 * and isDivStackEmpty defaults to true.
	 */
	final void pushDiv(LpLinearLayout ll) {
		try {
			divStack_.push(ll);
		} catch (Exception e) {
		}
	}

	final LpLinearLayout peekDiv() {
		LpLinearLayout div = null;
		try {
			div = divStack_.peek();
		} catch (Exception e) {
		}
		return div;
	}

	final LpLinearLayout popDiv() {
		LpLinearLayout div = null;
		try {
			div = divStack_.pop();
		} catch (Exception e) {
		}
		return div;
	}

	final boolean isDivStackEmpty() {
		boolean z = true;
		try {
			z = divStack_.isEmpty();
		} catch (Exception e) {
		}
		return z;
	}

	/**
	 * Sets the style first, then gives LPLabel the "a:active" style and LPButton the
	 * "button:active" style. If nodeStyles is null, the exception is printed after the style has
	 * already been set.
	 */
	static final void applyCssOnComponent(Object obj, CssStyle style,
			HashMap<String, CssStyle> nodeStyles) {
		try {
			((Component) obj).setCssStyle(style);
			if (obj instanceof LPLabel) {
				CssStyle temp;
				temp = nodeStyles.get("a:active");
				((LPLabel) obj).pseudoStyle_ = temp;
			} else if (obj instanceof LPButton) {
				CssStyle temp;
				temp = nodeStyles.get("button:active");
				((LPButton) obj).pseudoStyle_ = temp;
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}
	
	/**
	 * Returns the first checked LPRadio in the same group, in widget-array order. Checked children
	 * of a SegmentLinearLayout are matched without a group check, and each child is cast to
	 * LPRadio. Returns null when nothing is checked.
	 */
	public Object getSelectRadio(BaseView activity,LPRadio temp){
		String groupName =  temp.groupName_;
		int size = activity.vWidgetArray_.size();
		for (int i = 0; i < size; i++) {
			Object o =  activity.vWidgetArray_.elementAt(i);
			if (!(o instanceof LPWrap)) {
				if (o instanceof LPRadio) {
					LPRadio lpr = (LPRadio) o;
					if (lpr.groupName_ != null
							&& lpr.groupName_.equals(groupName)) {
						if (lpr.isChecked()) {
							return lpr;
						}
					}
				} else if (o instanceof SegmentLinearLayout) {
					SegmentLinearLayout sll = (SegmentLinearLayout) o;
					int sizeTemp = sll.getChildCount();
					for (int j = 0; j < sizeTemp; j++) {
						LPRadio lpr = (LPRadio) sll.getChildAt(j);
						if (lpr.isChecked()) {
							return lpr;
						}
					}
				}
			}
		}
		return null;
	}
}
