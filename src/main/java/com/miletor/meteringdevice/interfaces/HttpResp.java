/*
 * A serializable bean holding a result message and a boolean state; both fields carry Gson's
 * @Expose mark, so a Gson set to honour only exposed fields still maps them.
 */
package com.miletor.meteringdevice.interfaces;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HttpResp implements  Serializable{
	private static final long serialVersionUID = 1L;

	@Expose
	private String rtMsg;
	
	@Expose
	private boolean rtState;

	public String getRtMsg() {
		return rtMsg;
	}

	public void setRtMsg(String rtMsg) {
		this.rtMsg = rtMsg;
	}

	public boolean isRtState() {
		return rtState;
	}

	public void setRtState(boolean rtState) {
		this.rtState = rtState;
	}
     
}
