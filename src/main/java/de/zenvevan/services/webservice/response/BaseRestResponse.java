package de.zenvevan.services.webservice.response;

/**
 * Common part of every answer: "status" is "success" or "error" (403 answers carry
 * "registration_required" or "blocked_user"), and "message" holds the server's text for an error.
 */
public class BaseRestResponse {

    private String status;

    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
