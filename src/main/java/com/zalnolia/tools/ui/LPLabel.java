/*
 * Wraps a TextView as a Component label whose text, CSS font size, weight and alignment, and
 * truncation rules come from the base class's properties and style. initRealView builds the inner
 * MyLPLabel view. The setters forward text, color and gravity to that view once it exists, and
 * mouldH applies the layout and CSS settings. MyLPLabel.onDraw draws all text itself without
 * calling TextView's own drawing, choosing one mode from the loop, linenumber and numlines
 * properties or else drawing stringArr_ line by line. getContentText repeats the numlines two-line
 * cut to report the text as shown, and a touch released near its press point runs the onclick
 * property.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalnolia.tools.utils.Utils;

import java.util.Vector;

/**
 * 单行或者多行文本标签
 */
public class LPLabel extends Component {
	protected int clickedColor_;
	int textColor_;
	boolean isRollNotStop;
	boolean focus_;
	String textAlign_;// 文本对齐方式
	private String linkedUri_;// 被链接的目标uri
	private boolean isSingleLine_;
	private boolean isHyperLink_;// 是否是超链接
	private String[] relaDismiss_;
	private String[] relaUnfocusable_;
	private int delaytime_;// 标签有多行的时候的跑马灯读取时间 之间的延时
	String labelName_;// 标签名字
	Bitmap bs;
	boolean isCountDown_;// 是否显示手机短信倒计时标签
	protected boolean isClicked_ = false;
	public boolean isTagParse_ = false;
	private final int FONTPADDING = 2;

	/**
	 * 根据标签中的\n 计数
	 * 
	 * @return 找到的换行符个数（遇到位于开头的\n时停止）
	 */
	private int getCFNumber(String info) {
		// Starts at -1 because the loop body runs once more than the number of newlines found:
		// "a\nb\nc" gives found 1, 3, then -1, so i ends at 2. The loop also stops on a newline at
		// position 0, which can only be met on the first pass, so "\na\nb" returns 0, and an empty
		// string returns 0.
		int i = -1;
		int index = 0;
		int found;
		do {
			found = info.indexOf('\n', index);
			index = found + 1;
			++i;
		} while (found > 0);

		return i;
	}

	/**
	 * 
	 * @param str被链接的目标uri
	 */
	public void setLinkedUri(String str) {
		linkedUri_ = str;
	}

	/**
	 * 
	 * @return 返回被链接的目标uri
	 */
	public String linkedUri() {
		return linkedUri_;
	}

	/**
	 * 有多行的时候跑马灯中间的延时
	 */
	public void setDelaytime(int t) {
		delaytime_ = t;
	}

	/**
	 * 多行时的跑马灯中间的延时
	 * 
	 * @return 延时时间
	 */
	public int delaytime() {
		return delaytime_;
	}

	/**
	 * 此标签是否是个超链接
	 * 
	 * @param str
	 */
	public void setHyperLink(boolean str) {
		isHyperLink_ = str;
	}

	/**
	 * 返回是否是链接
	 */
	public boolean isHyperLink() {
		return isHyperLink_;
	}

	/**
	 * 
	 * @param id
	 *            删除相关的id数组
	 */
	public void setRelaDismiss(String[] id) {
		// Stores the given array itself, and releaseResource later passes it to
		// Utils.releaseObject; setRelaUnfocusable works the same way.
		relaDismiss_ = id;
	}

	/**
	 * 返回相关的删除iD数组
	 * 
	 * @return relaDismiss_
	 */
	public String[] relaDismiss_() {
		return relaDismiss_;
	}

	/**
	 * 
	 * @param id
	 *            不可点击相关的id数组
	 */
	public void setRelaUnfocusable(String[] id) {
		relaUnfocusable_ = id;
	}

	/**
	 * 返回相关的不可点击id数组
	 * 
	 * @return relaUnfocusable_
	 */
	public String[] relaUnfocusable() {
		return relaUnfocusable_;
	}

