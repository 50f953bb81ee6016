package com.valdato.android.mapsdk.constant;

import java.util.ArrayList;

import com.valdato.android.mapsdk.map.localMap.model.TerminalData;

public class Constants {

	/** Terminals of the airport last loaded on the shopping home, for screens that find none. */
	public static ArrayList<TerminalData> terminalData;
}
