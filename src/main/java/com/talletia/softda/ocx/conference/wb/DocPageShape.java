/*
 * Document-page shape with one href field, which toString replaces by xxx so the href stays out of
 * printed text.
 */
package com.talletia.softda.ocx.conference.wb;

public class DocPageShape extends WBShape
{
	
	/**
	 * 页面URL 此项内容为服务器加密处理,该URL仅为UC客户端内部标识,禁止显示给用户，禁止转换传播,禁止用其他Deamon下载
	 */
	public String pChHref = "";

	@Override
	public String toString()
	{
		return super.toString() + "; " + "DocPageShape{" + "pChHref=" + "xxx" + '}';
	}
}
