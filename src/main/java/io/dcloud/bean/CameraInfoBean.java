/*
 * Holds the camera configuration the cloud returns for one device: the record id, the peer-to-peer
 * id and password, and a nested P2pConfig with the start-up string, key and ICE servers. A key
 * missing from the JSON leaves its field null, or 0 for p2pSpecifiedType. For example,
 * {"p2pSpecifiedType":4} sets p2pSpecifiedType to 4.
 */
package io.dcloud.bean;

/**
 * The camera config that the cloud answers to tuya.m.ipc.config.get, read by fastjson.
 */
public class CameraInfoBean {
    private String id;
    /**
     * Read as a plain int; only the number the cloud sends is kept, with no mapping to named types
     * here.
     */
    private int p2pSpecifiedType;
    private String p2pId;
    private String password;
    private P2pConfig p2pConfig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getP2pSpecifiedType() {
        return p2pSpecifiedType;
    }

    public void setP2pSpecifiedType(int p2pSpecifiedType) {
        this.p2pSpecifiedType = p2pSpecifiedType;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    public void setP2pConfig(P2pConfig p2pConfig) {
        this.p2pConfig = p2pConfig;
    }

    /**
     * Static, so the JSON reader can create it without an outer CameraInfoBean instance.
     */
    public static class P2pConfig {
        private String initStr;
        private String p2pKey;
        /**
         * The ICE servers as the cloud sends them (a JSON array or object).
         */
        private Object ices;

        public String getInitStr() {
            return initStr;
        }

        public void setInitStr(String initStr) {
            this.initStr = initStr;
        }

        public String getP2pKey() {
            return p2pKey;
        }

        public void setP2pKey(String p2pKey) {
            this.p2pKey = p2pKey;
        }

        public Object getIces() {
            return ices;
        }

        public void setIces(Object ices) {
            this.ices = ices;
        }
    }
}
