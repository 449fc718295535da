package cn.com.talletia.framework.base.templates

import me.yokeyword.fragmentation.SupportFragment

/** The app's base fragment: a fragment its SupportActivity can stack and show. */
open class BaseFragment : SupportFragment()
