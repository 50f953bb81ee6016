/*
 * Provides a phone-number field with a contact picker. init creates an 11-character dialer
 * EditText and a contact icon. Tapping the icon opens a dialog that lists contacts grouped by
 * name, with their numbers as children, and choosing a number writes it into the field. init must
 * run before getContentText and mould, because both reach et_. The BaseView, text color, text size
 * and background color are static, so the last constructed instance and the last styled mould
 * affect every instance.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Contacts;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LPContacts extends LinearLayout implements Component{
	/**
	 * Static and overwritten by each constructor, so all instances use the most recently
	 * constructed context.
	 */
	private static BaseView bv_;
	static int textColor_ = Color.BLACK;
	private static int textSize_ = ConfigManager.SIZE_MEDIUM;
	static int bgColor_ = Color.WHITE;
	int width_;
	protected CssStyle cssStyle_;
	String text_;
	String value_;
	private Bitmap contactImg;
	String placeHolder_;
	private SelectCallIntIt scii_;
	private EditText et_;
	
	String isEncrypt_;

	String attrName_;
	/**
	 * mould uses this as the lower bound for width, in the same units as the style width.
	 */
	int minWidth = 130;
	int minHeight = 41;
	boolean required_;
	/**
	 * Subtracted from the component width to size the text field, for example 130 − 5 = 125.
	 */
	final int textBlank_ = 5;
	int height_;
	String textAlign_;
	Bitmap[] backgroundBitmap_;
	
	public LPContacts(Context context, boolean required, String value) {
		super(context);
		required_ = required;
		bv_ = (BaseView) context;
		value_ = value;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Each part is created once; the null checks make repeated calls add nothing twice.
	 * Placeholder and value are applied only on first creation.
	 */
	void init()
	{
		if(et_ == null)
		{
			et_ = new EditText(bv_);
			if(cssStyle_!=null&&cssStyle_.borderColor_ < 0){
				et_.setBackgroundDrawable(null);
			}else{
				et_.setBackgroundDrawable(null);
			}
			if(placeHolder_!=null)et_.setHint(placeHolder_);
			et_.setKeyListener(new DialerKeyListener());
			et_.setTextSize(16);
			if(value_!=null)et_.setText(value_.trim());
			et_.setWidth(240); 
			et_.setTextColor(0xff336699);
			et_.setInputType(InputType.TYPE_CLASS_PHONE);
			et_.setGravity(Gravity.RIGHT);
			et_.setEllipsize(TextUtils.TruncateAt.START);
			// Input is capped at 11 characters, whether typed or set from the picker.
			et_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			addView(et_);
		}
		if(scii_ == null)
		{
			// The icon bitmap must be decoded before SelectCallIntIt is built, because its
			// constructor reads contactImg.
			contactImg=ConstantRepository.decodeBitmap(bv_.getResources()
					, R.drawable.contact);
	    	scii_= new SelectCallIntIt(bv_);
	    	this.addView(scii_);
		}
	}
	public String getContentText() {
		// Throws if init has not run, since et_ is created there.
		return et_.getText().toString();
	}

	@Override
	public void setContentText(String text) {
	}


	@Override
	public void shrinkWidth() {
		
	}


	@Override
	public void cleanText() {
		
	}


	@Override
	public void mould() {
		TextPaint textPaint;
		if (cssStyle_ != null) {
			if (cssStyle_.textAlign_ != null)
				textAlign_ = cssStyle_.textAlign_;
			if (cssStyle_.fgColor_ != 0)
				textColor_ = cssStyle_.fgColor_;
			if (cssStyle_.fontSize_ > 0) {
				textSize_ = cssStyle_.fontSize_;
			}
			textPaint = new TextPaint();
			textPaint.setTextSize(textSize_);
			// A style width of 0 or more replaces width_, but the minWidth clamp below still
			// raises it to at least 130.
			if (cssStyle_.width_ >= 0) {
				width_ = cssStyle_.width_;
			}
			
			if (cssStyle_.height_ >= 0) {
				height_ = cssStyle_.height_;
			}
			else{
				// A negative style height falls back to minHeight, which is 41.
				height_ = minHeight;
			}
			if (cssStyle_.bgColor_ != 0)
				bgColor_ = cssStyle_.bgColor_;
		} else {
			textPaint = new TextPaint();
			textPaint.setTextSize(textSize_);
			height_ = minHeight;
		}
		if(textAlign_==null|| textAlign_.equals("")){
			this.textAlign_ = "left";
		}
		BaseView.setTypeFace(textPaint, cssStyle_ != null ? cssStyle_.fontWeight_
				: null);
		if (width_ < minWidth)
			width_ = minWidth;
		   // The text field is resized on the UI thread because mould may be called elsewhere. et_
		   // must exist by the time the runnable runs.
		   bv_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					et_.setLayoutParams(new LayoutParams(width_- textBlank_, LayoutParams.FILL_PARENT));
				}
			});
	    LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, height_);
		setLayoutParams(lp);
	}


	@Override
	public void setLPWidth(int width) {

	}


	@Override
	public int getLPWidth() {
		return width_;
	}


	@Override
	public void setLPHeidht(int height) {

	}


	@Override
	public int getLPHeight() {
		return height_;
	}


	@Override
	public void setCssStyle(CssStyle style) {
		this.cssStyle_ = style;
	}


	@Override
	public View getLPView() {
		return this;
	}


	@Override
	public void setInTable(boolean inTable) {
		
	}


	@Override
	public boolean isInTable() {
		return false;
	}


	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}


	@Override
	public void releaseResource(View view) {
		// The view argument is ignored. Only this component's own bitmaps are recycled, each
		// checked for null and prior recycling.
		if (contactImg != null && !contactImg.isRecycled()) {
        	contactImg.recycle();
            System.gc();
        }
		for (int i = 0; backgroundBitmap_ != null && i < backgroundBitmap_.length; i++) {
	        if (backgroundBitmap_[i] != null && !backgroundBitmap_[i].isRecycled()) {
	        	backgroundBitmap_[i].recycle();
	            System.gc();
	        }
		}
	}
	
	public EditText getEt_() {
		return et_;
	}
	
	/** 选择的控件*/
	class SelectCallIntIt extends ImageView {

	    static final String NAME = "NAME";
        /**
         * Both fields are volatile because they are read on the UI thread and written on the timer
         * thread.
         */
        volatile Dialog dg;
		volatile boolean opening_;
		TextView textView_;
		List<Map<String, String>> groupData=null;

		/** 子菜单数据 */
		List<List<Map<String, String>>> childData= new ArrayList<List<Map<String, String>>>();
		String DISPLAY_NAME = "display_name";
		String _ID = "_id";
	    String NUMBER = "data1";
	    String CONTACT_ID = "contact_id";
	    public final Uri CONTENT_URI = Uri.withAppendedPath(Uri.withAppendedPath(
	            Uri.parse("content://com.android.contacts"), "data"),
	            "phones");
		public SelectCallIntIt(Context context)  {
			super(context);
			setImageBitmap(contactImg);
			setLayoutParams(new LinearLayout.LayoutParams(
			            LayoutParams.WRAP_CONTENT,
			            LayoutParams.WRAP_CONTENT));
			this.setPadding(10,0,10,0);
			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
			
		}
		  public static final String IN_VISIBLE_GROUP = "in_visible_group";
		@Override
		public boolean onTouchEvent(MotionEvent event) {
				// An UP event with no open dialog starts opening one; opening_ blocks repeat taps
				// until it is shown. Any event while dg is set cancels and clears it. After a
				// pick, dg is still set, so the next tap's DOWN clears it and its UP opens a fresh
				// dialog. Every event is consumed.
				if (dg == null && !opening_ && event.getAction() == MotionEvent.ACTION_UP) {
					opening_ = true;
					BaseView.mid_.waitDialog_.showProgressdialog(bv_, true);
					final Timer t = new Timer();
					t.schedule(new TimerTask() {
						@Override
						public void run() {
							 // The dialog is built and shown on the timer thread, so that thread
							 // needs its own Looper. Looper.loop() blocks until the dismiss
							 // listener quits it, and the timer is cancelled only after that.
							 Looper.prepare();
							final Looper looper = Looper.myLooper();
							Dialog d = onCreateDialog();
							d.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface di) {
									looper.quit();
								}
							});
							d.show();
							opening_ = false;
							WaitDialog.Task.cancelProgressBar(bv_);
							Looper.loop();
							t.cancel();
						}
					}, 600);
				}
				else if(dg!=null){
					if(dg.isShowing())dg.cancel();
					dg = null;
				}
				return true;
		}
		private Dialog onCreateDialog() {
			dg = new Dialog(bv_) {
				ExpandableListAdapter mAdapter;
				ExpandableListView listView;
				protected void onCreate(Bundle savedInstanceState) {
						String s = Build.VERSION.RELEASE;
						// Lists are replaced on each opening, so a reopened dialog reloads
						// contacts instead of appending to old data.
						groupData = new ArrayList<Map<String, String>>();
						childData = new ArrayList<List<Map<String, String>>>();
						// Release strings starting with "1." use the legacy Contacts.Phones query;
						// others query the com.android.contacts provider.
						if (s.startsWith("1.")) {
				            getList();
						} else{
				            populateContactList();
						}
						
						this.setTitle("通讯录");
						listView = new ExpandableListView(this.getContext());
						listView.setBackgroundColor(0xff1c86ee);
						mAdapter = new SimpleExpandableListAdapter(
		                        this.getContext(),
		    				groupData,//组元组  
		    				android.R.layout.simple_expandable_list_item_1,
		                    new String[] {NAME},
		                    new int[] { android.R.id.text1, android.R.id.text2 },
		    				childData,//子项元组数据
		    				android.R.layout.simple_expandable_list_item_1,
		                    new String[] {NAME},
		                    new int[] { android.R.id.text1, android.R.id.text2 });

						listView.setAdapter(mAdapter);
						listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
							public boolean onChildClick(ExpandableListView parent,android.view.View v, int groupPosition,int childPosition,long id) {
								bv_.runOnUiThread(new Runnable() {
									public void run() {
										// Dashes are removed, and if a "+" appears anywhere the
										// first character is dropped. For example, "+12-345" gives
										// "+12345" and then "12345". The text is set on the UI
										// thread because the dialog runs on the timer thread.
										String value = childData.get(groupPosition).get(childPosition).get("NAME").replaceAll("-", "");
										if(value.indexOf("+", 0)>=0)
										{
											value = value.substring(1);
										}
										et_.setText(value);
									}
								});
								// Cancelling dismisses the dialog, which fires the dismiss
								// listener and quits the timer thread's looper.
								cancel();
								return false;
							}
						});
						setContentView(listView);
					
				}
			};
			return dg;
		}

	     public void getList(){
	            LPUtils.LogD("a", "getList");
	            String[] projection = new String[] {
	                "name",
	                "number",
	            };
	            
	            String name;
	            
	            String tel;
	            Cursor person = bv_.getContentResolver().query(Contacts.Phones.CONTENT_URI, projection, null, null, null);
	           
				while (person.moveToNext()) {
					Map<String, String> map = new HashMap<String, String>();
				   name = person.getString(0);
				   tel=person.getString(1);

				    Map<String, String> mapChild = new HashMap<String, String>();
				    mapChild.put("NAME",tel);
				    int b = -1;
				    // A linear search merges numbers under an existing group whose map holds the
				    // same name. For example, two rows for one name give one group with two
				    // children. A new name adds a group and its child list together, keeping the
				    // indices aligned.
				    for(int i=0;i<groupData.size();i++)
				    {
				    	if(groupData.get(i).containsValue(name))
				    	{
				    		b = i;
				    		break;
				    	}
				    }
				    if(b<0)
				    {
						map.put("NAME",name);
						groupData.add(map);
						
						List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
						lists.add(mapChild);
						childData.add(lists);
				    }
				    else{
				    	List<Map<String, String>> lists = childData.get(b);
						lists.add(mapChild);
				    }
				}
				person.close();
	     }
	    private void populateContactList() {
	        Cursor cursor = getContacts();
	        String[] from = new String[] { DISPLAY_NAME };
	        while (cursor.moveToNext()) {
	            String name = cursor.getString(cursor
	                    .getColumnIndex(DISPLAY_NAME));
	            Map<String, String> curGroupMap = new HashMap<String, String>();
	            curGroupMap.put(NAME, name);
	            groupData.add(curGroupMap);
	            // A group is added even when a contact has no phone rows; its child list is then
	            // empty. This keeps childData aligned with groupData.
	            List<Map<String, String>> children = new ArrayList<Map<String, String>>();
	            String contactId = cursor.getString(cursor.getColumnIndex(_ID));
	            // Selects phone data rows whose contact_id equals this contact's _id. A null
	            // cursor is skipped, leaving the group childless.
	            Cursor phone = bv_.getContentResolver().query(CONTENT_URI,  
	                    null, 
	                    CONTACT_ID + " = " + contactId,  
	                    null,  
	                    null);
	            if (phone != null) {
	                while (phone.moveToNext()) {
	                    String strPhoneNumber = phone.getString(phone
	                            .getColumnIndex(NUMBER));
	                    Map<String, String> curChildMap = new HashMap<String, String>();
	                    children.add(curChildMap);
	                    curChildMap.put(NAME, strPhoneNumber);
	                }
	                phone.close();
	            }
	            childData.add(children);
	        }
	        cursor.close();
	    }
	   private Cursor getContacts() {
	    	Uri uri = Uri.withAppendedPath(
	                Uri.parse("content://com.android.contacts"), "contacts");
	    	String[] projection = new String[] { _ID, DISPLAY_NAME };
	
	    	// Only contacts in a visible group are listed, sorted by display name using a
	    	// localized ascending collation.
	    	String selection = IN_VISIBLE_GROUP + " = '" + ("1") + "'";
	    	String[] selectionArgs = null;
	    	String sortOrder = DISPLAY_NAME + " COLLATE LOCALIZED ASC";
	    	// managedQuery ties the cursor to the activity, and populateContactList also closes it
	    	// after the loop.
	    	return bv_.managedQuery(uri, projection, selection, selectionArgs,
		                sortOrder);
	    }
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
		
	}
	@Override
	public LPFormLayout getForm() {
		return null;
	}
	@Override
	public void setEncrypt(String encrypt) {
		
	}
}
