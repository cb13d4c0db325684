/*
 * Extends the Tuya SDK User bean with a home id, which defaults to 0 until set.
 */
package io.dcloud.entity;

import com.tuya.smart.android.user.bean.User;

public class TuYaUsers extends User {
    private long homeId;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }
}
