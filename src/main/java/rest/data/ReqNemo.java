package rest.data;

import java.io.Serializable;

/**
 * A Nemo named in a friend request (JSON); carried, not read.
 */
public class ReqNemo implements Serializable {

	/**
	 * Changing the fields without changing this breaks reading earlier serialized data.
	 */
	private static final long serialVersionUID = 1L;
}
