/*
 * Stand-in for the WeChat-pay plug-in's request (com.switfpass.pay), which no registry here serves.
 */
package com.switfpass.pay.bean;

public class RequestMsg {
	private String tokenId;
	private String tradeType;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
}
