package com.pridelix.wspay.model;

/**
 * The account callbacks shown here discard the boolean returned by either method.
 */
public interface ResultCallback<T> {

	/**
	 * 成功返回处理
	 *
	 * @param resObj
	 * @return boolean
	 */
	boolean onSuccess(T resObj);

	/**
	 * 失败处理
	 *
	 * @param code
	 * @param t
	 * @return boolean
	 */
	boolean onFailure(int code, Throwable t);
}
