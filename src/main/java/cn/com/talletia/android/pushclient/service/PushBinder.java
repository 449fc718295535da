/*
 * Hands bound clients the IPushService AIDL stub; onBind returns it only for the service's own
 * action. Registration queries, register and unregister go to the PushManager, while sendMessage
 * passes the message to the server and ignores the bundle, package and key arguments.
 */
package cn.com.talletia.android.pushclient.service;

import android.os.Bundle;

import cn.com.talletia.android.pushclient.model.PushMessage;

class PushBinder extends IPushService.Stub {
    final PushService service;

    PushBinder(PushService pushservice) {
        service = pushservice;
    }

    @Override
    public boolean isChannelOpen(Bundle bundle) {
        // A missing client counts as a closed channel.
        return service.webSocketClient != null ? service.webSocketClient.isOpen() : false;
    }

    @Override
    public boolean queryRegister(Bundle extraData, String pkg, String appId, String securityKey) {

        return service.pushManager.hasRegister(pkg, appId, securityKey);
    }

    @Override
    public boolean register(Bundle extraData, String pkg, String appId, String securityKey) {
        boolean regResult = service.pushManager.register(pkg, appId, securityKey);
        // Sends any unsynced registrations, this one included, when the channel is open; the
        // manager's result is returned either way.
        service.syncAppRegData();
        return regResult;
    }

    @Override
    public void sendMessage(Bundle extraData, String pkg, String appId, String securityKey, PushMessage message) {
        service.sendMessageToServer(message);
    }

    @Override
    public boolean unregister(Bundle extraData, String pkg, String appId, String securityKey) {
        return service.pushManager.unregister(pkg, appId, securityKey);
    }
}
