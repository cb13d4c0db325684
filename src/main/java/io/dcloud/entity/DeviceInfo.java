package io.dcloud.entity;

import java.io.Serializable;

/**
 * Base of the app's device records.
 */
public class DeviceInfo implements Serializable {
}
