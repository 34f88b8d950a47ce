/*
 * A checked exception carrying no message or data of its own.
 */
package cn.welvitec.cms;

/**
 * 请求被取消时抛出
 */
public class HttpCancelException extends Exception {

	private static final long serialVersionUID = 1L;
}
