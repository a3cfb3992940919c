package at.letto.globalinterfaces;

/**
 *
 * <p>Interface für Klassen, die einen Namen und eine ID besitzen</p>
 *
 */

public interface Named {

	/**
	 * get des Names
	 * @return Name
	 */
	public String getName();

	/**
	 * get der ID
	 * @return ID
	 */
	public int getId();

}
