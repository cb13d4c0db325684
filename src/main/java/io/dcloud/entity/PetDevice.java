/*
 * Carries a pet device's status readings on top of DeviceInfo: weight, temperatures, TEC, fan,
 * lamp, UV lamp and odour-removal states, counters, remaining UV time and version strings. Every
 * reading is held as a String and starts as an empty string, so an unset value reads back as ""
 * rather than null. The getters and setters pass values straight through, with no parsing or range
 * checks.
 */
package io.dcloud.entity;

public class PetDevice extends DeviceInfo {
    private String weight = "";//重量
    private String baseTempre = "";//基础温度
    private String mcuVersion = "";//软件版本
    private String tecState = "";//TEC状态
    private String waitTimes = "";//等待时间
    private String tempre = "";//温度
    private String windSpeed = "";//风扇状态
    private String doorState = "";//照明灯状态
    private String ulttState = "";//紫外线灯状态
    private String envTempure = "";//环境温度
    private String odoState = "";//异味清除状态
    private String odoReTimes = "";//异味清除次数
    private String ulttRestTime = "";//紫外线剩余时间 单位分钟
    /**
     * Both mcuVersion and version are described as the software version. They are separate fields,
     * so setting one leaves the other unchanged.
     */
    private String version = "";//软件版本

    public String getWeight() {
        return weight;
    }

    /**
     * Accepts any string, including null, which then replaces the empty-string default.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBaseTempre() {
        return baseTempre;
    }

    public void setBaseTempre(String baseTempre) {
        this.baseTempre = baseTempre;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public String getTecState() {
        return tecState;
    }

    public void setTecState(String tecState) {
        this.tecState = tecState;
    }

    public String getWaitTimes() {
        return waitTimes;
    }

    public void setWaitTimes(String waitTimes) {
        this.waitTimes = waitTimes;
    }

    public String getTempre() {
        return tempre;
    }

    public void setTempre(String tempre) {
        this.tempre = tempre;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getDoorState() {
        return doorState;
    }

    public void setDoorState(String doorState) {
        this.doorState = doorState;
    }

    public String getUlttState() {
        return ulttState;
    }

    public void setUlttState(String ulttState) {
        this.ulttState = ulttState;
    }

    public String getEnvTempure() {
        return envTempure;
    }

    public void setEnvTempure(String envTempure) {
        this.envTempure = envTempure;
    }

    public String getOdoState() {
        return odoState;
    }

    public void setOdoState(String odoState) {
        this.odoState = odoState;
    }

    public String getOdoReTimes() {
        return odoReTimes;
    }

    public void setOdoReTimes(String odoReTimes) {
        this.odoReTimes = odoReTimes;
    }

    /**
     * Returns the remaining UV time as the text last set, with no countdown applied here. A caller
     * needing minutes must parse it, for example "15" to 15.
     */
    public String getUlttRestTime() {
        return ulttRestTime;
    }

    public void setUlttRestTime(String ulttRestTime) {
        this.ulttRestTime = ulttRestTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
