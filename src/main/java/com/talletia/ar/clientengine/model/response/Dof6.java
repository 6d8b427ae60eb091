package com.talletia.ar.clientengine.model.response;

/**
 * Pose of content relative to a sample picture: three positional offsets plus tilt about X, roll
 * about Y and heading about Z.
 */
public class Dof6
{
    /**
     * X方向相对位置
     */
    private float DisplayPosX;

    /**
     * Y方向相对位置
     */
    private float DisplayPosY;

    /**
     * Z方向相对位置
     */
    private float DisplayPosZ;

    /**
     * X轴的角度
     */
    private float TiltX;

    /**
     * Y轴的角度
     */
    private float RollY;

    /**
     * Z轴的角度
     */
    private float HeadingZ;

    /**
     * DisplayPosX get方法
     * @return DisplayPosX
     */
    public float getDisplayPosX()
    {
        // All six values are floats and default to 0, so an unset pose reads as the origin with
        // zero rotation.
        return DisplayPosX;
    }

    /**
     * DisplayPosY get方法
     * @return DisplayPosY
     */
    public float getDisplayPosY()
    {
        return DisplayPosY;
    }

    /**
     * DisplayPosZ get方法
     * @return DisplayPosZ
     */
    public float getDisplayPosZ()
    {
        return DisplayPosZ;
    }

    /**
     * HeadingZ get方法
     * @return HeadingZ
     */
    public float getHeadingZ()
    {
        return HeadingZ;
    }

    /**
     * RollY get方法
     * @return RollY
     */
    public float getRollY()
    {
        return RollY;
    }

    /**
     * TiltX get方法
     * @return TiltX
     */
    public float getTiltX()
    {
        return TiltX;
    }

    /**
     * DisplayPosX set方法
     * @param DisplayPosX
     */
    public void setDisplayPosX(float DisplayPosX)
    {
        this.DisplayPosX = DisplayPosX;
    }

    /**
     * DisplayPosY set方法
     * @param DisplayPosY
     */
    public void setDisplayPosY(float DisplayPosY)
    {
        this.DisplayPosY = DisplayPosY;
    }

    /**
     * DisplayPosZ set方法
     * @param DisplayPosZ
     */
    public void setDisplayPosZ(float DisplayPosZ)
    {
        this.DisplayPosZ = DisplayPosZ;
    }

    /**
     * HeadingZ set方法
     * @param HeadingZ
     */
    public void setHeadingZ(float HeadingZ)
    {
        this.HeadingZ = HeadingZ;
    }

    /**
     * RollY set方法
     * @param RollY
     */
    public void setRollY(float RollY)
    {
        this.RollY = RollY;
    }

    /**
     * TiltX set方法
     * @param TiltX
     */
    public void setTiltX(float TiltX)
    {
        this.TiltX = TiltX;
    }

    /**
     * Prints the positions first, then the angles in the order TiltX, RollY, HeadingZ, which
     * differs from the order of the getters.
     */
    @Override
    public String toString()
    {
        return "Dof6: {" + "DisplayPosX: " + DisplayPosX + ", DisplayPosY: " + DisplayPosY + ", DisplayPosZ: "
            + DisplayPosZ + ", TiltX: " + TiltX + ", RollY: " + RollY + ", HeadingZ: " + HeadingZ + "}";
    }

}
