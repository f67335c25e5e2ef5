/*
 * Checks the React Native host's package list: developer support off, a fixed package count, and
 * registration through BridgeExample succeeding with each listed module present.
 */
package com.rensato.prostate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageListTest {

    @Test
    public void hostRegistersReactNativesAndTheProjectsModulesEachOnce() {
        AppReactNativeHost host = (AppReactNativeHost) MainApplication.getInstance().getReactNativeHost();
        assertFalse(host.getUseDeveloperSupport());
        // This number has to change with every package added to or removed from the host.
        assertEquals(36, host.getPackages().size());
        // Registering throws when two packages export the same module name.
        BridgeExample bridge = new BridgeExample(Robolectric.buildActivity(MainActivity.class).setup().get());
        for (String name : new String[] {"Networking", "HealthyMomentModule", "MedicationRemindersModule",
                "RCTDatePickerManager", "RCTTimePickerManager"}) {
            // The name is the assert message, so a failure names the missing module.
            assertTrue(name, bridge.modules.hasModule(name));
        }
    }
}
