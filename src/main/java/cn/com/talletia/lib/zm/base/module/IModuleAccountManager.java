package cn.com.talletia.lib.zm.base.module;

/**
 * A manager of one module for one mail account; ModuleManager keeps them by account and interface.
 */
public interface IModuleAccountManager {
}
