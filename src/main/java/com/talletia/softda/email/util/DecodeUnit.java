/*
 * Public holder that groups a body string with its charset and transfer encoding.
 */
package com.talletia.softda.email.util;

/**
 * 邮件编码传输描述
 *
 */
public class DecodeUnit {
	public String charset;
	public String encoding;
	public String body;
}
