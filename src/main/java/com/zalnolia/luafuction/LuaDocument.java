/*
 * Lets Lua scripts find widgets in Component.VWIDGETARRAY and use an LPAmap widget. Each lookup
 * rebuilds array_ with the matches in widget-array order, sets arraySize_ to the last index, and
 * returns this object. The Lua wrappers then call getElementAt from 0 to arraySize_ to copy the
 * matches into a Lua table that starts at 1. getElementAt remembers the last LPAmap it returns,
 * and addAnnotation and the location getters act on that map, so a map must first be fetched
 * through a lookup.
 */
package com.zalnolia.luafuction;

import android.location.Location;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPAmap;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class LuaDocument {

	/**
	 * Last valid index, the match count minus one. It is -1 when nothing matched, so the Lua loop
	 * from 0 to arraySize_ runs zero times.
	 */
	public int arraySize_;

	public ArrayList array_;
	/**
	 * Last map returned by getElementAt. While it is null, addAnnotation does nothing and the
	 * location methods return "0".
	 */
	private LPAmap mLpAmap = null;

	public LuaDocument() {
		try {
			// 把java的实现对象存到lua的_G环境
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luadocument");
			// 释放垃圾
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("document = {}; ");
			// With three matches arraySize_ is 2, so i runs 0..2 and fills b1[1]..b1[3]. The
			// property wrapper passes a Lua table, not a string.
			sBuilder.append("function document:getElementsByName(name) local a1 = luadocument:getElementsByName(name); local b1 = {}; for i = 0,a1.arraySize_ do b1[i + 1] = a1:getElementAt(i) end; return b1; end;");
			sBuilder.append("function document:getElementsByProperty(name) local a1 = luadocument:getElementsByProperty(name); local b1 = {}; for i = 0,a1.arraySize_ do b1[i + 1] = a1:getElementAt(i) end; return b1; end;");
			sBuilder.append("function document:getElementsByTagName(name) local a1 = luadocument:getElementsByTagName(name); local b1 = {}; for i = 0,a1.arraySize_ do b1[i + 1] = a1:getElementAt(i) end; return b1; end;");
            sBuilder.append("function document:addAnnotation(s1, s2, s3, s4) local a1 = luadocument:addAnnotation(s1, s2, s3, s4); return a1; end;");
            // Returns four values, each from its own Java call, and each call asks the map for the
            // location again.
            sBuilder.append("function document:getUserLocation() local s1 = luadocument:location1(); local s2 = luadocument:location2(); local s3 = luadocument:location3(); local s4 = luadocument:location4(); return s1, s2, s3, s4;  end;");
			Component.LUASTATE.LdoString(sBuilder.toString());

		} catch (Exception e) {
			Utils.printException(e);
		}

	}

	public Object getElementAt(int index) {
		Object object2 = null;
		if (array_ != null && array_.size() > 0){
		    // The index must lie in 0..arraySize_ of the latest lookup, which the Lua wrappers
		    // ensure.
		    Object o = array_.get(index);
		    if (o instanceof LPAmap){
		        mLpAmap = (LPAmap)o;
		    }
			object2 = array_.get(index);
		}
		return object2;

	}

	public LuaDocument getElementsByName(String name) {

		// A match needs a Component whose name property equals name exactly. Widgets with no
		// property map or no name entry are skipped.
		array_ = null;
		array_ = new ArrayList(2);

		int size = 0;
		int arrayIndex = 0;

		size = Component.VWIDGETARRAY.size();

		for (int i = 0; i < size; i++) {

			Object object1 = Component.VWIDGETARRAY.get(i);

			if (object1 instanceof Component) {

				Component mComponent = (Component) object1;

				if (mComponent != null) {
					if (mComponent.property_ != null) {
						String value = mComponent.property_.get("name");
						if (value != null) {
							if (name.equals(value)) {
								array_.add(arrayIndex++, object1);
							}
						}
					}
				}
			}
		}

		arraySize_ = array_.size() - 1;

		return this;
	}

	public final LuaDocument getElementsByProperty(LuaObject luaObject) {

		// Pushes the table, then a nil key so next(-2) visits every pair. Each pass pops the value
		// and keeps the key for the next step, and the final pop removes the table.
		luaObject.push();

		// lua传递给java的一个table
		Component.LUASTATE.pushNil();

		String strKey = "";
		String strValue = "";
		ArrayList arrKey = new ArrayList(2);
		ArrayList arrValue = new ArrayList(2);

		// table = 传过来的参数
		while (Component.LUASTATE.next(-2) != 0) {

			// 'key' is at index -2 and 'value' at index -1
			// 元素的key，参数中也作为widget的属性对比

			if (Component.LUASTATE.type(-2) == LuaState.LUA_TNUMBER.intValue()) {
				// Numbers become Java double text, so Lua 1 becomes "1.0". Types that are neither
				// number nor string, such as booleans, become "".
				strKey = Double.toString(Component.LUASTATE.toNumber(-2));

			} else if (Component.LUASTATE.type(-2) == LuaState.LUA_TSTRING.intValue()) {
				strKey = Component.LUASTATE.toString(-2);

			} else {
				strKey = "";
			}

			if (Component.LUASTATE.type(-1) == LuaState.LUA_TNUMBER.intValue()) {
				strValue = Double.toString(Component.LUASTATE.toNumber(-1));

			} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TSTRING.intValue()) {
				strValue = Component.LUASTATE.toString(-1);

			} else {
				strValue = "";
			}

			// Keys and values go into parallel lists in traversal order.
			arrValue.add(strValue);
			arrKey.add(strKey);
			Component.LUASTATE.pop(1);

		}
		Component.LUASTATE.pop(1);

		int valueSize = 0;
		valueSize = arrKey.size();

		// 属性的个数
		int propertyNum = 0;

		int size = 0;
		int arrayIndex = 0;

		size = Component.VWIDGETARRAY.size();
		array_ = null;
		array_ = new ArrayList(2);

		for (int i = 0; i < size; i++) {

			Object object1 = Component.VWIDGETARRAY.get(i);

			if (object1 != null) {

				if (object1 instanceof Component) {

					Component mComponent = (Component) object1;

					propertyNum = 0;
					// Every pair must match after both sides are trimmed. String.valueOf turns a
					// missing property into "null", which matches only the Lua value "null". The
					// loop stops at the first mismatch, and an empty table matches every widget.
					for (int j = 0; j < valueSize; j++) {

						if (((String) arrValue.get(j)).trim().equals(
								String.valueOf(mComponent.property_
										.get(arrKey.get(j))).trim())) {
							propertyNum++;

						} else {
							break;
						}

					}

					if (propertyNum == valueSize) {
						array_.add(arrayIndex++, object1);
					}

				}
			}
		}

		arraySize_ = array_.size() - 1;

		return this;
	}

	public LuaDocument getElementsByTagName(String tag) {

		array_ = null;
		array_ = new ArrayList(2);

		int size = 0;
		int arrayIndex = 0;

		size = Component.VWIDGETARRAY.size();

		for (int i = 0; i < size; i++) {

			Object object1 = Component.VWIDGETARRAY.get(i);

			if (object1 instanceof Component) {

				Component mComponent = (Component) object1;

				// Only an exact match with the widget's tag counts; widgets without a tag are
				// skipped.
				String strTag = mComponent.getTag();

				if (strTag != null) {

					if (tag.equals(strTag)) {
						array_.add(arrayIndex++, object1);
					}

				}
			}
		}

		arraySize_ = array_.size() - 1;

		return this;
	}

	public void createElement(LuaState luaState) {
	}

	public void appendChildElement(LuaState luaState) {
	}
    

    public void addAnnotation(String data_1, String data_2, String type, String text) {
        
        if (mLpAmap != null){
            mLpAmap.getUserLocation();
            mLpAmap.addAnnotation(data_1, data_2, type, text);
        }
    }
    
    public String location1() {
        String location = null;
        if (mLpAmap != null){
            Location location1 = mLpAmap.getUserLocation();
            if (location1 != null){
                location = String.valueOf(location1.getLatitude());
            }
        }
        // Latitude as text, or "0" when no map is selected or it reports no location.
        return location != null ? location : "0";
    }
    
    public String location2() {
        String location = null;
        if (mLpAmap != null){
            Location location1 = mLpAmap.getUserLocation();
            if (location1 != null){
                location = String.valueOf(location1.getLongitude());
                
            }
        }
        return location != null ? location : "0";
    }
    
    public String location3() {
        String location = null;
        if (mLpAmap != null){
            Location location1 = mLpAmap.getUserLocation();
            if (location1 != null){
                // String.valueOf turns a null provider into "null", so the "0" default does not
                // apply then.
                location = String.valueOf(location1.getProvider());
            }
        }
        return location != null ? location : "0";
    }
    
    public String location4() {
        String location = null;
        if (mLpAmap != null){
            Location location1 = mLpAmap.getUserLocation();
            if (location1 != null){
                location = String.valueOf(location1.getProvider());
            }
        }
        return location != null ? location : "0";
    }
    

}
