package com.qualanex.smsunlock;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device administrator receiver; its policy (force-lock) is declared in xml/device_admin.
 */
public class DeviceLockAdmin extends DeviceAdminReceiver
{
}
