package cn.com.talletia.lib.zm.base.module.server;

/**
 * A service one module offers to the others, shared by all accounts; ModuleServer keeps them by
 * their interface.
 */
public interface IModuleServer {
}
