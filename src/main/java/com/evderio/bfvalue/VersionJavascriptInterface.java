/*
 * Exposes the core version, app version and app name string resources to a JavaScript bridge, each
 * read from the activity once and then cached.
 */
package com.evderio.bfvalue;

import android.app.Activity;

/**
 * Version javascript Interface
 * */
public class VersionJavascriptInterface{
	private Activity contex;
	private String coreVersion;
	private String appVersion;
	private String appName;
	
	public VersionJavascriptInterface(Activity contex) {
		super();
		this.contex = contex;
	}
 
	public String getCoreVersion() {
		// A null field marks a value not yet loaded, so after the first call the cached string is
		// returned.
		if(coreVersion == null){
			coreVersion = contex.getText(R.string.core_version).toString();
		}
		return coreVersion;
	}
	
	public String getAppVersion() {
		if(appVersion == null ){
			appVersion = contex.getText(R.string.version).toString();
		}
		return appVersion;
	}
	
	public String getAppName() {
		if(appName == null ){
			appName = contex.getText(R.string.app_name).toString();
		}
		return appName;
	}

}
