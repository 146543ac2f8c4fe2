/*
 * Single-method callback contract delivering a time split into hours, minutes and seconds.
 */
package com.zennolin.batterybooster.listener;

public interface TickerListener {

    void setTimeTicker(int hrs, int minute, int second);
}
