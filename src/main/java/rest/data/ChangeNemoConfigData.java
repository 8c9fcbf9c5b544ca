package rest.data;

/**
 * Configuration change of a Nemo pushed by the server: name/value pairs.
 */
public class ChangeNemoConfigData {

	/**
	 * One name/value pair; both are plain strings.
	 */
	public static class KVConfig {

		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
