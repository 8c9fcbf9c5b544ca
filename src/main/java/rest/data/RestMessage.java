package rest.data;

/**
 * Error body the REST server sends with a failed request (JSON); handed to listeners as is.
 */
public class RestMessage {
}
