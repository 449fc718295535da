/*
 * Base data for one whiteboard shape: a type code from the WB_ST_ constants, an ID, an operation
 * code and a style; each subclass adds its geometry as strings.
 */
package com.talletia.softda.ocx.conference.wb;

public class WBShape
{
	/**
	 * 图形类型
	 */
	public static final int WB_ST_NODEF = 0;  //无定义格式
	public static final int WB_ST_RECT = 1;   //矩形
	public static final int WB_ST_LINE = 2;   //直线
	public static final int WB_ST_CIRCLE = 3; //圆形
	public static final int WB_ST_ELLIPSE = 4;//椭圆
	public static final int WB_ST_PATH = 5;   //任意线
	public static final int WB_ST_TEXT = 6;   //文本
	public static final int WB_ST_IMAGE = 7;  //图像
	public static final int WB_ST_DOC_PAGE = 8;//文档页
	
	/**
	 * Defaults to -1, a value outside the WB_ST_ constants, so an unset type is distinct from
	 * WB_ST_NODEF.
	 */
	public int enumShapeType = -1;//图形类型
	
	public String chID = "";//画笔ID  图形的唯一标识
	
	public int iObjectOper = -1;//画笔操作
	
	public WBStyle style;

	@Override
	public String toString()
	{
		return "WBShape{" + "enumShapeType=" + enumShapeType +
				", chID='" + chID + '\'' + ", iObjectOper=" + iObjectOper +
				", style=" + style + '}';
	}
}
