package com.raltaria.shitougameoptimize.view.about;

/**
 * Holds the parsed about data. Fields missing from the JSON stay null or 0. The code field has no
 * getter.
 */
public final class AboutInfo {
	/** 返回数据的编码 */
	private int code;
	/** 返回数据的描述 */
	private String message;
	/** 免责声明数据 */
	private String declaration;
	/** 产品协议数据 */
	private String protocol;
	

	/**
	 * 设置数据的编码
	 * 
	 * @param code 数据的编码
	 */
	public final void setCode(int code) {
		this.code = code;
	}

	/**
	 * 设置数据的描述
	 * 
	 * @param message 数据的描述
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获取数据的描述信息
	 * 
	 * @return message 数据的描述信息
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * 获取产品的免责声明信息
	 * 
	 * @return declaration产品的免责声明信息
	 */
	public final String getDeclaration() {
		return declaration;
	}

	/**
	 * 设置产品的免责声明信息
	 * 
	 * @param declaration
	 *            产品的免责声明信息
	 */
	public final void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	

	/**
	 * 获取产品的协议信息
	 * 
	 * @return protocol产品的协议信息
	 */
	public final String getProtocol() {
		return protocol;
	}

	/**
	 * 设置产品的协议信息
	 * 
	 * @param protocol
	 *            产品的协议信息
	 */
	public final void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
}
