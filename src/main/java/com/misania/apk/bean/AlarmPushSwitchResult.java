/*
 * Public map from String keys to Integer values plus an int code, printed by toString.
 */
package com.misania.apk.bean;

import java.util.HashMap;

public class AlarmPushSwitchResult {
  public HashMap<String, Integer> result;
  public int code;

  @Override
  public String toString() {
    return "AlarmPushSwitchResult{" +
            "result=" + result +
            ", code=" + code +
            '}';
  }
}
