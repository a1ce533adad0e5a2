/*
 * A checked exception carrying only a message string.
 */
package unnamed;

class MessageException
        extends Exception {
    public MessageException(String xmlEmlement) {
        super(xmlEmlement);
    }
}
