/*
 * Single-method callback contract: an implementer receives one int through setPercentage.
 */
package com.zennolin.batterybooster.listener;

public interface BatteryPercentage {

    void setPercentage(int percentage);
}
