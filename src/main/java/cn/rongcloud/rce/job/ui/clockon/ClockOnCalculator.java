/*
 * Holds one interchangeable range-check strategy and delegates calculateRange to it, passing a
 * CalculatorTool. The tool carries latitude, longitude and Wi-Fi BSSID. setClockOnStrategy must be
 * called first, because calculateRange dereferences the strategy with no null check.
 */
package cn.rongcloud.rce.job.ui.clockon;

public class ClockOnCalculator {

    /*
       按照场景区分，设置不同的计算策略来计算范围
    */
    private ClockOnStrategy mClockOnStrategy;

    /*
        设置计算策略
     */
    public void setClockOnStrategy(ClockOnStrategy clockOnStrategy) {
        this.mClockOnStrategy = clockOnStrategy;
    }

    /*
        根据计算策略计算
     */
    public boolean calculateRange(CalculatorTool tool) {
        // Throws NullPointerException if no strategy has been set. Otherwise the result is
        // whatever the strategy returns.
        return mClockOnStrategy.calculateRange(tool);
    }

    /**
     * Mutable holder for the inputs a strategy checks. Any field can be changed after
     * construction.
     */
    public static class CalculatorTool {
        private double lat; // 纬度
        private double lng; // 经度
        private String bssid; //Wi-Fi id

        public CalculatorTool(double lat, double lng, String bssid) {
            this.lat = lat;
            this.lng = lng;
            this.bssid = bssid;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getBssid() {
            return bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }
    }
}
