package com.valdato.android.mapsdk.map.localMap.model;

/** Where an airport's map package stands in the offline-map manager. */
public enum LocalMapDownloadItemState {
	NONE, IS_DOWNLOADING, IS_UPDATING, STOPED, FINISHED, HAS_UPDATE_PKG
}
