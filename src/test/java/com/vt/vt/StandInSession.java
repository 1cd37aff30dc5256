package com.vt.vt;

import net.neoforged.fml.loading.StandInLauncher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in host before JUnit loads a test class, so the game classes load with the mixins applied.
 */
public class StandInSession implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            StandInLauncher.boot();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
