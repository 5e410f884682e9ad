/*
 * Switches on the torch of the first camera that reports a flash unit. isEnabled reports only the
 * state last set through setEnabled, not the real state of the hardware, which other apps may
 * change.
 */
package com.cyravel.launcher.util.settings;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.cyravel.launcher.LauncherApplication;

/**
 * 手电筒：相机闪光灯常亮。
 */
public class FlashlightSettings {

    // The torch state last set here.
    private static boolean torchOn;

    public static boolean isEnabled() {
        return torchOn;
    }

    public static void setEnabled(boolean enabled) {
        CameraManager cm = (CameraManager) LauncherApplication.getInstance()
                .getSystemService(Context.CAMERA_SERVICE);
        // If no camera has a flash, or camera access fails, torchOn stays as it was and the only
        // trace is the printed stack trace.
        try {
            // The first camera with a flash carries the torch.
            for (String id : cm.getCameraIdList()) {
                if (Boolean.TRUE.equals(cm.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cm.setTorchMode(id, enabled);
                    // Set only after setTorchMode returns, so a thrown CameraAccessException
                    // leaves the recorded state unchanged.
                    torchOn = enabled;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
