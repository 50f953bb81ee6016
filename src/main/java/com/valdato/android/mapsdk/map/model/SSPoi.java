package com.valdato.android.mapsdk.map.model;

import java.io.Serializable;

/** A special POI the engine shows in special mode (native side reads code and id). */
public class SSPoi implements Serializable {
	private String code;
	private String id;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
