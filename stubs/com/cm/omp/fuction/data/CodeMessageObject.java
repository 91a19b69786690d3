// Stand-in for the music SDK's billing answer (code, message, payload); no registry serves it.
package com.cm.omp.fuction.data;

public class CodeMessageObject {
	private final String code;
	private final String message;
	private final Object object;

	public CodeMessageObject(String code, String message, Object object) {
		this.code = code;
		this.message = message;
		this.object = object;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getObject() {
		return object;
	}
}
