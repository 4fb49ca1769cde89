package com.wangyin.wepay;

/**
 * Stand-in for the JD pay SDK's trade info, which no registry serves: the order that JD pay would take. The SDK's
 * code reads none of its members.
 */
public class TradeInfo {
}
