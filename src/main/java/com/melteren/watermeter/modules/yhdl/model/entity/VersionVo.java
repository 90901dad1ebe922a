/*
 * Serializable wrapper that carries the checkVersion response payload in its app field.
 */
package com.melteren.watermeter.modules.yhdl.model.entity;

import java.io.Serializable;

public class VersionVo implements Serializable{

	private VersionVoBack app;

	public VersionVoBack getApp() {
		return app;
	}

	public void setApp(VersionVoBack app) {
		this.app = app;
	}


}
