/*
 * Returns identifiers for the device. It uses the telephony device id or subscriber id when the
 * system provides a non-empty one, and otherwise a random 16-byte token encoded as Base64 text.
 * Both lookups share generateRandomId as their fallback, so neither returns null.
 */
package com.b.a.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

public class DeviceIds {
	
	/**
	 * Packs four 32-bit values into 16 bytes: seconds since the epoch, the low bits of nanoTime
	 * and two random ints. With flag 2 (Base64.NO_WRAP), the result is 24 characters ending in
	 * "==" with no line break.
	 */
	public static final String generateRandomId() {
		int timestamp = (int) (System.currentTimeMillis() / 1000);
		int nanoSeconds = (int) System.nanoTime();
		int rand = new Random().nextInt();
		int rand2 = new Random().nextInt();
		
		byte[] bytes1 = ByteUtils.getBytes(timestamp);
		byte[] bytes2 = ByteUtils.getBytes(nanoSeconds);
		byte[] bytes3 = ByteUtils.getBytes(rand);
		byte[] bytes4 = ByteUtils.getBytes(rand2);
		
		byte[] objectIdBytes = new byte[16];
		System.arraycopy(bytes1, 0, objectIdBytes, 0, 4);
		System.arraycopy(bytes2, 0, objectIdBytes, 4, 4);
		System.arraycopy(bytes3, 0, objectIdBytes, 8, 4);
		System.arraycopy(bytes4, 0, objectIdBytes, 12, 4);
		
		return android.util.Base64.encodeToString(objectIdBytes, 2);
	}
	
	public static String getDeviceId(Context context) {
		String res = null;
		// Any exception, such as one caused by a missing permission, is swallowed and treated as
		// no id, so the fallback below applies.
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				res = tm != null ? tm.getDeviceId() : null;
			}
		} catch (Exception e) {
			
		}
		
		// The fallback is generated anew on each call, so two calls without a hardware id return
		// different values.
		if (StringUtil.isEmpty(res)) {
			res = generateRandomId();
		}
		return res;
	}
	
	public static String getSubscriberId(Context context) {
		String res = null;
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				res = tm != null ? tm.getSubscriberId() : null;
			}
		} catch (Exception e) {
			
		}
		
		if (StringUtil.isEmpty(res)) {
			res = generateRandomId();
		}
		return res;
	}

}
