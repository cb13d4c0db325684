/*
 * Contract for the message classes: init from an object, read from a string, write to a string.
 */
package protocol.entity;

public interface IProtocol {
    void init(Object object);
    void read(String str);
    String write();
}
