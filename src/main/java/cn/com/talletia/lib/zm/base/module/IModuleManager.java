package cn.com.talletia.lib.zm.base.module;

/**
 * A manager of one module, shared by all accounts; ModuleManager keeps them by their interface.
 */
public interface IModuleManager {
}
