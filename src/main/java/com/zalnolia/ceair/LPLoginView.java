/*
 * Shows a detail form for the POI at the top of the repository's action stack and handles
 * navigation from it. onCreate builds the reusable labels, registers an LPLoginController as
 * listener and calls populate, which rebuilds the form through setShowDetail and
 * setPOIDetailContents. Links are rewritten and sent to bocChannelEntity_, and touch moves can be
 * redirected to a static scroll view. State shared across instances sits in statics: MANAGERLIST_,
 * lpscrollView_ and ConfigManager's currentView_ and isNoTitleBar flags.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalnolia.tools.crypto.AESCipher;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class LPLoginView extends BaseView {

	/**
	 * Values for detailType_; resetDetailType only picks CHANNEL_LIST or POI_LIST, and
	 * POI_ONLY_ONE only suppresses the index prefix when a DisplayPoi is given.
	 */
	static final int CHANNEL_LIST = 0;
	static final int POI_LIST = 1;
	static final int POI_ONLY_ONE = 2;

	int detailType_;

	/**
	 * Position returned by append for the first image item; reset to -1 before the image loop and
	 * overwritten on its first pass.
	 */
	int imgIdxStart_;
	protected Vector images_;

	POI currentDisplayPoi_;
	/**
	 * Pool of extended-attribute labels reused across rebuilds; it only grows, to the largest
	 * attribute count seen.
	 */
	private Vector extAttrs_ = new Vector();
	Vector menuTab_;
	private int type_;
	boolean isAddChannelHistory_;
	boolean isShowQueryView_;

	private LPLabel name_;
	private LPLabel url_;
	LPLabel showEntries_;
	private LPLabel phone_;
	private LPLabel address_;
	private LPLabel rating_;
	LPButton mapItBtn_;

	LinearLayout llPassword;
	LinearLayout llPhoneNumber;


	LPLoginController lpLoginController_;
	

	boolean isShowEntry_;
	/**
	 * While non-null, ACTION_MOVE events go to this view instead of normal dispatch; cleared on
	 * ACTION_UP and when ACTION_DOWN dispatch throws.
	 */
	static ScrollView lpscrollView_;

	/**
	 * Recreated by every onCreate; element 0 is the tab bar content that back navigation and the
	 * noBack_ path restore.
	 */
	static ArrayList MANAGERLIST_ = null;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// The labels are created before populate runs, because setPOIDetailContents appends them.
		MANAGERLIST_ = new ArrayList();
		name_ = new LPLabel( this, "", false, true, true );
		name_.textColor_ = -1;
		phone_ = new LPLabel( this, "", false, false, false );
		address_ = new LPLabel( this, "", false, false, false );
		rating_ = new LPLabel( this, "", false, false, false );

		// Registering this view first lets later code that reads ConfigManager.currentView_ reach
		// it; onResume repeats this when the view returns to the front.
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity( this );
		initScreenManager( this );

		addTitleBar( null, false );
		if ( !ConfigManager.isNoTitleBar ) {
			addTitleBarButton();
		}
		// Because the flag is cleared here, the isNoTitleBar check in populate sees false on the
		// onCreate path.
		ConfigManager.isNoTitleBar = false;
		// set background
		setBackgroundResource( R.drawable.background, this );

		lpLoginController_ = new LPLoginController( this );
		this.setComponentLister( lpLoginController_ );
		if ( mid_ != null && mid_.poiRepo_ != null ) {
			populate( ( POI ) mid_.poiRepo_.peekActionPoi() );
		}

		if ( mid_.um_.menuLoginTab_ != null ) {
			menuTab_ = mid_.um_.menuLoginTab_;
		}
		LPUtils.addManagerAndSetTop(this);
		// Added after populate, so element 0 holds the tab bar's content layout only from here on.
		MANAGERLIST_.add( tabBar_.llV_ );

	}

    @Override
    protected void onResume() {
      super.onResume();
      ConfigManager.currentView_ = this;
      app_.getActivityManager().pushActivity(this);
    }

	public void onConfigurationChanged( Configuration newConfig ) {
		llUp_.removeAllViews();
		// Screen width and height are recomputed from the current orientation after the upper
		// layout is emptied, before the superclass handles the change.
		int flag = getResources().getConfiguration().orientation;
		changeScreenWidthHeight(flag);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Picks the detail type, rebuilds the form for poi, then re-adds the tab bar manager when tab
	 * bars are enabled, and finally consumes the one-shot isNoTitleBar flag.
	 */
	void populate( POI poi ) {
		// set locate detail display type
		resetDetailType();
		// append image, name etc...
		setShowDetail( poi );

		// add left tab bar menu
		if ( ConfigManager.createTabBar_ ) {
			menuTab_ = mid_.um_.menuLoginTab_;
			LPUtils.addManagerAndSetTop(this);
			if ( menuTab_ != null ) {
				try {
					addTitleBarButton();
					runOnUiThread( new Runnable() {

						public void run() {
							LPUtils.addManagerAndSetTop(LPLoginView.this);
						}
					} );
					// When more than one action entry is held, doDeleteFirstPoi is called;
					// failures here are only printed.
					if ( mid_.poiRepo_ != null
							&& mid_.poiRepo_.getActionSize() > 1 ) {
						mid_.poiRepo_.doDeleteFirstPoi();
					}
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}

		}

		// if no title bar, hide both title bar buttons.
		if ( ConfigManager.isNoTitleBar ) {
			titleBar_.alabHideButtonLeft( true );
			titleBar_.alabHideButtonRight( true );
		}
		// it must be reset to false
		ConfigManager.isNoTitleBar = false;

	}

	// decide which form should be displayed
	void resetDetailType() {
		// A current channel marked as a collection gives CHANNEL_LIST; a missing channel or any
		// other channel gives POI_LIST.
		Channel ch = mid_.topChannelRepo_.getCurrentChannel();
		if ( ch != null && ch.isCollection_ ) {
			detailType_ = CHANNEL_LIST;
		} else {
			detailType_ = POI_LIST;
		}
	}

	void setShowDetail( POI poi ) {
		// clear bottom counter label if exists
		removeCountLabel();

		// initialize ...
		removeAll();

		try {
			// append child forms
			setPOIDetailContents( null, poi );
		} catch ( Exception e ) {
			LPUtils.printException( e );
		}

	}

	private void addTitleBarButton() {
				
		if ( titleBar_ != null ) {
			titleBar_.alabHideButtonRight( false );
		}

	}

	/**
	 * Keeps only ASCII digits after the prefix: "(01) 234-5678" with prefix "" gives "012345678".
	 */
	private static StringBuffer getPhoneNumber( String phone, String countryCode ) {
		char[] buf = phone.toCharArray();
		StringBuffer sb = new StringBuffer( countryCode );
		for ( int i = 0; i < buf.length; i++ ) {
			if ( buf[i] >= '0' && buf[i] <= '9' ) {
				sb.append( buf[i] );
			}
		}
		return sb;
	}

	/**
	 * referPoi wins; disPoi's POI is used only when referPoi is null, and if both are null nothing
	 * is appended but currentDisplayPoi_ becomes null.
	 */
	private void setPOIDetailContents( DisplayPoi disPoi, POI referPoi ) throws Exception {

		// set current display poi
		POI poi = referPoi;
		if ( referPoi == null && disPoi != null ) {
			poi = disPoi.poi_;
		}
		currentDisplayPoi_ = poi;

		// append image
		if ( poi != null ) {
			StringBuffer name = new StringBuffer();
			if ( disPoi != null && detailType_ != POI_ONLY_ONE ) {
				name.append( disPoi.getDisplayIndex() );
				name.append( ". " );
			}
			if ( poi.name() != null ) {
				name.append( poi.name() );
			}

			// append image form
			if ( poi.totalImages_ > 0 ) {
				int s = 0;
				poi.CalculateImgSize();
				LPImageItem image = null;
				images_ = new Vector();
				imgIdxStart_ = -1;
				// An image whose URL exists but whose index is past the loaded images gets a
				// waiting placeholder; its click target is the image link, or the image URL when
				// no link is set.
				for ( int i = 0; i < poi.totalImages_; i++ ) {
					image = new LPImageItem( this );
					if ( poi.imgUrls_.elementAt( i ) != null
							&& i >= poi.images_.size() ) {
						image.setImage( LPUtils.createImgWaitLoad( mid_, null ) );
					} else {
						image.setImage( poi.images_.elementAt( i ) );
					}
					// set action!
					String link = poi.imgLinks_.elementAt( i );
					if ( link == null ) {
						link = poi.imgUrls_.elementAt( i );
					}
					image.setToLink( link );
					images_.insertElementAt( image, i );
					s = append( image );
					if ( i == 0 ) {
						imgIdxStart_ = s;
					}
				}
			}
			// append phone
			if ( poi.phone_ != null ) {
				StringBuffer phoneSb = getPhoneNumber( poi.phone_, "" );
				// The label shows the raw text, but only when it holds at least 7 digits: "12-34"
				// has 4 and is skipped.
				if ( phoneSb.length() >= 7 ) {
					phone_.setText( poi.phone_ );
					phone_.focus_ = false;
					append( phone_ );
					// Each shown item goes through both append and appendAtFixP.
					appendAtFixP( phone_ );
				}
			}
			// append address,
			if ( poi.address_ != null ) {
				address_.setText( poi.address_ );
				address_.focus_ = false;
				append( address_ );
				appendAtFixP( address_ );
			}
			if ( poi.rating_ != null ) {
				rating_.setText( "Rating: " + poi.rating_ );
				rating_.focus_ = false;
				append( rating_ );
				appendAtFixP( rating_ );
			}

			// create if free..
			int i, nn;
			LPLabel item = null;
			// Even positions show the name at i, odd positions the value at i: names a,b,c,d with
			// values 1,2,3,4 give labels a,2,c,4, so eattrValues_ must be at least as long as
			// eattrNames_.
			int numExtAttr = poi.eattrNames_.size();
			if ( numExtAttr > 0 ) {

				int n = extAttrs_.size();
				// exists free items..
				for ( i = 0; i < n && i < numExtAttr; i++ ) {
					item = ( LPLabel ) extAttrs_.elementAt( i );
					if ( i % 2 == 0 ) {
						item.setText( poi.eattrNames_
								.elementAt( i ) );
					} else {
						item.setText( poi.eattrValues_
								.elementAt( i ) );
					}

					item.setWidth( Component.MAX_WIDTH );
					append( item );
					appendAtFixP( item );
				}

				// create more
				for ( i = n; i < numExtAttr; i++ ) {
					nn = i - n;
					if ( i % 2 == 0 ) {
						item = new LPLabel( this, poi.eattrNames_
								.elementAt( i ), false, false, false );
					} else {
						item = new LPLabel( this, poi.eattrValues_
								.elementAt( i ), false, false, false );
					}

					item.setWidth( Component.MAX_WIDTH );
					append( item );
					appendAtFixP( item );
					extAttrs_.addElement( item );
				}
			}

			// set description
			LPUtils.parseUsingkXML( poi.desc_, this );

			// url
			if ( poi.url_ != null && poi.url_.length() > 0 ) {
				url_.focus_ = false;
				append( url_ );
				appendAtFixP( url_ );
			}

			// show entries
			// right top list entry
			if ( poi.showEntryUrl_ != null && poi.showEntryLen_ > 0 ) {
				showEntries_.focus_ = false;
				append( showEntries_ );
				appendAtFixP( showEntries_ );
			}

			// append mapit button
			Point chP = null;
			if ( mid_.poiRepo_ != null && mid_.poiRepo_.channel_ != null ) {
				chP = mid_.poiRepo_.channel_.chPoint_;
			}

			// The map button shows when the POI has a location, or when entries are shown and the
			// current channel's point has one.
			if ( poi.hasLocation() || (isShowEntry_ && chP != null && chP.hasLocation()) ) {
				mapItBtn_.focus_ = false;
				append( mapItBtn_ );
				appendAtFixP( mapItBtn_ );
			}
			// With noBack_ set, the root content from MANAGERLIST_ is restored and the left button
			// is hidden when mode 5 gives it no text.
			if ( noBack_ ) {
				tabBar_.replaceContentView( ( LPTabBar.ContentLayout ) MANAGERLIST_
						.get( 0 ) );
				refresh();
				setLeftMenuMode( 5 );
				if ( leftMenuText_ == null ) {
					titleBar_.alabHideButtonLeft( true );
				}
			}

		}
	}

	/**
	 * Each tick deletes the character at offset_; when delaytime_ is already 0 the caption is
	 * restored and the timer cancelled, otherwise delaytime_ drops by one. Starting at 3, ticks
	 * see 3, 2, 1 and then 0, so four characters are deleted, the last one just before the caption
	 * is restored.
	 */
	void countDownTime() {

		StringBuffer sb = new StringBuffer( countLabel_.getText() );
		sb.deleteCharAt( Integer.parseInt( countLabel_.offset_ ) );
		countLabel_.setText( sb.toString() );

		if ( countLabel_.delaytime_ == 0 ) {
			countLabel_.offset_ = null;
			// when the countdown ends, restore the caption_ value
			countLabel_.setText( countLabel_.caption_ );
			countTimer_.cancel();
		}
		if ( countLabel_.delaytime_ > 0 ) {
			countLabel_.delaytime_ = countLabel_.delaytime_ - 1;
		}
	}

	void keyBackPressed() {
		if ( LPSelect.ISRUNNING ) {
			LPSelect.ISRUNNING = false;
		}
		ConfigManager.isTabClicked = false;

		// Acts only while the title bar shows its back button.
		if ( titleBar_ != null
				&& titleBar_.isBackShowing() ) {
			
			int size = mid_.poiRepo_.getActionPoiSize();
			// With at most one action POI left, the root content is restored, the action stack
			// cleared, and the main view opened 600 ms later behind a progress dialog.
			if ( size <= 1 ) {
				tabBar_.replaceContentView( ( LPTabBar.ContentLayout ) MANAGERLIST_
						.get( 0 ) );
				refresh();
				setLeftMenuMode( 5 );
				if ( leftMenuText_ == null ) {
					titleBar_.alabHideButtonLeft( true );
				}

				BaseView.mid_.waitDialog_.showProgressdialog( ConfigManager.currentView_ );
				titleBar_.invalidate();
				BaseView.mid_.poiRepo_.removeAllActionPoi();
				final Timer poiTimer = new Timer();
				poiTimer.schedule( new TimerTask() {
					@Override
					public void run()
					{
						// Runs on the Timer's own thread, not the UI thread; cancelling afterwards
						// ends that thread.
						BaseView.mid_.gotoBOCMainView( ConfigManager.currentView_,
								false );
						poiTimer.cancel();
					}
				}, 600 );
			} else {
				// A stacked content view is restored before any POI is popped; only when the
				// content stack is empty does navigation move between POIs.
				View view = popContentStack();
				if ( view != null ) {
					resetMiddlePanel( view, false );
					if ( isContentStackEmpty() ) {
						isInCeAirCjrLxrDiv_ = false;
					}
				} else {
					if ( blackView_ == 3 ) {
						mid_.poiRepo_.removeAllActionPoi();
						BaseView.mid_.gotoBOCDetailView( this,
								false, true, true, false, 0, true );
					} else {
						mid_.poiRepo_.popActionPoi();
						// Captured after the pop so the delayed rebuild shows the new top entry.
						final POI ptemp = ( POI ) mid_.poiRepo_
								.peekActionPoi();
						mid_.waitDialog_.showProgressdialog( this );
						final Timer poiTimer = new Timer();
						// The page is rebuilt on the UI thread after 600 ms.
						poiTimer.schedule( new TimerTask() {
							@Override
							public void run()
							{
								runOnUiThread( new Runnable() {
									public void run() {
										setShowDetail( ptemp );
										LPUtils.addManagerAndSetTop(LPLoginView.this);
									}
								} );
								poiTimer.cancel();
							}
						}, 600 );
						// Left menu mode 3 is used while more than one action entry remains, mode
						// 5 otherwise, with the left button shown or hidden to match.
						if ( mid_.poiRepo_.getActionSize() > 1 ) {
							setLeftMenuMode( 3 );
							if ( leftMenuText_ != null ) {
								titleBar_.alabHideButtonLeft( false );
							}
						} else {
							setLeftMenuMode( 5 );
							if ( leftMenuText_ == null ) {
								titleBar_.alabHideButtonLeft( true );
							}
						}
					}
				}
			}

		}

	}

	@Override
	void keyActionSoftKey() {
		// Posts the form of every LPButton inside an LPFormLayout of the tab content whose
		// attrName_ is null or equals "ewp_login_app" ignoring case; several matching buttons each
		// post.
		int sizeMid = tabBar_.getContentChildCount();
		for (int i = 0; i < sizeMid; i++) {
			View view = tabBar_.getContentChild(i);
			if (view instanceof LPFormLayout) {
				LPFormLayout fl = (LPFormLayout) view;
				int sizeLPForm = fl.getChildCount();
				for (int n = 0; n < sizeLPForm; n++) {
					view = fl.getChildAt(n);
					if (view instanceof LPButton) {
						LPButton button = (LPButton) view;
						String name = button.attrName_;
						if (name == null) {
							FormAction faction = getFormByComponent(view);
							if (faction != null) {
								faction.PostForm((LPButton) view, this);
							}
						}else if(name.equalsIgnoreCase("ewp_login_app")){
							FormAction faction = getFormByComponent(view);
							if (faction != null) {
								faction.PostForm((LPButton) view, this);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 返回菜单提示框
	 */
	private void pressBackMenu(){
		// With no title bar nothing is shown, yet onKeyDown still reports the back key as handled;
		// confirming clears currentView_ and ends the process with System.exit(0).
		if (titleBar_ != null) {
			titleBar_.alabHideButtonRight( true );
			titleBar_.alabHideButtonLeft( false );
			int temp=R.string.exit_jcsh;
			 new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(
					temp).setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ConfigManager.currentView_ = null;
							System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							return;
							
						}
					}).show();
		}
	}

	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean result=true;
		switch ( keyCode ) {
	       // Back always opens the exit prompt instead of navigating; other keys go to the
	       // superclass.
	       case KeyEvent.KEYCODE_BACK:
		    	pressBackMenu();
			break;
		default:
			result=super.onKeyDown( keyCode, event );
		}
		return result;
	}

	Paging getPoiListPaging() {
		return mid_.getCurrentPoiSelection( false, this ).getPaging();
	}

	void dealWithLink( String link, BaseView bv ) {
		boolean isSecure_;
		String path;
		String body = null;
		if ( link != null ) {
			link = link.trim();

			if ( link.startsWith( "lp:" ) ) {
				path = "http" + link.substring( 2 );
				// find query
				int index = path.indexOf( "?" );
				if ( index != -1 ) {
					body = path.substring( index + 1 );
					path = path.substring( 0, index );
				}
				isSecure_ = true;
				if ( isSecure_ ) {
					int indexC = path.indexOf( "/channel/" );
					int indexA = path.indexOf( "/atompub/" );
					if ( indexC != -1 ) {
						String tempPath = path.substring( 0, indexC )
								+ "/channel_s/"
								+ path.substring( indexC
										+ "/channel/".length() );
						if ( tempPath != null ) {
							path = tempPath;
						}

					} else if ( indexA != -1 ) {
						String tempPath = path.substring( 0, indexA )
								+ "/atompub_s/"
								+ path.substring( indexA + "/atompub/".length() );
						if ( tempPath != null ) {
							path = tempPath;
						}
					}
					try {
						// The query body is encrypted with AESCipher's client key and IV before
						// loading.
						body = AESCipher.encrypt( body,
								AESCipher.clientKey_, AESCipher.clientIv_ );
					} catch ( Exception e ) {
						e.printStackTrace();
					}

				}
				LPUtils.printOutToConsole( "+++ dealWithLink() +++ body:\n"
						+ body );

				// Either update flag makes the content load as an update; otherwise it loads as
				// new content.
				if ( LPElevator.isUpdateDiv_ ) {
					mid_.bocChannelEntity_.loadLinkContentUpdate( path, body,
							bv );
				} else if ( LPCalendarView.isCalendarUpdateDiv_ ) {
					mid_.bocChannelEntity_.loadLinkContentUpdate( path, body,
							bv );
				} else {
					mid_.bocChannelEntity_.loadLinkContent( path, body, bv );
				}

			} else if ( link.startsWith( "channel:" ) ) {
				int id1 = link.indexOf( "chlink/" );
				int tmp = link.indexOf( '/', id1 );
				int tmp1 = link.lastIndexOf( '/' );
				int id2;
				// If the only slash after "chlink/" is the one inside it, the id ends at the
				// following "?" or at the link's end: "…/chlink/42?q" and "…/chlink/42" give "42".
				// Otherwise the id runs to the last slash: "…/chlink/42/x?q" gives "42".
				if ( tmp == tmp1 ) {
					id2 = link.indexOf( "?", id1 + "chlink/".length() );
					if ( id2 == -1 ) {
						id2 = link.length();
					}
				} else {
					id2 = tmp1;
				}
				String channelId = link.substring( id1 + "chlink/".length(), id2 );
				String path2 = "http" + link.substring( 7 );
				// find query
				int index = path2.indexOf( "?" );
				if ( index != -1 ) {
					body = path2.substring( index + 1 );
					path2 = path2.substring( 0, index );
				}
				int indexC = path2.indexOf( "/channel/" );
				int indexA = path2.indexOf( "/atompub/" );
				if ( indexC != -1 ) {
					String tempPath = path2.substring( 0, indexC )
							+ "/channel_s/"
							+ path2.substring( indexC + "/channel/".length() );
					if ( tempPath != null ) {
						path2 = tempPath;
					}
				} else if ( indexA != -1 ) {
					String tempPath = path2.substring( 0, indexA )
							+ "/atompub_s/"
							+ path2.substring( indexA + "/atompub/".length() );
					if ( tempPath != null ) {
						path2 = tempPath;
					}
				}
				try {
					body = AESCipher.encrypt( body, AESCipher.clientKey_,
							AESCipher.clientIv_ );
				} catch ( Exception e ) {
					e.printStackTrace();
				}
				LPUtils.printOutToConsole( "body ==== " + body );
				// The channel is switched with the extracted id, the rewritten path and the
				// encrypted body.
				mid_.bocChannelEntity_.switchChannel( bv, channelId, false,
						path2, body, false );
			} else if ( link.startsWith( "showBranch:/" ) ) {
				POI p = currentDisplayPoi_;
				// The 12-character prefix "showBranch:/" is dropped and the rest is appended to
				// SERVER_URI as the entry URL for the currently displayed POI.
				mid_.poiRepo_.entryUrl_ = ConfigManager.SERVER_URI
						+ link.substring( 12 );
				mid_.bocChannelEntity_.loadContentEntry( p, bv );
			} else {
				super.dealWithLink( link, bv );
			}

		}
	}

	
	
	/**
	 * Y coordinate of the last ACTION_DOWN, truncated to int.
	 */
	int touchY_;

	public boolean dispatchTouchEvent( MotionEvent event ) {
		int touchEvent = event.getAction();
		int tempMoveY = ( int ) event.getY();
		switch ( touchEvent ) {
		case MotionEvent.ACTION_DOWN:
			touchY_ = tempMoveY;
			// If dispatch throws, the redirect target is cleared and dispatch is tried once more;
			// a second failure propagates.
			try {
				return super.dispatchTouchEvent( event );
			} catch ( Exception e ) {
				LPUtils.printException( e );
				lpscrollView_ = null;
				return super.dispatchTouchEvent( event );
			}

		case MotionEvent.ACTION_MOVE:
			
				// Once a redirect target is set, move events bypass the activity's normal dispatch
				// until the gesture ends.
				if ( lpscrollView_ != null ) {
					return lpscrollView_.dispatchTouchEvent( event );
				}
			
			
			
			return super.dispatchTouchEvent( event );

		case MotionEvent.ACTION_UP:
			lpscrollView_ = null;
			return super.dispatchTouchEvent( event );
		default:
			return super.dispatchTouchEvent( event );
		}

	}
}
