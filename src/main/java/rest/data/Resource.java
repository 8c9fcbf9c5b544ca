/*
 * Requires serializable types to expose a long id; ID_FIELD names that field.
 */
package rest.data;

import java.io.Serializable;

public interface Resource extends Serializable {

	public static final String ID_FIELD = "id";

	long getId();
}
