package cn.com.talletia.approval.commonutils

import java.util.regex.Pattern

object StringUtils {

    //定义script的正则表达式
    private var regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"
    //定义style的正则表达式
    private var regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"
    //定义HTML标签的正则表达式
    private var regEx_html = "<[^>]+>"
    //定义HTML转义字符的正则表达式
    private var regEx_special = "\\&[a-zA-Z]{1,10};"

    /**
     * 判断给定的文本是否是非法的html文本
     */
    fun isHtmlText(text: String): Boolean {
        val p_script = Pattern.compile(regEx_script)
        val p_style = Pattern.compile(regEx_style)
        val p_html = Pattern.compile(regEx_html)
        val p_special = Pattern.compile(regEx_special)

        val m_script = p_script.matcher(text)
        val m_style = p_style.matcher(text)
        val m_html = p_html.matcher(text)
        val m_special = p_special.matcher(text)

        // Uses find(), so a match anywhere counts. For example, "a<b>x" and "a &amp; b" are true,
        // and "a < b" is false.
        return m_script.find() || m_style.find() || m_html.find() || m_special.find()
    }

    // 使用正则表达式判断一个字符串是否是整数
    fun isInteger(str: String): Boolean {
        // Digits are optional, so "-" and "+" also match. Length is unbounded, so a match may not
        // fit in Int or Long.
        val pattern = Pattern.compile("^[-\\+]?[\\d]*\$")
        return pattern.matcher(str).matches()
    }
}
