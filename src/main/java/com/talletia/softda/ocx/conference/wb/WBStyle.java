/*
 * Drawing style for whiteboard shapes: fill and stroke colors, stroke width, fill opacity and font
 * settings, with WB_ANCHOR_ codes for text alignment.
 */
package com.talletia.softda.ocx.conference.wb;

/**
 * Numeric fields start at -1, outside every WB_ANCHOR_ code for enumTextAnchor, so unset values
 * are recognisable; fFillOpacity instead starts at 0.0, so an unset opacity cannot be told apart
 * from an explicit 0.0.
 */
public class WBStyle
{
	/**
	 * 字体对齐方式/
	 */
	public static final int WB_ANCHOR_NODEF = 0;  // 无定义格式
	public static final int WB_ANCHOR_LEFT = 1; // 左对齐
	public static final int WB_ANCHOR_MIDDLE = 2;// 居中对齐
	public static final int WB_ANCHOR_RIGHT = 3;  // 右对齐
	
	/**
	 * 填充颜色
	 */
	public String chFillColor = "";
	
	/**
	 * 画笔颜色
	 */
	public String chStrokeColor = "";
	
	/**
	 * 画笔宽度
	 */
	public int iStrokeWidth = -1;
	
	/**
	 * 填充透明度
	 */
	public float fFillOpacity = 0.0F;
	
	/**
	 * 字体大小
	 */
	public int iFontSize  = -1;
	
	/**
	 * 字体
	 */
	public String chFontFamily = "";
	
	/**
	 * 字体对齐方式
	 * 
	 * @see #WB_ANCHOR_NODEF
	 */
	public int enumTextAnchor = -1;	
	
	/**
	 * 是否加粗
	 */
	public int iBold = -1;
	
	/**
	 * 	是否倾斜
	 */
	public int iItalic = -1;
	
	/**
	 * 是否加下划线
	 */
	public int iTextDecorateType = -1;

	@Override
	public String toString()
	{
		// Prints every field, strings in single quotes; this text appears nested inside
		// WBShape.toString output.
		return "WBStyle{" + "chFillColor='" + chFillColor + '\'' +
				", chStrokeColor='" + chStrokeColor + '\'' +
				", iStrokeWidth=" + iStrokeWidth +
				", fFillOpacity=" + fFillOpacity +
				", iFontSize=" + iFontSize +
				", chFontFamily='" + chFontFamily + '\'' +
				", enumTextAnchor=" + enumTextAnchor + ", iBold=" + iBold +
				", iItalic=" + iItalic + ", iTextDecorateType=" + iTextDecorateType +
				'}';
	}
	
	
	
}
