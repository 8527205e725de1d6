/*
 * Thrown by ElmCommand.execute when checkError rejects the parsed response.
 */
package obd.elm;

/**
 * The adapter replied with an error text such as NO DATA or UNABLE TO CONNECT.
 */
public class ElmErrorException extends ElmException {

    public ElmErrorException(String message) {
        super(message);
    }
}
