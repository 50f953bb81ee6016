/*
 * Holds one airport's map configuration, parsed from a Base64-encoded JSON array read from
 * airport.json, and offers helpers that lay its terminals and floors out for display. The
 * constructor takes the first array element and turns its airterminal array into TerminalData,
 * then derives defaultFloor from the default terminal. Each static lookup reloads and reparses the
 * file for the given three-letter code, then searches terminals by exact name.
 * getTerminalFloorGrid builds a row-major grid with one column per terminal: row 0 holds terminal
 * headers, and each later row holds one distinct floor No in descending order.
 * airportDataSetToList, getPosition and getFloorNum use the same index rule, (row + 1) *
 * terminalNum + column.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import com.valdato.android.mapsdk.bussiness.util.FileSystemAPI;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.model.TerminalFloorItem;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportData {
	private String name;
	private String uid;
	private String code;
	private String code4;
	private String latitude;
	private String longitude;
	private String latitudeBottomRight;
	private String latitudeTopleft;
	private String longitudeBottomRight;
	private String longitudeTopleft;
	private String defautAirTerminal;
	private String defaultFloor;
	private ArrayList<TerminalData> terminalDatas;

	public AirportData() {

	}

	/**
	 * Decodes the Base64 text first, then parses it as a JSON array. Only element 0 is used.
	 */
	public AirportData(String airPortData) throws JSONException {
		String decode1 = Encryption.getStringFormBase64(airPortData);
		JSONArray ja = new JSONArray(decode1);
		JSONObject jb = null;
		if (ja != null) {
			jb = ja.getJSONObject(0);
		}
		setName(jb.optString("name"));
		setUid(jb.optString("uid"));
		setCode(jb.optString("code"));
		setCode4(jb.optString("code4"));
		setLatitude(jb.optString("latitude"));
		setLongitude(jb.optString("longitude"));
		setLatitudeBottomRight(jb.optString("latitudeBottomRight"));
		setLatitudeTopleft(jb.optString("latitudeTopleft"));
		setLongitudeBottomRight(jb.optString("longitudeBottomRight"));
		setLongitudeTopleft(jb.optString("longitudeTopleft"));
		setDefautAirTerminal(jb.optString("defautAirTerminal"));
		// The list is created before filling so that a missing airterminal array leaves it empty
		// rather than null.
		setTerminalDatas(new ArrayList<TerminalData>());
		JSONArray ta = jb.optJSONArray("airterminal");
		if (ta != null) {
			int len = ta.length();
			for (int a = 0; a < len; a++) {
				getTerminalDatas().add(new TerminalData(ta.getJSONObject(a)));
			}
		}
		// Must run after the terminal loop and after defautAirTerminal is set, because it searches
		// terminalDatas for that name.
		setDefaultFloor();
	}

	/**
	 * 获取airport.json中指定terminal信息
	 */
	public static TerminalData getCurrentTerminal(String szm, String terminalName) {
		// Returns the first terminal whose name equals terminalName exactly, or null if the file
		// cannot be loaded or no terminal matches.
		AirportData ad = AirportData.getAirportDataBySZM(szm);
		if (ad == null) {
			return null;
		}
		ArrayList<TerminalData> tdl = ad.getTerminalDatas();
		TerminalData TD = null;
		for (TerminalData terminalData : tdl) {
			if (terminalName.equals(terminalData.getName())) {
				TD = terminalData;

				break;
			}
		}
		return TD;
	}

	/**
	 * 获取airport.json中指定terminal楼层信息
	 */
	public static ArrayList<FloorData> getCurrentTerminalFloors(String szm, String terminalName) {
		// Same lookup as getCurrentTerminal, but returns that terminal's floor list. The result is
		// null when nothing matches.
		AirportData ad = AirportData.getAirportDataBySZM(szm);
		if (ad == null) {
			return null;
		}
		ArrayList<TerminalData> tdl = ad.getTerminalDatas();
		ArrayList<FloorData> FD = null;
		for (TerminalData terminalData : tdl) {
			if (terminalName.equals(terminalData.getName())) {
				FD = terminalData.getFloorDatas();

				break;
			}
		}
		return FD;
	}

	/**
	 * 根据三字码从本地文件解析机场数据
	 * 
	 * @param szm
	 */
	public static AirportData getAirportDataBySZM(String szm) {
		AirportData airportData = null;
		String airportConfigPath = Dirs.LOCAL_MAP_BASE_DIR + "/upload/mappackage/" + szm.toUpperCase() + "/airport.json";
		try {

			String airPorts = FileSystemAPI.inputStreamToString(new FileInputStream(airportConfigPath), "UTF-8");
			airportData = new AirportData(airPorts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return airportData;
	}

	/**
	 * 获取某机场默认航站楼及楼层
	 * 
	 * @param szm
	 */
	public static String[] getDefaultTerminalAndFloor(String szm) {
		AirportData airportData = AirportData.getAirportDataBySZM(szm);
		if (airportData == null) {
			// Falls back to terminal "T1" and floor "1F" when the airport file is unavailable.
			return new String[] { "T1", "1F" };
		}
		String airterminal = airportData.getDefautAirTerminal();
		String floor = "1F";
		ArrayList<TerminalData> terminals = airportData.getTerminalDatas();
		for (TerminalData terminal : terminals) {
			if (airterminal.equals(terminal.getName())) {
				floor = terminal.getDefaultFloor();
				break;
			}
		}
		// Empty values from the data are replaced by the same "T1" and "1F" defaults.
		if ((airterminal == null) || "".equals(airterminal)) {
			airterminal = "T1";
		}
		if (floor == null || "".equals(floor)) {
			floor = "1F";
		}
		return new String[] { airterminal, floor };

	}

	/**
	 * 获取机场某航站楼的起点值
	 * 
	 * @param szm
	 * @param ariTerminal
	 * @param defaultFloor
	 */
	public static POI getStartPOI(String szm, String ariTerminal, String defaultFloor) {
		// Builds a POI at the matching terminal's portal coordinates and default floor, with the
		// descriptive fields left empty. Returns null when the file is missing or no terminal name
		// matches.
		POI poi = null;
		AirportData ai = AirportData.getAirportDataBySZM(szm);
		if (ai == null) {
			return poi;
		}
		ArrayList<TerminalData> airterminals = ai.getTerminalDatas();
		for (TerminalData terminal : airterminals) {
			if (ariTerminal.equals(terminal.getName())) {
				poi = new POI();
				poi.setTerminal(terminal.getName());
				poi.setIcon("");
				poi.setLatitude(terminal.getPortallatitude());
				poi.setLongitude(terminal.getPortalLongitude());
				poi.setTitle("");
				poi.setThumb("");
				poi.setSub("");
				poi.setAreaStr("");
				poi.setPrimary("");
				poi.setLevel("");
				poi.setFloor(terminal.getDefaultFloor());
				poi.setNumstar("");
				poi.setLabelHidden(false);
				poi.setICOHidden(false);
				poi.setUid("");
				poi.setThreeCode(szm);
				poi.setTerminalId("");
				poi.setFloorId("");
				poi.setPromotion("");
				poi.setAlias("");
				poi.setAirportId("");
				break;
			}
		}
		return poi;
	}

	/**
	 * 根据航站楼获取坐标
	 * 
	 * @param term
	 * @param floor
	 */
	public String[] getLocation(String term, String floor) {
		// Returns {longitude, latitude} of the first terminal with the given name, or {"-1", "-1"}
		// when none matches.
		String[] str = { "-1", "-1" };
		ArrayList<TerminalData> tds = getTerminalDatas();
		for (TerminalData terminalData : tds) {
			if (term.equals(terminalData.getName())) {
				str[0] = terminalData.getLongitude();
				str[1] = terminalData.getLatitude();
				break;
			}
		}
		return str;

	}

	/**
	 * 将AirportData数据设置到对应的楼层集合
	 * 
	 * @param ad
	 * @param mFloors
	 * @param floorNo2Index
	 */
	public static void airportDataSetToList(AirportData ad, ArrayList<String> mFloors, HashMap<String, Integer> floorNo2Index) {
		// mFloors must already be sized to the full grid, because set on a missing index throws.
		// floorNo2Index must contain every floor No, or unboxing the missing value throws. With 2
		// terminals, a floor at index 0 of terminal 1 lands at (0+1)*2+1 = 3.
		ArrayList<String> terminals = getTerminals(ad);
		for (int i = 0; i < terminals.size(); i++) {
			mFloors.set(i, terminals.get(i));
		}
		ArrayList<TerminalData> tds = ad.getTerminalDatas();
		int terminalNum = tds.size();
		for (int i = 0; i < tds.size(); i++) {
			TerminalData tmpTerminal = tds.get(i);
			ArrayList<FloorData> fds = tmpTerminal.getFloorDatas();
			for (int j = 0; j < fds.size(); j++) {
				FloorData fd = fds.get(j);
				mFloors.set((floorNo2Index.get(fd.getNo()) + 1) * terminalNum + i, fd.getName());
			}
		}
	}

	/**
	 * 获取该楼的所有楼层(包括楼层标题)
	 * 
	 * @param ad
	 */
	public static int getFloorNum(AirportData ad) {
		// Counts only filled cells, not the full grid. For example, 2 terminals with 3 and 2
		// floors give 3 + 2 + 2 headers = 7.
		ArrayList<TerminalData> tds = ad.getTerminalDatas();
		int terminalNum = tds.size();
		int floorNum = 0;
		for (int i = 0; i < terminalNum; i++) {
			floorNum += tds.get(i).getFloorDatas().size();
		}
		return floorNum + terminalNum;
	}

	/**
	 * 获取楼层信息
	 * 
	 * @param ad
	 */
	public static ArrayList<String> getFloorNoList(AirportData ad) {
		// Collects distinct floor Nos, parses them as integers and sorts them in descending order,
		// because the comparator returns rhs - lhs. For example, "1", "-1", "3", "2" becomes "3",
		// "2", "1", "-1". Non-numeric Nos throw NumberFormatException.
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<TerminalData> tds = ad.getTerminalDatas();
		for (TerminalData terminalData : tds) {
			ArrayList<FloorData> fds = terminalData.getFloorDatas();
			for (FloorData fd : fds) {
				if (!result.contains(fd.getNo())) {
					result.add(fd.getNo());
				}
			}
		}
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for (String floorNo : result) {
			temp.add(Integer.valueOf(floorNo));
		}
		Collections.sort(temp, new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				return rhs - lhs;
			}
		});
		result.clear();
		for (Integer t : temp) {
			result.add(String.valueOf(t));
		}
		return result;
	}

	/**
	 * 获取楼层信息，楼层No值降序排列
	 * 
	 * @param ad
	 */
	public static ArrayList<TerminalFloorItem> getTerminalFloorGrid(AirportData ad) {
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<TerminalData> tds = ad.getTerminalDatas();
		for (TerminalData terminalData : tds) {
			ArrayList<FloorData> fds = terminalData.getFloorDatas();
			for (FloorData fd : fds) {
				if (!result.contains(fd.getNo())) {
					result.add(fd.getNo());
				}
			}
		}
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for (String floorNo : result) {
			temp.add(Integer.valueOf(floorNo));
		}
		Collections.sort(temp, new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				return rhs - lhs;
			}
		});
		result.clear();
		// max counts strictly positive floors, so floor 0 falls into the lower group.
		int max = 0;
		for (Integer t : temp) {
			if (t > 0) {
				max++;
			}
			result.add(String.valueOf(t));
		}
		// Keys are the re-stringified integers, so a floor No such as "01" is stored as "1" and
		// must already be written that way for the lookup below to find it.
		HashMap<String, Integer> floorNo2Index = new HashMap<String, Integer>();
		int t = 0;
		for (String floorNo : result) {
			floorNo2Index.put(floorNo, t);
			t++;
		}
		ArrayList<TerminalFloorItem> mFloors = new ArrayList<TerminalFloorItem>();
		int terminalNum = ad.getTerminalDatas().size();
		// There is one header row plus one row per distinct floor.
		int total = terminalNum * (result.size() + 1);
		for (int i = 0; i < total; i++) {
			TerminalFloorItem terminalFloorItem = new TerminalFloorItem();
			terminalFloorItem.setName("");
			terminalFloorItem.setAlias("");
			// Placeholder cells get No "100" in the header row and positive-floor rows, and "-100"
			// below them. With floors 3, 2, 1, -1 and 2 terminals, max is 3 and total is 10, so
			// indices 0 to 7 get "100" and indices 8 and 9 get "-100".
			terminalFloorItem.setNo(i >= terminalNum * (max + 1) ? "-100" : "100");
			mFloors.add(terminalFloorItem);
		}

		int index = 0;
		for (TerminalData terminalData : tds) {
			TerminalFloorItem terminalFloorItem = new TerminalFloorItem();
			terminalFloorItem.setName(terminalData.getName());
			// Flight area codes "1", "2" and "3" map to domestic, international and both. Any
			// other value gives an empty alias.
			terminalFloorItem.setAlias("1".equals(terminalData.getFlightArea()) ? "国内" : ("2".equals(terminalData.getFlightArea()) ? "国际" : ("3".equals(terminalData
					.getFlightArea()) ? "国内国际" : "")));
			terminalFloorItem.setNo("100");// 默认100
			mFloors.set(index, terminalFloorItem);
			index++;
		}
		for (int i = 0; i < terminalNum; i++) {
			ArrayList<FloorData> fds = tds.get(i).getFloorDatas();
			for (int j = 0; j < fds.size(); j++) {
				FloorData fd = fds.get(j);
				// For terminal column 1 of 2 and a floor whose row index is 1, the cell is
				// (1+1)*2+1 = 5.
				int position = (floorNo2Index.get(fd.getNo()) + 1) * terminalNum + i;
				TerminalFloorItem terminalFloorItem = new TerminalFloorItem();
				terminalFloorItem.setName(fd.getName());
				terminalFloorItem.setAlias(fd.getAlias());
				terminalFloorItem.setNo(fd.getNo());
				mFloors.set(position, terminalFloorItem);
			}
		}
		return mFloors;
	}

	/**
	 * 获取当前终端相应楼层的position
	 * 
	 * @param floorNo
	 * @param terminal
	 * @param floor
	 * @param terminalNum
	 */
	public static int getPosition(ArrayList<TerminalFloorItem> floorNo, String terminal, String floor, int terminalNum) {
		// Finds the first cell named after the terminal, which is its header in row 0, then walks
		// down that column in steps of terminalNum, matching floors by name rather than No. For 10
		// cells and 2 terminals there are 5 rows, so a terminal at 1 checks cells 3, 5, 7 and 9.
		// Returns -1 if either name is absent.
		int position = -1;
		for (int i = 0; i < floorNo.size(); i++) {
			if (terminal.equals(floorNo.get(i).getName())) {
				position = i;
				break;
			}
		}
		if (position != -1) {
			int lens = floorNo.size();
			int rowFloorNum = lens / terminalNum;
			for (int i = 1; i < rowFloorNum; i++) {// 去除terminal所在行
				int tmpNum = position + i * terminalNum;
				if (floor.equals(floorNo.get(tmpNum).getName())) {
					return tmpNum;
				}
			}
			return -1;
		}
		return position;
	}

	/**
	 * 获取机场下所有航站楼
	 * 
	 * @param ad
	 */
	public static ArrayList<String> getTerminals(AirportData ad) {
		// Names come out in terminal order, which is the grid's column order.
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<TerminalData> tds = ad.getTerminalDatas();
		for (TerminalData td : tds) {
			result.add(td.getName());
		}
		return result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode4() {
		return code4;
	}

	public void setCode4(String code4) {
		this.code4 = code4;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitudeBottomRight() {
		return latitudeBottomRight;
	}

	public void setLatitudeBottomRight(String latitudeBottomRight) {
		this.latitudeBottomRight = latitudeBottomRight;
	}

	public String getLatitudeTopleft() {
		return latitudeTopleft;
	}

	public void setLatitudeTopleft(String latitudeTopleft) {
		this.latitudeTopleft = latitudeTopleft;
	}

	public String getLongitudeBottomRight() {
		return longitudeBottomRight;
	}

	public void setLongitudeBottomRight(String longitudeBottomRight) {
		this.longitudeBottomRight = longitudeBottomRight;
	}

	public String getLongitudeTopleft() {
		return longitudeTopleft;
	}

	public void setLongitudeTopleft(String longitudeTopleft) {
		this.longitudeTopleft = longitudeTopleft;
	}

	public ArrayList<TerminalData> getTerminalDatas() {
		return terminalDatas;
	}

	public void setTerminalDatas(ArrayList<TerminalData> terminalDatas) {
		this.terminalDatas = terminalDatas;
	}

	public String getDefautAirTerminal() {
		return defautAirTerminal;
	}

	public void setDefautAirTerminal(String defautAirTerminal) {
		this.defautAirTerminal = defautAirTerminal;
	}

	public String getDefaultFloor() {
		return defaultFloor;
	}

	/**
	 * Takes the default floor from the first non-null terminal whose name matches the default
	 * terminal. If none matches, defaultFloor keeps its previous value, which is null on a new
	 * object.
	 */
	public void setDefaultFloor() {
		for (TerminalData td : terminalDatas) {
			if (td != null && td.getName().equals(getDefautAirTerminal())) {
				defaultFloor = td.getDefaultFloor();
				break;
			}
		}
	}
}
