/*
 * Logs in to a device by IP and port with NetSDK's high-security login, retrying briefly, and logs
 * out by handle.
 */
package com.misania.apk.dahua.module;

import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;

public class IPLoginModule extends BaseLoginModule
{


	@Override
	public String login(String IP, String Port, String user, String password, NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY outLoginInfo)
	{
		NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY inLoginInfo = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
		// Each string's default-charset bytes are copied into the request's fixed arrays; a string
		// longer than its array makes arraycopy throw, and a non-numeric Port makes parseInt
		// throw.
		System.arraycopy(IP.getBytes(), 0, inLoginInfo.szIP, 0, IP.getBytes().length);
		inLoginInfo.nPort = Integer.parseInt(Port);
		System.arraycopy(user.getBytes(), 0, inLoginInfo.szUserName, 0, user.getBytes().length);
		System.arraycopy(password.getBytes(), 0, inLoginInfo.szPassword, 0, password.getBytes().length);
		
		inLoginInfo.emSpecCap = 0;

        int tryTimes = 0;
        long mLoginHandle=0;
        // Up to three attempts, with a 200 ms pause after each failure; the error code is read
        // from outLoginInfo after the last attempt and returned as handle~error, such as 0~
        // followed by the error on failure.
        while (tryTimes < 3)
        {
            mLoginHandle = INetSDK.LoginWithHighLevelSecurity(inLoginInfo, outLoginInfo);
            if (mLoginHandle != 0)
            {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            tryTimes++;
        }

		int errorCode=outLoginInfo.nError;

        Log.e("devlog","devlog_login: mLoginHandle = "+mLoginHandle+" errorCode = "+errorCode);

        return mLoginHandle + "~" + errorCode;
	}
	
	@Override
	public boolean logout(long lHandle)
	{
		// A zero handle is returned as false without calling the SDK.
		if (0 == lHandle)
	    {
	    	return false;  	
	    }
		
		return INetSDK.Logout(lHandle);
	}
}
