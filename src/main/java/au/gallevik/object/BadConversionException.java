package au.gallevik.object;

/**
 * Thrown when an object cannot be converted to another calculator.
 */
public class BadConversionException extends Exception {

	/**
	 * Constructs a new BadConversionException with the specified message.
	 * @param message the reason the conversion was refused
	 */
	public BadConversionException(String message) {
		super(message);
	}
}
