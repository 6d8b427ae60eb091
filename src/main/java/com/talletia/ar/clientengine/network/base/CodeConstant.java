package com.talletia.ar.clientengine.network.base;

/**
 * 返回的错误码
 */
public class CodeConstant {
	/**
	 * 功能执行操作成功
	 */
	public static final int CODE_SUCCESS = 0;
	/**
	 * 功能执行操作失败
	 */
	public static final int CODE_FAIL = 1;
	/**
	 * 未登录
	 */
	public static final int CODE_NOLOG = 2;
	/**
	 * 系统错误
	 */
	public static final int CODE_SYSERROR = 3;
	/**
	 * 数据错误
	 */
	public static final int CODE_DATAERROR = 4;
}
