// Stand-in for the music SDK's billing way of a full song (business code and type); no registry serves it.
package com.cm.omp.fuction.data;

public class BizInfo {
	private final String bizCode;
	private final String bizType;

	public BizInfo(String bizCode, String bizType) {
		this.bizCode = bizCode;
		this.bizType = bizType;
	}

	public String getBizCode() {
		return bizCode;
	}

	public String getBizType() {
		return bizType;
	}

	@Override
	public String toString() {
		return "BizInfo[bizCode=" + bizCode + ", bizType=" + bizType + "]";
	}
}
