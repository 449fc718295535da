package cn.com.talletia.app.work;

import cn.com.talletia.libs.inject.annotation.InjectModules;

/**
 * 模块定义，用于介入其它模块
 */
@InjectModules({"Calendar", "ZmCommon"})
public class AppModules {

}
