package rest.data;

/**
 * The target of a request in a notification (JSON); carried, not read.
 */
public class Requestee {
}
