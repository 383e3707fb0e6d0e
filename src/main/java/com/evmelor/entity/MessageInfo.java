/*
 * Plain holder for one system message with a getter and setter per field; nothing is checked or
 * converted.
 */
package com.evmelor.entity;

/**
 * 系统消息实体类
 */
public class MessageInfo {
	/** 发送时间 */
	private String Time;
	/** 消息ID */
	private int MessageId;
	/** 消息内容 */
	private String MessageContext;
	/** 类型：0 未读 */
	private int Type;

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public int getMessageId() {
		return MessageId;
	}

	public void setMessageId(int messageId) {
		MessageId = messageId;
	}

	public String getMessageContext() {
		return MessageContext;
	}

	public void setMessageContext(String messageContext) {
		MessageContext = messageContext;
	}

	public int getType() {
		return Type;
	}

	/**
	 * Only 0 (unread) has a stated meaning; any other value is stored as given.
	 */
	public void setType(int type) {
		Type = type;
	}
}
