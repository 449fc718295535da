package com.talletia.softda.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.app.AppConfigApiUtils;
import cn.com.talletia.app.AppMainInterface;

import com.talletia.softda.ICenterApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMainServiceTest
{
    @Test
    public void routeGivesTheAppServiceOfTheRunningApp()
    {
        // The manifest's application is the iCenter app; the route table finds the service.
        assertSame(RuntimeEnvironment.getApplication(), ICenterApp.getIns());
        AppMainInterface service = AppConfigApiUtils.getServer();
        assertTrue(service instanceof AppMainService);

        // No configuration is loaded yet: no version, no module.
        assertEquals("unknown", service.getVersionId());
        assertFalse(AppConfigApiUtils.isModuleAvailable("mail"));

        // Home reloads go to the app's delegates.
        service.reloadHomePage(ICenterApp.getIns());
        service.reloadHomePageForMessage(ICenterApp.getIns(), null);
    }
}
