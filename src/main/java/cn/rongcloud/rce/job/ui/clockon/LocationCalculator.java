/*
 * Decides clock-on range by great-circle distance: calculateRange measures from the tool's
 * latitude and longitude to the configured centre with the static getDistance, then compares the
 * result with the maximum distance.
 */
package cn.rongcloud.rce.job.ui.clockon;

import cn.rongcloud.rce.lib.log.RceLog;

/**
 * Distance-based clock-on rule: a point is inside when it lies at most mMaxRangeDistance metres
 * from the centre, and the boundary counts as inside. The defaults apply until the setters are
 * called.
 */
public class LocationCalculator implements ClockOnStrategy {


    private double mMaxRangeDistance = 100;
    private double mCenterLat = 31.26473;
    private double mCenterLng = 120.72322;

    private static final String TAG = LocationCalculator.class.getSimpleName();

    private static final double EARTH_RADIUS = 6378137.0;//指定地球半径（单位：米）

    /**
     * 计算该位置是否在打卡范围内
     */
    @Override
    public boolean calculateRange(ClockOnCalculator.CalculatorTool calculatorTool) {
        // The tested point comes first and the centre second; the formula is symmetric, so
        // swapping them gives the same result.
        double distance = getDistance(calculatorTool.getLat(), calculatorTool.getLng(), mCenterLat, mCenterLng);
        if (distance <= mMaxRangeDistance) {
            return true;
        }
        return false;
    }

    public void setCenterLat(double centerLat) {
        mCenterLat = centerLat;
    }

    public void setCenterLng(double centerLng) {
        mCenterLng = centerLng;
    }

    public void setMaxRangeDistance(double maxRangeDistance) {
        mMaxRangeDistance = maxRangeDistance;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Haversine distance in metres on a sphere of radius EARTH_RADIUS, rounded to four decimals
     * and logged; e.g. points 0.001 degrees of latitude apart give 1.745e-5 rad times 6378137 =
     * 111.3195 m, outside the default 100 m.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        //用haversine公式计算球面两点间的距离。
        //经纬度转换成弧度
        lat1 = rad(lat1);
        lat2 = rad(lat2);
        lng1 = rad(lng1);
        lng2 = rad(lng2);
        double a = lat1 - lat2;
        double b = lng1 - lng2;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Keeps four decimal places, so 111.31949 becomes 111.3195.
        s = Math.round(s * 10000) / 10000.0;
        RceLog.d(TAG, "distance -->" + s);
        return s;
    }
}
