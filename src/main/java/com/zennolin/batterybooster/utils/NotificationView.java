/*
 * Declares an empty class with no fields or methods.
 */
package com.zennolin.batterybooster.utils;

public class NotificationView {
}
