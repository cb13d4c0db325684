package io.dcloud.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What one part of the app hands another (as an Intent extra or to the page): a map of results.
 */
public class InVokeJSBase implements Serializable {
    private HashMap<String, Object> resultData = new HashMap<>();

    public HashMap<String, Object> getResultData() {
        return resultData;
    }

    public void setResultData(HashMap<String, Object> resultData) {
        this.resultData = resultData;
    }
}
