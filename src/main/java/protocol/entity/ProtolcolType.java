/*
 * Protocol message codes for a device serial protocol, each a three-character string. Plain String
 * constants name the 200–209 reply codes and a separate 231–244 group. An enum pairs outgoing
 * codes (102–10b, plus "hep") and incoming codes (200–209) with Chinese descriptions.
 */
package protocol.entity;

public interface ProtolcolType {
    String ENV = "200";//获取环境信息
    String WAG = "201";//获取臭氧消毒控制器返回
    String DRS = "202";//获取打开或者关闭门返回值
    String TSE = "203";//获取打开或者关闭空调返回值
    String USE = "204";//获取打开或者关闭紫外灯返回值
    String STP = "205";//获取设置温度值
    String MUE = "206";//获取Mcu升级返回值
    String OZO = "207";//获取臭氧消毒控制器返回
    String WVD = "208";//电子秤校准
    String FDN = "209";//升级包下载
    String eg_ENV = "KEN0x0x0x0de030402300230233120001.236I130493140000OO36.700001000002020010102END";
    String eg_DRS = "KEN0x0x0x0de0304023002302331202okEND";
    String eg_TSE = "KEN0x0x0x0de0304023002302331203okEND";
    String eg_USE = "KEN0x0x0x0de0304023002302331204okEND";
    String eg_STP = "KEN0x0x0x0de0304023002302331205okEND";

    /**
     * These 231–244 codes have no entry in the enum, so code that looks codes up only through the
     * enum will not find them.
     */
    String tuyaProtocolNumber = "231";
    String getVersion = "232";
    String getBaseTep = "233";
    String getUlttRestTime = "235";
    String getTecState = "236";
    String getWeight = "237";
    String getDeviceTempValue = "238";
    String getWindSpeed = "239";
    String getDoorState = "240";
    String getUlttState = "241";
    String getEnvTemp = "242";
    String getOdoState = "243";
    String getOdoReTimes = "244";

    /**
     * The Recv constants reuse the 200–209 values of the String constants above, so a changed code
     * must be edited in both places.
     */
    enum EnumProtocolType {
        hep("hep","请求帮助"),
        SendDoorState("102","打开或者关闭门"),
        SendTempState("103","打开或者关闭空调"),
        SendUtllState("104","打开或者关闭紫外灯"),
        SendTempValue("105","设置温度"),
        SendMcuUpdate("106","Mcu升级"),
        SendOzoneState("107","打开或者关闭臭氧消毒控制"),
        SendWeightValid("108","电子秤校准"),
        /**
         * "10b" is not a decimal number, so codes must be compared as strings rather than parsed
         * as integers.
         */
        SendCameraStage("10b","打开摄像头"),
        RecvEnvData("200","获取环境信息"),
        RecvWarningDoorState("201","获取臭氧消毒控制器返回"),
        RecvDoorState("202","获取打开或者关闭门返回值"),
        RecvTempState("203","获取打开或者关闭空调返回值"),
        RecvUtllState("204","获取打开或者关闭紫外灯返回值"),
        RecvSetTemp("205","获取设置温度值"),
        RecvMcuUpdate("206","获取Mcu升级返回值"),
        RecvOzoneState("207","获取臭氧消毒控制器返回"),
        RecvWeightValid("208","电子秤校准"),
        RecvFileDown("209","电子秤校准");

        private String name;
        private String description;
        EnumProtocolType(String name,String description){
            this.name = name;
            this.description = description;
        }

        /**
         * Returns the protocol code given to the constructor, not the constant's identifier from
         * Enum.name().
         */
        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    };
}