	@Override
	public void setGravity(int gravity) {
		// Before initRealView has created the view this does nothing, and the override neither
		// calls the base setGravity nor stores the value.
		if (realView_ != null) {
			((MyLPLabel) realView_).setGravity(gravity);
		}
	}
	public void setTextColor(int color){
		if(realView_!=null){
			((MyLPLabel) realView_).setTextColor(color);
		}
	}
	/*
	 * 重写，同时设置TextView的文本
	 * @see
	 * com.zalnolia.tools.ui.Component#setContentText(java.lang.String)
	 */
	@Override
	public void setContentText(String text) {
		// The base class records the text first, so it is kept even when no view exists yet or
		// setText throws; exceptions from the view are only logged.
		super.setContentText(text);
		if (realView_ != null) {
			try {
				((MyLPLabel) realView_).setText(text);
			} catch (Exception e) {
				Utils.printException(e);
			}
		}
	}
	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		reSetTextViewLayoutParams();
		// CSS样式
		if (cssStyle_ != null) {
			// 文本对齐方式
			textAlign_ = cssStyle_.getProperty("text-align");
			// text-align is read straight from the style before mouldCssStyle runs, so it is set
			// even if that pass fails, and mouldCssStyle only logs such failures.
			mouldCssStyle();
		}
	}
	/**
	 * 获取label控件内容。numlines为2时按两行截断，第二行超出时加...
	 * */
	@Override
	public String getContentText() {
		String result = "";
		// Returns "" when no TextView exists. With numlines 2 the two lines are joined with
		// nothing between them, e.g. "firstsecond...".
		if(realView_ instanceof TextView){
			TextView tv = (TextView)realView_;
			// Only numlines equal to 2, in any case, triggers the cut; any other value returns the
			// view text unchanged.
			if(getPropertyByName("numlines").toString().equalsIgnoreCase("2")){
				String text = (String) tv.getText();
				Vector tVector = new Vector();
				paint_ = getPaint();
				// The first line is the longest prefix no wider than width_, found by shortening
				// end one character at a time. If the rest is still too wide it is cut the same
				// way, loses one more character and gets "...". With width_ 100 and every
				// character 10 px wide, the alphabet gives "abcdefghij" and "klmnopqrs...". This
				// also leaves the view paint in the shared paint_ field.
				if (paint_.measureText(text) > width_) {
					int start = 0;
					int index = 0;
					int end = text.length();
					do {
						index = end;
						if (paint_.measureText(text.substring(start, index)) > width_) {
							--end;
						} else {
							break;
						}
					} while (true);
					tVector.add(text.substring(start, index));

					start = index;
					end = text.length();
					String str = text.substring(start, end);
					tVector.add(str);
					if (paint_.measureText(str) > width_) {
						end = str.length();
						do {
							index = end;
							if (paint_.measureText(str.substring(0, index)) > width_) {
								--end;
							} else {
								break;
							}
						} while (true);
						tVector.removeElementAt(1);
						tVector.add(str.substring(0, Math.max(0, index - 1))
								+ "...");
					}
				} else {
					tVector.add(text);
				}
				result = TextUtils.join("", tVector);
			}else{
				 result = (String) tv.getText();
			}
		}
		return result;
	}
	@Override
	protected void mouldCssStyleByName(String name, String value) {
		super.mouldCssStyleByName(name, value);
		// An empty value skips all handling here, including the redraw; the base handler has
		// already run.
		if (!TextUtils.isEmpty(value)) {
			if (name.equalsIgnoreCase("text-align")) {
				textAlign_ = value;
			} else if (name.equalsIgnoreCase("font-size")) {
				// The fixedPX result must parse as an integer or NumberFormatException reaches the
				// caller; a converted size of zero or less leaves mFontSize unchanged.
				int size = Utils.getFontSize(Integer.parseInt(fixedPX(value)));
				if (size > 0) {
					mFontSize = size;
				}
			} else if (name.equalsIgnoreCase("font-weight")) {
				// Any value other than bold, such as normal or 700, turns bold off.
				mFontWeight = value.equalsIgnoreCase("bold") ? true : false;
			}
			// Redraws for any non-empty value, even for names not handled above.
			invalidate();
		}
	}
	
	@Override
	public void mouldCssStyle() {
		try {
			super.mouldCssStyle();
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	@Override
	public void initRealView(Activity mainActivity, String name) {
		// realView_ is set before the base initRealView runs so the view already exists there; the
		// name argument becomes the label's initial text.
		realView_ = new MyLPLabel(mainActivity, name);
		super.initRealView(mainActivity,name);
	}
	/**
	 * Set only from CSS font-size and font-weight, and applied to the paint only in the last,
	 * untruncated mode of onDraw.
	 */
	private int mFontSize = 0;
	private boolean mFontWeight = false;
	/**
	 * 继承了TextView的LPLabel
	 * */
	public class MyLPLabel extends TextView implements CompositedComponent {

		public MyLPLabel(Context context, String text) {
			super(context);
			// Touch focus follows the same focusable() answer as key focus, so a focusable label
			// can take focus on the press in onTouchEvent.
			boolean b = focusable();
			setFocusable(b);
			setFocusableInTouchMode(b);
			setText(text);
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean b = false;
			switch (keyCode) {
			// The centre key is swallowed on press and reported unhandled on release, and in
			// neither method does it reach TextView handling.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				b = true;
				break;
			default:
				b = super.onKeyDown(keyCode, event);
				break;
			}
			return b;
		}
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			boolean b;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				b = false;
				break;
			default:
				b = super.onKeyUp(keyCode, event);
				break;
			}
			return b;
		}
		@Override
		protected void onDraw(Canvas canvas) {
				// Modes are tested in the order loop, linenumber 1, linenumber 2, numlines 2, so
				// linenumber wins over numlines. For the marquee, the cast applies before >> 1:
				// height 40 and text size 20 give a baseline of 30.
				if (getPropertyByName("loop").toString().equalsIgnoreCase(
						"true")) {
					// 跑马灯
					drawMoveStr(this, canvas, getWidth(),
							getPaint(), (String) getText(), 0,
							(int)(getHeight()+getPaint().getTextSize())>>1);
				}else if(getPropertyByName("linenumber").toString().equalsIgnoreCase("1")){
					// 单行截断....
					String str = (String) getText();
					Vector tVector = new Vector();
					paint_ = getPaint();
					// If the text is wider than width_, end shrinks until the prefix fits, then
					// its last character is replaced by "...". For example, a fitting "abcdefghij"
					// becomes "abcdefghi...".
					if (paint_.measureText(str) > width_) {
						int start = 0;
						int index = 0;
						int end = str.length();
						do {
							index = end;
							if (paint_.measureText(str.substring(start, index)) > width_) {
								--end;
							} else {
								break;
							}
						} while (true);
						// 记录截断点
						// 元素1就是文字
						String st1 = str.substring(start, index);
						// 元素2是' ...'
						String st2 = str.substring(index, str.length());
						if (st2 == null || st2.equals("") || st2.length() <= 0) {
							tVector.add(st1);
						} else {
							tVector.add(st1.substring(0, st1.length() - 1)
									+ "...");
						}
					} else {
						tVector.add(str);
					}
					// 垂直距離
					int offset = (int) (paint_.getTextSize() * 3f) >> 2;
					float width = 0;
					int by = tVector.size();
					// Only one line is ever stored here, so blankY_, a shared field, is reset to
					// 0. Because + binds before >>, the result is (offset + height) / 2, so offset
					// 18 and height 40 give 29.
					if (by == 1) {
						blankY_ = 0;
						offset = offset + getHeight() >> 1;
					}
					// 初始位置
					float mAdd = Utils.getScaledValueY(blankY_) + offset;

					for (int i = 0; i < by; i++) {
						if (i > 0) {
							// 每行间隔
							mAdd += Utils.getScaledValueY(SPACE_Y_) + offset;
						}
						// 一行字符串
						str = (String) tVector.elementAt(i);
						// 初始位置 水平左对齐
						canvas.drawText(str, width, mAdd, paint_);

					}
				} else if (getPropertyByName("linenumber").toString()
						.equalsIgnoreCase("2")) {
					// 固定显示两行，如果多于两行截取第二行加...
					String str = (String) getText();
					Vector tVector = new Vector();
					paint_ = getPaint();
					// Splits into a first line at the widest fitting prefix and a second line with
					// the rest; a too-wide rest is cut the same way, loses one more character and
					// ends in "...", so at most two lines are drawn.
					if (paint_.measureText(str) > width_) {
						int start = 0;
						int index = 0;
						int end = str.length();
						do {
							index = end;
							if (paint_.measureText(str.substring(start, index)) > width_) {
								--end;
							} else {
								break;
							}
						} while (true);
						// 记录截断点
						tVector.add(str.substring(start, index));

						start = index;
						end = str.length();
						// 如果第二行文字也超过一行文字应该有的宽度
						str = str.substring(start, end);
						tVector.add(str);
						if (paint_.measureText(str) > width_) {
							end = str.length();
							do {
								index = end;
								if (paint_
										.measureText(str.substring(0, index)) > width_) {
									--end;
								} else {
									break;
								}
							} while (true);
							tVector.removeElementAt(1);
							// 元素1取第一行，元素2取第二行截取的...
							tVector.add(str.substring(0, Math.max(0, index - 1))
									+ "...");
						}
					} else {
						tVector.add(str);
					}
					// 垂直距離
					int offset = (int) (paint_.getTextSize() * 3f) >> 2;
					float width = 0;
					int by = tVector.size();
					if (by == 0) {
						return;
					}
					float mAdd = 0f;
					// Centres the block in height_. With height_ 100, offset 18, two lines and a
					// scaled spacing of 10, min is (100 - 10 - 36) / 2 = 27, so the baselines fall
					// at 45 and 73. A taller block clamps min to 0.
					if (getPropertyByName("valign").toString()
							.equalsIgnoreCase("middle")) {
						// 上下居中
						int min = (height_ - Utils
								.getScaledValueY(SPACE_Y_)
								* (by - 1) - offset * by) / 2;
						min = min < 0 ? 0 : min;
						mAdd = offset + min;
					} else {
						// 默认从基线开始画
						mAdd = Utils.getScaledValueY(blankY_) + offset;
					}
					for (int i = 0; i < by; i++) {
						if (i > 0) {
							// 每行间隔
							mAdd += Utils.getScaledValueY(SPACE_Y_) + offset;
						}
						// 一行字符串
						str = (String) tVector.elementAt(i);
						canvas.drawText(str, width, mAdd, paint_);
					}
				} else if (getPropertyByName("numlines").toString()
						.equalsIgnoreCase("2")) {
					// 两行显示，第二行超出时截断加...
					String str = (String) getText();
					// Same split and placement as the linenumber 2 branch and getContentText, so a
					// change to the cut rule has to be made in all three to keep them matching.
					Vector tVector = new Vector();
					paint_ = getPaint();
					if (paint_.measureText(str) > width_) {
						int start = 0;
						int index = 0;
						int end = str.length();
						do {
							index = end;
							if (paint_.measureText(str.substring(start, index)) > width_) {
								--end;
							} else {
								break;
							}
						} while (true);
						tVector.add(str.substring(start, index));

						start = index;
						end = str.length();
						str = str.substring(start, end);
						tVector.add(str);
						if (paint_.measureText(str) > width_) {
							end = str.length();
							do {
								index = end;
								if (paint_
										.measureText(str.substring(0, index)) > width_) {
									--end;
								} else {
									break;
								}
							} while (true);
							tVector.removeElementAt(1);
							tVector.add(str.substring(0, Math.max(0, index - 1))
									+ "...");
						}
					} else {
						tVector.add(str);
					}
					// 垂直距離
					int offset = (int) (paint_.getTextSize() * 3f) >> 2;
					float width = 0;
					int by = tVector.size();
					if (by == 0) {
						return;
					}
					float mAdd = 0f;
					if (getPropertyByName("valign").toString()
							.equalsIgnoreCase("middle")) {
						// 上下居中
						int min = (height_ - Utils
								.getScaledValueY(SPACE_Y_)
								* (by - 1) - offset * by) / 2;
						min = min < 0 ? 0 : min;
						mAdd = offset + min;
					} else {
						// 默认从基线开始画
						mAdd = Utils.getScaledValueY(blankY_) + offset;
					}
					for (int i = 0; i < by; i++) {
						if (i > 0) {
							// 每行间隔
							mAdd += Utils.getScaledValueY(SPACE_Y_) + offset;
						}
						// 一行字符串
						str = (String) tVector.elementAt(i);
						canvas.drawText(str, width, mAdd, paint_);
					}
				} else {
					// 不截断，按stringArr_逐行绘制
					paint_ = getPaint();
					// 应用CSS中设置的字体大小和粗细
					if(mFontSize > 0){
						paint_.setTextSize(mFontSize);
					}
					paint_.setFakeBoldText(mFontWeight);
					// 垂直距離
					int offset = (int) (paint_.getTextSize() * 3f) >> 2;
					float width = 0;
					int by = 0;
					// Nothing is drawn while stringArr_ is null.
					if (stringArr_ != null) {
						by = stringArr_.length;
						// A single line gets the same vertical centring as the linenumber 1 mode.
						if (by == 1) {
							blankY_ = 0;
							offset = offset + getHeight() >> 1;
						}
						// 设置了宽度时才按text-align对齐
						String align_ = "";
						// Horizontal alignment needs a non-empty CSS width; without it every line
						// is drawn left-aligned at x 0.
						if (cssStyle_ != null) {
							align_ = cssStyle_.getProperty("width");
						}
						float mAdd = Utils.getScaledValueY(blankY_) + offset;
						for (int i = 0; i < by; i++) {
							if (i > 0) {
								// 每行间隔
								mAdd += Utils.getScaledValueY(SPACE_Y_) + offset;
							}
							if (align_ != null && !align_.equals("")
									&& textAlign_ != null
									&& textAlign_.equals("center")) {
								// 水平居中
								width = width_
										- ((int) paint_.measureText(stringArr_[i]) + 1) >> 1;
								width = width < 0 ? 0 : width;
								canvas.drawText(stringArr_[i], width, mAdd,
										paint_);
							} else if (align_ != null && !align_.equals("")
									&& textAlign_ != null
									&& textAlign_.equals("right")) {
								// Leaves a 5 px margin on the right: width_ 200 and a 100 px line
								// give x 95.
								width = width_
										- ((int) paint_.measureText(stringArr_[i]) + 5);
								width = width < 0 ? 0 : width;
								canvas.drawText(stringArr_[i], width, mAdd,
										paint_);
							} else {
								// 初始位置 水平左对齐
								canvas.drawText(stringArr_[i], 0, mAdd, paint_);
							}
						}
					}
				}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean b = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The press point is kept to tell a tap from a drag on release; returning true
				// keeps the rest of the gesture coming to this view.
				xDown_ = event.getX();
				yDown_ = event.getY();
				requestFocus();
				b = true;
				break;
			case MotionEvent.ACTION_MOVE:
				moveY(yDown_, event.getY());
				break;
			case MotionEvent.ACTION_UP:
				xUp_ = (int) event.getX();
				yUp_ = (int) event.getY();
				// Moving more than offset_ on either axis counts as a drag and returns false;
				// otherwise the outer label's onclick property goes to onClick and its result is
				// returned.
				if (Math.abs(xUp_ - xDown_) > offset_
						|| Math.abs(yUp_ - yDown_) > offset_) {
				} else {
					b = onClick(composited().property_.get("onclick"));
				}
				break;
			default:
				b = super.onTouchEvent(event);
				break;
			}
			return b;
		}

		@Override
		public Component composited() {
			return LPLabel.this;
		}
	}
	@Override
	public void releaseResource(Component tree) {
		super.releaseResource(tree);
		// The base release runs first, then both arrays and bs are passed to Utils.releaseObject.
		Utils.releaseObject(relaDismiss_);
		Utils.releaseObject(relaUnfocusable_);
		Utils.releaseObject(bs);
	}
}
