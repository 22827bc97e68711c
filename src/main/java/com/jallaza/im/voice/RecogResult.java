package com.jallaza.im.voice;

/**
 * One answer of the speech service: the candidate texts, or an error code with its description.
 */
public class RecogResult {
    private String[] resultsRecognition;
    private int error;
    private String desc;

    public RecogResult(String[] resultsRecognition, int error, String desc) {
        this.resultsRecognition = resultsRecognition;
        this.error = error;
        this.desc = desc;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public int getError() {
        return error;
    }

    public String getDesc() {
        return desc;
    }

    public boolean hasError() {
        return error != 0;
    }
}
