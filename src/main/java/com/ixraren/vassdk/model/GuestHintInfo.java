/*
 * Tracks when to prompt a guest user to upgrade, using a five-stage schedule kept in one shared
 * instance and persisted to SharedPreferences. isNeedHintGuestToUpdate checks whether the current
 * stage's interval in hours has passed since lastHintTime. recordHint stamps the time, counts the
 * hint, moves to the next stage once that stage's required count is reached, and saves. load
 * copies a stored copy into the shared instance, so it should run before the first check, or the
 * schedule starts again at stage 0.
 */
package com.ixraren.vassdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.android.vas.common.util.SharedPrefUtil;

import java.io.Serializable;

/**
 * 游客登录提示升级
 *@description :
 *            0 : 立即提示，提示1次
            1 : > 3小时，连续提示1次
            2 : > 1小时，连续提示3次
            3 : > 2小时，连续提示3次
            4 : > 2小时，连续提示3次
 *
 */

public class GuestHintInfo implements Serializable {

    private static final long serialVersionUID = -1342342596088784415L;
    /**
     * Created lazily by getInstance; assigning this field directly bypasses that path.
     */
    public static GuestHintInfo instance;
    private long lastHintTime; //上次提示时间
    private int state = 0;  // 5个状态， 0 初始状态，1 3个小时 ，2 1个小时，3 2个小时，4 2个小时 ，
    private int count = 0;// 当前状态下已提示的次数

    private static final String PREF_NAME = "pptv-vas-sdk-GuestHintInfo";

    GuestHintInfo() {
    }

    /**
     * Package-private helpers that overwrite all three persisted fields at once: restore takes raw
     * values, and copyFrom copies them from another instance.
     */
    void restore(long lastHintTime, int state, int count) {
        this.setLastHintTime(lastHintTime);
        this.setState(state);
        this.setCount(count);
    }

    void copyFrom(GuestHintInfo other) {
        this.setLastHintTime(other.getLastHintTime());
        this.setState(other.getState());
        this.setCount(other.getCount());
    }

    public static GuestHintInfo getInstance() {
        if(instance == null)
        {
            instance = new GuestHintInfo();
        }

        return instance;
    }

    /**
     * The stored object is copied into the shared instance, not into this, even when load is
     * called on another instance. If nothing is stored, the result is null and the shared instance
     * keeps its current values.
     */
    public void load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        GuestHintInfo info = (GuestHintInfo) SharedPrefUtil.loadSharedPreferences(preferences, PREF_NAME);
        if (info != null) {
            getInstance().copyFrom(info);
        }
    }

    public void save(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Saves this instance under PREF_NAME, used as both the preferences name and the key, so
        // calling this on a non-shared instance overwrites the stored schedule.
        SharedPrefUtil.saveSharedPreferences(preferences, PREF_NAME,this);
    }

    public long getLastHintTime() {
        return lastHintTime;
    }

    public void setLastHintTime(long lastHintTime) {
        this.lastHintTime = lastHintTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void incrementCount()
    {
        this.count++;
    }

    /**
     * 检测当前状态下距上次提示是否已超过该状态的间隔时间
     * @return true ： 需要提示
     */
    public boolean isNeedHintGuestToUpdate(){
        // States outside 0..4 never prompt, so once stage 4 completes its hints and state becomes
        // 5, no further prompts are shown.
        if( state < 0 || state >4 )
            return false;

        long requestSpace = getIntervalHours(state);
        // requestSpace is a long, so the product is computed as a long. For example, stage 1 needs
        // 3 × 3600000 = 10800000 ms since the last hint. In stage 0 the interval is 0, so the
        // check passes whenever lastHintTime is not in the future.
        if (System.currentTimeMillis() - getLastHintTime() >= 3600000 * requestSpace) {
            return true;
        } else {
            return false;
        }
    }

    // 记录当前点击发生后的相关记录
    public void recordHint(Context context){
        long curTime = System.currentTimeMillis();
        setLastHintTime(curTime);

        int totalCount = getRequiredCount(getState());
        incrementCount();  //递增次数
        // Trace: stage 2 requires 3 hints, so with count 2 this hint raises it to 3, state becomes
        // 3 and count returns to 0. In stage 0, a single hint moves straight to stage 1.
        if(getCount() >= totalCount)
        {
            //转到下一个状态
            state++;
            //重置点击次数
            setCount(0);
        }

        setLastHintTime(lastHintTime);

        // Persisting after each recorded hint lets the schedule survive a restart.
        save(context);
    }


   // 各状态的提示间隔（小时）
   long getIntervalHours(int stage)
    {
        // Any stage outside 0..4 keeps this 0, meaning no wait.
        long ret = 0;
        if(stage == 0 )
        {
            ret= 0;
        }else if(1 == stage){
            ret= 3;
        }else if(2 == stage){
            ret= 1;
        }else if(3 == stage){
            ret= 2;
        }else if(4 == stage){
            ret= 2;
        }
        return ret;
   }

    // 各状态需要提示的次数
    int getRequiredCount(int stage)
   {
       // Outside 0..4 the required count stays 0.
       int ret =0;
       if(stage == 0 )
       {
           ret= 1;
       }else if(1 == stage){
           ret= 1;
       }else if(2 == stage){
           ret= 3;
       }else if(3 == stage){
           ret= 3;
       }else if(4 == stage){
           ret= 3;
       }
       return ret;
   }

}
