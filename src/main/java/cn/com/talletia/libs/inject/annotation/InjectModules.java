/*
 * Lists the names of other modules that the annotated type needs; the list is kept in class files
 * but not at run time.
 */
package cn.com.talletia.libs.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明一个模块需要接入的其它模块名
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface InjectModules {
    String[] value();
}
