/*
 * A pair with no setters, built by Network.parseJSONForUpdateRequest: a success flag and the
 * server's description. When the reply could not be parsed, the flag is false and the description
 * is the raw reply text.
 */
package com.VALLETIA.cbsl.Model;

/**
 * The server's answer to SaveInspectionData: ResultStatus and ResultDescription.
 */
public class UpdateResponse {

    private boolean status;
    private String resultDescription;

    public UpdateResponse(boolean status, String resultDescription) {
        this.status = status;
        this.resultDescription = resultDescription;
    }

    public boolean isStatus() {
        return status;
    }

    public String getResultDescription() {
        return resultDescription;
    }
}
