package com.pritevik.storylocker.entity;

import android.os.Build;

/**
 * Device description; mac, imsi, province, city and birthday are never assigned by this constructor and stay
 * null.
 */
public class DeviceInfo {
	private String deviceName;
	private String imei;
	private String androidId;
	private String carrier;
	private String screenSize;
	private String mac;
	private int deviceType;
	private int sex;
	private String imsi;
	private String province;
	private String city;
	private String birthday;
	
	public DeviceInfo(String imei, String androidId, String carrier, String screenSize) {
		// deviceName always comes from Build.MODEL, and every instance gets deviceType 1 and sex
		// 0.
		this.deviceName = Build.MODEL;
		this.deviceType = 1;
		this.sex = 0;
		this.imei = imei;
		this.androidId = androidId;
		this.carrier = carrier;
		this.screenSize = screenSize;
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	public String getImei() {
		return imei;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public String getMac() {
		return mac;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getSex() {
		return sex;
	}

	public String getImsi() {
		return imsi;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	/**
	 * AppConfig hands the SIM serial in the androidId place and the line-1 number in the carrier
	 * place; the register request sends them as iccid and mb.
	 */
	public String getIccid() {
		return androidId;
	}

	public String getMobile() {
		return carrier;
	}

	public String getOs() {
		return "android " + Build.VERSION.RELEASE;
	}

	public String getBirthday() {
		return birthday;
	}
}
