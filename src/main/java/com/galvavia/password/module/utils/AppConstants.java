package com.galvavia.password.module.utils;

public class AppConstants {

    /** Name of the Play Games snapshot that holds the cloud save. */
    public static final String SNAPSHOT_NAME = "password_save";

    public static final String ONE_DAY_WORK_MANAGER_TAG = "one_day_reminder";
    public static final String THREE_DAY_WORK_MANAGER_TAG = "three_day_reminder";
    public static final String SEVEN_DAY_WORK_MANAGER_TAG = "seven_day_reminder";

    /** Version of the bundled categories data; a different stored value re-imports it. */
    public static final int XML_DATA_UPDATE = 1;

    /** Wait between reward videos, in milliseconds. */
    public static final long _15_MINS_MILLIS = 15 * 60 * 1000;
}
