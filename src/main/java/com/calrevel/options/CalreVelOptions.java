package com.calrevel.options;

/**
 * Which channel SDKs CalreVel.initialize starts, and the ids they need.
 */
public class CalreVelOptions {

    public boolean isInitGad;
    public boolean isInitYm;
    public boolean isInitMvt;
    public boolean isInitAl;
    public boolean isInitAdX;

    public String gadAppId;
    public String ymUnitId;
    public String mvtAppId;
    public String mvtAppKey;
    public String adxDevKey;
}
