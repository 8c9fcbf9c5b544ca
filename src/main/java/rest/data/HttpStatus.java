package rest.data;

/**
 * Named HTTP status codes. code() gives the numeric value for comparing with a response code, for
 * example CLIENT_ERROR_NOT_FOUND.code() returns 404.
 */
public enum HttpStatus {
    /** 200 OK */
    SUCCESS_OK(200),

    /** 201 Created */
    SUCCESS_CREATED(201),

    /** 400 Bad Request */
    CLIENT_ERROR_BAD_REQUEST(400),

    /** 401 Unauthorized */
    CLIENT_ERROR_UNAUTHORIZED(401),

    /** 402 PaymentRequired */
    CLIENT_ERROR_PAYMENT_REQUIRED(402),

    /** 403 Forbidden */
    CLIENT_ERROR_FORBIDDEN(403),

    /** 404 Not Found */
    CLIENT_ERROR_NOT_FOUND(404),

    /** 409 Conflict */
    CLIENT_ERROR_CONFLICT(409),

    /** 500 Internal Server Error */
    SERVER_ERROR_INTERNAL(500),

    /** 501 Not Implemented */
    SERVER_ERROR_NOT_IMPLEMENTED(501);

    private int code;

    private HttpStatus(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

}
