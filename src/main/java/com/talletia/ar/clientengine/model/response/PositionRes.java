/*
 * Carries a position reply on top of BaseRes: a result code, coordinates kept as strings,
 * direction, radius, mileage, speed, a Number string, local time and two positioning descriptors.
 * Each setter writes its field and each getter returns it. toString joins all eleven values into
 * one line wrapped in braces.
 */
package com.talletia.ar.clientengine.model.response;

import com.talletia.ar.clientengine.network.base.BaseRes;

public class PositionRes extends BaseRes
{
    /**
     * This is the explicit serialization version; keep it unchanged while older serialized
     * instances must still load.
     */
    private static final long serialVersionUID = -7480729172906776372L;

    /**
     * 结果码
     */
    private int ResultCode;

    /**
     * 当前位置经度
     */
    private String Longitude;

    /**
     * 当前位置纬度
     */
    private String Latitude;

    /**
	 * 当前位置行进方向
	 */
    private int Direction;

    /**
	 * 定位精度
	 */
    private int Radius;

    /**
	 * 总里程数
	 */
    private double Mileage;

    /**
	 * 当前速度
	 */
    private double Speed;
    
    /**
	 * 电话号码
	 */
    private String Number;

    /**
	 * 本地时间
	 */
    private String LocalTime;

    /**
	 * 终端当前的定位类型
	 */
    private String PosType;

    /**
	 * 定位方式
	 */
    private String PosMethod;

	public int getDirection() {
		return Direction;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLocalTime() {
		return LocalTime;
	}

	public String getLongitude() {
		return Longitude;
	}

	public double getMileage() {
		return Mileage;
	}

	public String getNumber() {
		return Number;
	}

	public String getPosMethod() {
		return PosMethod;
	}

	public String getPosType() {
		return PosType;
	}

	public int getRadius() {
		return Radius;
	}

	public int getResultCode() {
		return ResultCode;
	}

	public double getSpeed() {
		return Speed;
	}

	public void setDirection(int direction) {
		// The parameter is lowercase, so the bare capitalized name resolves to the field; giving
		// the parameter the field's exact name would turn this into a self-assignment.
		Direction = direction;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public void setLocalTime(String localTime) {
		LocalTime = localTime;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public void setMileage(double mileage) {
		Mileage = mileage;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public void setPosMethod(String posMethod) {
		PosMethod = posMethod;
	}

	public void setPosType(String posType) {
		PosType = posType;
	}

	public void setRadius(int radius) {
		Radius = radius;
	}

	public void setResultCode(int resultCode) {
		ResultCode = resultCode;
	}

	public void setSpeed(double speed) {
		Speed = speed;
	}

	@Override
    public String toString()
    {
        // Latitude and Longitude are printed as the stored strings with no number formatting.
        // Mileage and Speed use Java's double-to-string form, for example 12.0 rather than 12.
        return "{" + "ResultCode: " + ResultCode + ", Longitude: " + Longitude + ", Latitude: " + Latitude
                + ", Direction: " + Direction + ", Radius: " + Radius + ", Mileage: " + Mileage + ", Speed: " + Speed
                + ", Number: " + Number + ", LocalTime: " + LocalTime + ", PosType: " + PosType + ", PosMethod: "
                + PosMethod + "}";
    }

}
