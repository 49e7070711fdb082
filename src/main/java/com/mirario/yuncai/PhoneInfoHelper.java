/*
 * Reads phone details through the system TelephonyManager. getPhoneNumber swallows any exception
 * and returns null in that case. getCarrier returns null when there is no subscriber ID (no SIM)
 * or when the ID starts with none of the listed prefixes. A matching prefix returns the string set
 * in that branch.
 */
package com.mirario.yuncai;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoHelper {
    private TelephonyManager telephonyManager;
    private String subscriberId;

    public PhoneInfoHelper(Context context) {
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getPhoneNumber()
    {
        String phoneNumber = null;
        try {
            phoneNumber = telephonyManager.getLine1Number();
        } catch (Exception e) {
        }

        return phoneNumber;
    }

    public String getCarrier()
    {
        String carrier = null;

        // Unlike getPhoneNumber, this call has no try, so any exception reaches the caller.
        subscriberId = telephonyManager.getSubscriberId();
        System.out.println(subscriberId);
        // 无SIM卡时没有IMSI
        if (subscriberId == null)
        {
            return carrier;
        }
        if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002"))
        {
            carrier = "";
        } else if (subscriberId.startsWith("46001"))
        {
            carrier = "";
        } else if (subscriberId.startsWith("46003"))
        {
            carrier = "";
        }
        return carrier;
    }
}
