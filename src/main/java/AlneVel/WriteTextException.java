/*
 * Checked exception that carries just a message, handed to Exception.
 */
package AlneVel;

public class WriteTextException extends Exception {

    public WriteTextException (String str) {
        super(str);
    }

}
