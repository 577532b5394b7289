/*
 * A plain mutable record of device and GPU attributes that IxbetraCollector fills in and sends.
 * The constructor sets every string to empty and every flag and limit to false or 0, so a field
 * the collector never reaches serializes as a default rather than as null. toString turns the
 * fields into the name=value text that the collector Base64-encodes into the request.
 */
package org.ixbetra.SDK;

public class IxbetraDeviceInfo
{
    public IxbetraDeviceInfo()
    {
        model = "";
        systemVersion = "";
        onlyId = "";
        cpuModel = "";
        packageName = "";
        gpuRender = "";
        gpuVendor = "";
        glVersion = "";
        isSupportETC1 = false;
        isSupportPVRTC = false;
        isSupportATITC = false;
        isSupportS3TC = false;
        isSupportETC2 = false;
        isSupportASTC = false;
        isSupportNPOT = false;
        isSupportVAO = false;
        maxTextureSize = 0;
        maxTextureUnits = 0;
    };

    public String model;
    public String systemVersion;
    public String onlyId;
    public String cpuModel;
    public String packageName;
    public String gpuRender;
    public String gpuVendor;
    public String glVersion;
    public boolean isSupportETC1;
    public boolean isSupportPVRTC;
    public boolean isSupportATITC;
    public boolean isSupportS3TC;
    public boolean isSupportETC2;
    public boolean isSupportASTC;
    public boolean isSupportNPOT;
    public boolean isSupportVAO;
    /**
     * 0 is also what the EGL10 path reports, so it means either not queried or not available.
     */
    public int maxTextureSize ;
    public int maxTextureUnits;

    /**
     * Writes name=value pairs in fixed field order, separated by commas, with no trailing comma.
     * For example: "model=X,systemVersion=11,…,maxTextureSize=4096,maxTextureUnits=16". Values are
     * appended as they are, and booleans appear as true or false.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("model").append("=").append(model).append(",");
        sb.append("systemVersion").append("=").append(systemVersion).append(",");
        sb.append("onlyId").append("=").append(onlyId).append(",");
        sb.append("cpuModel").append("=").append(cpuModel).append(",");
        sb.append("packageName").append("=").append(packageName).append(",");
        sb.append("gpuRender").append("=").append(gpuRender).append(",");
        sb.append("gpuVendor").append("=").append(gpuVendor).append(",");
        sb.append("glVersion").append("=").append(glVersion).append(",");

        sb.append("isSupportETC1").append("=").append(isSupportETC1).append(",");
        sb.append("isSupportPVRTC").append("=").append(isSupportPVRTC).append(",");
        sb.append("isSupportATITC").append("=").append(isSupportATITC).append(",");
        sb.append("isSupportS3TC").append("=").append(isSupportS3TC).append(",");
        sb.append("isSupportETC2").append("=").append(isSupportETC2).append(",");
        sb.append("isSupportASTC").append("=").append(isSupportASTC).append(",");
        sb.append("isSupportNPOT").append("=").append(isSupportNPOT).append(",");
        sb.append("isSupportVAO").append("=").append(isSupportVAO).append(",");

        sb.append("maxTextureSize").append("=").append(maxTextureSize).append(",");
        sb.append("maxTextureUnits").append("=").append(maxTextureUnits);
        return sb.toString();
    }
}
