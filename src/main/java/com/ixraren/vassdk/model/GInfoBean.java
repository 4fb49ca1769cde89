/*
 * Holds a coin balance, a tips string and an int rate, and keeps one process-wide instance in the
 * static gcoinInfo field. createGcoinInfo builds a new shared instance from the three values and
 * replaces the old one, setGcoinInfo installs a given instance, and getGcoinInfo returns the
 * shared instance, which is null until one of those two is called.
 */
package com.ixraren.vassdk.model;

public class GInfoBean {

    private long coinBalance = 0;  //G币余额
    private String coinTips = "";  //G币提示
    /**
     * rate defaults to 1 under the no-argument constructor, while the balance defaults to 0 and
     * the tips to "".
     */
    private int rate = 1;

    public static GInfoBean gcoinInfo; //Gcoin账户的信息（全局）

    public GInfoBean() {
        super();
    }

    /**
     * The argument order is balance, rate, then tips, which differs from the order the fields are
     * declared in.
     */
    public GInfoBean(long coinBalance, int rate, String coinTips) {
        super();
        this.coinBalance = coinBalance;
        this.rate = rate;
        this.coinTips = coinTips;
    }

    public long getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(long coinBalance) {
        this.coinBalance = coinBalance;
    }

    public String getCoinTips() {
        return coinTips;
    }

    public void setCoinTips(String coinTips) {
        this.coinTips = coinTips;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }


    public static GInfoBean getGcoinInfo() {
        return gcoinInfo;
    }
    public static void createGcoinInfo(long coinBalance, int rate, String coinTips){
        gcoinInfo = new GInfoBean(coinBalance,rate,coinTips);
    }

    public static void setGcoinInfo(GInfoBean gcoinInfo) {
        GInfoBean.gcoinInfo = gcoinInfo;
    }


}
