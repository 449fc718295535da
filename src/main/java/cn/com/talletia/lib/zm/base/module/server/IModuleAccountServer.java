package cn.com.talletia.lib.zm.base.module.server;

/**
 * A service one module offers to the others for one mail account; ModuleServer keeps them by
 * account and interface.
 */
public interface IModuleAccountServer {
}
