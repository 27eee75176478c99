/*
 * Plain holder with public fields for app name, app version and widget ID.
 */
package com.lorvelia.tburiedpoint.net.entity;

public class TSelectConfigBean {
    public String appName;
    public String appVersion;
    public String widgetID;
}
