/*
 * Converts between JSON text and Lua tables for Lua scripts: the constructor binds this object as
 * the global luajson and defines a Lua table json whose objectFromJSON and jsonFromObject forward
 * to it. JSON is parsed with Gson and rebuilt as nested tables directly on the shared
 * Component.LUASTATE stack, while the reverse walk reads the table at the top of that stack with
 * next and builds the string by concatenation. Arrays become 1-based tables, and tables always
 * come back as JSON objects with quoted keys.
 */
package com.zalnolia.luafuction;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class LuaJson {

	public LuaJson() {
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luajson");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			// 创建lua全局的json对象
			String perfix = "json = {}; ";
			// lua方法objectFromJSON
			String loadLuaMethodOFJ = "function json:objectFromJSON(json) local a1 = luajson:objectFromJSON(json) return a1; end;";
			// lua方法jsonFromObject
			String loadLuaMethodJFO = "function json:jsonFromObject(object) local a1 = luajson:jsonFromObject(object) return a1; end;";
			String last = perfix.concat(loadLuaMethodOFJ).concat(
					loadLuaMethodJFO);

			// 运行生成的lua代码
			Component.LUASTATE.LdoString(last);
		} catch (LuaException e) {
			Utils.printException(e);
		}
	}

	/**
	 * A null argument yields an empty string, and a non-String argument is parsed as an empty
	 * string.
	 */
	public Object objectFromJSON(Object object) {
		if (object == null) {
			return "";
		} else {
			String lua = "";
			if (object instanceof String) {
				lua = (String) object;
			}
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(lua);
			return pushJSONToTable(null, element, false);
		}
	}

	LuaObject jsonObject = null;

	/**
	 * The LuaObject is kept in jsonObject, but the conversion itself reads whatever table is on
	 * top of the Lua stack.
	 */
	public Object jsonFromObject(Object obj) {
		if (obj instanceof LuaObject) {
			jsonObject = (LuaObject) obj;
		}
		return pushTableToJSON();
	}

	Object collectionObject;

	/**
	 * 查找map中最后一个Collection对象的引用
	 */
	private Object getLastCollection(Object collectionArray) {
		// Follows the last entry at each level (highest TreeMap key, last ArrayList element),
		// leaving collectionObject at the deepest one reached; a TreeMap value that is not itself
		// a TreeMap or ArrayList stops the descent.
		if (collectionArray instanceof TreeMap) {
			TreeMap eleMap = (TreeMap) collectionArray;
			if (!eleMap.isEmpty()) {
				Object endObject = eleMap.get(eleMap.lastKey());
				if (endObject instanceof TreeMap) {
					collectionObject = endObject;
					getLastCollection(endObject);
				} else if (endObject instanceof ArrayList) {
					collectionObject = endObject;
					getLastCollection(endObject);
				}
			}
		} else if (collectionArray instanceof ArrayList) {
			ArrayList eleArray = (ArrayList) collectionArray;
			Object object = eleArray.get(eleArray.size() - 1);
			collectionObject = object;
			getLastCollection(object);
		}
		return collectionObject;
	}

	/**
	 * lua table转json
	 */
	private String pushTableToJSON() {
		String json = "";
		try {
			// The nil key starts the traversal and puts the table at -2; each next call pops the
			// old key and pushes the next key and value, so the table stays at -2 inside the loop.
			Component.LUASTATE.pushNil();
			json = json.concat("{");
			while (Component.LUASTATE.next(-2) != 0) {
				// 判断键(key)，值(value)
				String key = "\"";
				String value = null;
				// Keys are always JSON strings: numeric keys are truncated to int, so {10, 20}
				// becomes {"1":10,"2":20}, other key types become "null", and string keys are not
				// escaped.
				if (Component.LUASTATE.type(-2) == LuaState.LUA_TNUMBER) {
					key += (int) Component.LUASTATE.toNumber(-2);
				} else if (Component.LUASTATE.type(-2) == LuaState.LUA_TSTRING) {
					key += Component.LUASTATE.toString(-2);
				} else {
					key += "null";
				}
				key += "\"";
				// The nested table is already on top, so the recursive call walks it and leaves it
				// there for the pop below.
				if (Component.LUASTATE.type(-1) == LuaState.LUA_TTABLE) {
					value = pushTableToJSON();
				} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TNUMBER) {
					double number = Component.LUASTATE.toNumber(-1);
					// Integral numbers drop the fraction: 3.0 gives 3, while 2.5 stays 2.5.
					if (number == (long) number) {
						value = String.valueOf((long) number);
					} else {
						value = String.valueOf(number);
					}
				} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TSTRING) {
					// Strings are quoted and escaped as JSON strings.
					value = new JsonPrimitive(Component.LUASTATE.toString(-1)).toString();
				} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TBOOLEAN) {
					value = String.valueOf(Component.LUASTATE.toBoolean(-1));
				}
				// Values of any other type leave value null, which concatenates as the text null.
				json += key + ":" + value + ",";
				// Popping the value leaves the key on top for the next call to next.
				Component.LUASTATE.pop(1);
			}
			// Trimming the trailing comma lets an empty table produce {}.
			if (json.endsWith(",")) {
				json = json.substring(0, json.length() - 1);
			}
			json = json.concat("}");
		} catch (Exception e) {
			Utils.printException(e);
		}
		return json;
	}

	/**
	 * 新建TreeMap作为参数json中hashtable里面的value，放入到收集事先收集的collectionArray里面
	 */
	private Object putCollectionForMapvalue(Object collectionArray,
			Object collectionKey, Object collectionValue) {
		if (collectionKey != null && collectionValue != null) {
			TreeMap map = new TreeMap();
			if (collectionArray instanceof TreeMap) {
				TreeMap eleMap = (TreeMap) collectionArray;
				eleMap.put(collectionKey, map);
			} else if (collectionArray instanceof ArrayList) {
				ArrayList eleArray = (ArrayList) collectionArray;
				map.put(collectionArray, collectionValue);
				eleArray.add(map);
			}
		}
		return collectionArray;
	}

	/**
	 * 替换TreeMap对象中相同key的值作为参数json，加入到收集事先收集的collectionArray里面
	 */
	private Object putCollectionForArrayvalue(Object collectionArray,
			Object collectionKey, Object collectionValue) {
		// A null key or value leaves the collection unchanged; a TreeMap receives the pair
		// directly, replacing an equal key, and an ArrayList gets a new one-entry TreeMap
		// appended.
		if (collectionKey != null && collectionValue != null) {
			if (collectionArray instanceof TreeMap) {
				TreeMap eleMap = (TreeMap) collectionArray;
				eleMap.put(collectionKey, collectionValue);
			} else if (collectionArray instanceof ArrayList) {
				TreeMap map = new TreeMap();
				map.put(collectionKey, collectionValue);
				ArrayList eleArray = (ArrayList) collectionArray;
				eleArray.add(map);
			}
		}
		return collectionArray;
	}

	/**
	 * json转lua table
	 */
	private LuaObject pushJSONToTable(Object tableoutObject,
			JsonElement element, boolean withKey) {
		LuaState L = Component.LUASTATE;
		// A new table is pushed for the outermost call and for every nested array or object; a
		// primitive inside a container is pushed bare as the value.
		if (tableoutObject == null || !element.isJsonPrimitive()) {
			L.newTable();
		}
		LuaObject tableout;
		if (tableoutObject == null) {
			// The returned reference is the outermost table; recursive calls receive it as
			// tableoutObject but fill the table on top of the stack, and their return value is
			// ignored.
			tableout = L.getLuaObject(-1);
		} else {
			tableout = (LuaObject) tableoutObject;
		}
		try {
			if (element.isJsonArray()) {
				int index = 1;
				JsonArray jsonArray = (JsonArray) element;
				for (Iterator<JsonElement> it = jsonArray.iterator(); it
						.hasNext();) {
					JsonElement jsonElement = it.next();
					// Keys are 1-based, so ["a","b"] becomes {[1]="a", [2]="b"}; setTable(-3)
					// stores the pushed key and value into the table just below them and pops
					// both.
					L.pushNumber(index);
					pushJSONToTable(tableout, jsonElement, false);
					L.setTable(-3);
					index++;
				}
			} else if (element.isJsonObject()) {
				for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
					String key = entry.getKey();
					L.pushObjectValue(key);
					pushJSONToTable(tableout, entry.getValue(), false);
					L.setTable(-3);
				}
			} else if (element.isJsonPrimitive()) {
				// A top-level primitive is wrapped as element 1 of a new table, so the JSON 5
				// becomes {5}.
				if (tableoutObject == null)
					L.pushNumber(1);
				JsonPrimitive primitive = (JsonPrimitive) element;
				if (primitive.isString()) {
					L.pushObjectValue(primitive.getAsString());
				} else if (primitive.isNumber()) {
					L.pushObjectValue(primitive.getAsNumber());
				} else if (primitive.isBoolean()) {
					L.pushObjectValue(primitive.getAsBoolean());
				}
				if (tableoutObject == null)
					L.setTable(-3);
			}
		} catch (LuaException e) {
			Utils.printException(e);
		}
		return tableout;
	}

}
