/*
 * Plain holder for CPU facts parsed by DeviceInfo.getCpuInfo; any field not found keeps its
 * default value.
 */
package com.calrevex.one.util;

public class CpuInfo {
    public int armVersion;
    public boolean hasNeon;
    public float bogoMips;
}
